/*
 * Provides app-wide settings as static members. Contact phones, an email, API credentials, a
 * download URL and web-service values are read from a classpath properties file, chosen by whether
 * LanguageUtils reports Chinese. initConfigMap loads that file into the shared props field on
 * first use, and each getter calls it before reading its key, so callers need no setup step.
 * destroyProps clears props, so the next getter loads the file again and picks up a language
 * change. The REST URL comes from ServerManager instead.
 */
package com.quarevel.tools;

import android.content.Context;

import com.galvalix.common.R;
import com.galvalix.common.api.ServerManager;
import com.galvalix.common.config.CompanyConfig;
import com.galvalix.common.utils.LanguageUtils;
import com.quarevel.main.QuareVelApplication;

import java.io.IOException;
import java.io.InputStream;
import java.util.Properties;

public class QuareVelConfig extends CompanyConfig {
    public static String BUNDLE_NAME = "QuareVel";

    /**
     * 当前包的版本号
     */
    public static String INIT_BASE_APP_VERSION = "1.0.0";

    public QuareVelConfig() {

    }

    /**
     * Shared static state; props is set by initConfigMap once a file has been fully loaded.
     */
    public static InputStream in;
    /**
     * Getters read their keys from this directly, right after initConfigMap has tried to fill it.
     */
    public static Properties props;

    public static final String CHANGESTATE = "changeState";
    public static final String CHANGED = "changed";
    public static final String NOT_CHANGED = "notChanged";

    public static final int DONE = 0x0a10;
    public  static final int CANCEL = 0x0a11;
    public static final int SUMBIT = 0x0a12;

    /**
     * Once props is set, this returns at once, so the file is read a single time per loaded
     * result. If the chosen resource is missing, getProps returns null, props stays null, and the
     * next call looks for the file again.
     */
    public static void initConfigMap() {
        if (props != null) {
            return;
        }
        // ".properties" is appended by getProps, so Chinese loads CnQuarevelLiveApi.properties and
        // every other language loads QuarevelLiveApi.properties.
        if (LanguageUtils.isChinese()) {
            props = getProps("CnQuarevelLiveApi");
        } else {
            props = getProps("QuarevelLiveApi");
        }
    }

    /**
     * After this, the next getter reloads through initConfigMap using whichever language is
     * current at that time.
     */
    public static void destroyProps() {
        props = null;
    }


    public static String getCapitalVendorName() {


        // Reads app_name from the galvalix common string resources through the application
        // context, not from the properties file.
        Context mContext = QuareVelApplication.getAppContext();
        String mComputerName = mContext.getString(R.string.app_name);
        return mComputerName;
    }

    public static Properties getProps(String name) {
        // Loads into locals, so the shared fields are untouched. When the resource is absent,
        // initConfigMap stores the returned null.
        Properties result = new Properties();
        // The class loader resolves the name from the classpath root, so the file must be packaged
        // as a Java resource.
        InputStream stream = QuareVelConfig.class.getClassLoader().getResourceAsStream(name + ".properties");
        if (stream == null) {
            return null;
        }
        // An IOException during load is only printed, and the Properties holding whatever was read
        // before the failure is still returned, which initConfigMap then stores. The finally block
        // closes the stream on both paths.
        try {
            result.load(stream);
        } catch (IOException e) {
            e.printStackTrace();
        } finally {
            try {
                stream.close();
            } catch (IOException e) {
                e.printStackTrace();
            }
        }
        return result;
    }

    /*
     * 统计事件
     *
     */
    public static void statisticalEvents(String tag, String event, String eventLabe) {
    }

    public static String getApiUid() {

        initConfigMap();

        // Each getter follows this shape: it makes sure props is loaded, then returns the raw
        // property, or null when the key is absent.
        String url = props.getProperty("api_uid");
        return url;
    }

    public static String getApiPassword() {

        initConfigMap();

        String url = props.getProperty("api_password");
        return url;
    }

    public static String getEnlishPhone() {

        initConfigMap();

        String url = props.getProperty("english_phone");
        return url;
    }

    public static String getChinesePhone() {

        initConfigMap();

        String url = props.getProperty("chinese_phone");
        return url;
    }

    public static String getFreePhone() {
        initConfigMap();

        String url = props.getProperty("free_phone");
        return url;
    }

    public static String getShuttleEmail() {
        initConfigMap();
        String url = props.getProperty("shuttleEmail");
        return url;
    }

    public static String getForeignPhone() {

        initConfigMap();

        String url = props.getProperty("foreign_phone");
        return url;
    }

    public static String getAppDownLoadUrl() {

        initConfigMap();

        String url = props.getProperty("app_download_url");
        return url;
    }

    /**
     * 获取restful的api的地址
     */
    public static String getResultfulUrl() {
        // This value comes from ServerManager's current base server rather than from the
        // properties file, so no initConfigMap call is needed.
        return ServerManager.getInstance().getBaseServer().getRestfulCgi();
    }

    public static String getTourSearWS() {

        initConfigMap();

        String url = props.getProperty("tour_search_ws");
        // The setting "galvalix.server" points every server of the app at one host, this one too.
        String server = System.getProperty("galvalix.server");
        // When the override is set, only the path of the configured URL is kept. For example, with
        // a tour_search_ws path of /ws/tour and galvalix.server set to S, the result is S +
        // "/ws/tour", and the scheme, host, port and any query of the configured URL are dropped.
        // Without the setting, the configured URL is returned unchanged.
        return server == null ? url : server + java.net.URI.create(url).getPath();
    }

    public static String getTourwsNameSpace() {

        initConfigMap();

        String url = props.getProperty("tourws_name_space");
        return url;
    }

    /**
     * 登录事件
     *
     * @param isSuccess
     * @param loginMethod
     */
    public static void loginEvents(boolean isSuccess, String loginMethod) {
    }

    /**
     * 注册事件
     *
     * @param isSuccess
     */
    public static void registerEvents(boolean isSuccess) {
    }
}
