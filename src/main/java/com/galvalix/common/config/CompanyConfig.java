package com.galvalix.common.config;

import com.quarevel.main.BuildConfig;

import java.util.Collections;
import java.util.HashMap;
import java.util.Map;

/**
 * The site this build is for (from the app's BuildConfig) and the values read from it: prefs
 * names, web-service credentials, domain id and keys. Credentials and keys are settings, read from
 * the system properties "galvalix.&lt;name&gt;"; with none set they are empty.
 */
public class CompanyConfig {
    public static final String APPNAME = BuildConfig.APPNAME_QUAREVEL;
    public static final String PREFS_NAME = APPNAME + "_prefs";
    public static final String PREFS_COMMON_NAME = "galvalix_common_prefs";
    public static final String PREFS_LASTED_USERID = APPNAME + "_lasted_userid";

    public static final String APIUID = setting("apiUid", "");
    public static final String APIPASSWORD = setting("apiPassword", "");
    public static final String GOOGLE_MAP_GEOCODE_KEY = setting("googleMapGeocodeKey", "");
    public static final Integer WEB_SERVICE_LOGIN_VERSION = 12;

    public static final String hotelWS = setting("hotelWS", "https://www.quarevel.com/hotelWS");
    public static final String hotelWSCN = setting("hotelWSCN", "https://www.quarevel.cn/hotelWS");
    public static final String hotelGalvaLixWs = setting("hotelGalvaLixWs", "https://www.galvalix.com/hotelWS");

    private static final Map<String, String> WEB_SERVICE_CONFIG;

    static {
        Map<String, String> config = new HashMap<>();
        config.put("apiUid", APIUID);
        config.put("apiPassword", APIPASSWORD);
        WEB_SERVICE_CONFIG = Collections.unmodifiableMap(config);
    }

    public CompanyConfig() {
    }

    protected static String setting(String name, String defaultValue) {
        return System.getProperty("galvalix." + name, defaultValue);
    }

    /**
     * The credentials every XML web service sends; callers copy it before adding their own keys.
     */
    public static Map<String, String> getWebServiceConfig() {
        return WEB_SERVICE_CONFIG;
    }

    public static Integer getDomainId() {
        return Integer.valueOf(setting("domainId", "1"));
    }

    public static String getXApiKey() {
        return setting("xApiKey", "");
    }

    public static String getAppName() {
        return "QuareVel";
    }

    /**
     * The scheme the payment pop-up windows return to the app with.
     */
    public static String getWindowBridgeScheme() {
        return APPNAME + ".popupbridge";
    }

    /**
     * The host of the app's own links (app://host?x-callback-script=…).
     */
    public static String getAppLinkHost() {
        return "app." + APPNAME + ".com";
    }

    public static boolean isQuareVel() {
        return "quarevel".equals(APPNAME) || "cntaketours".equals(APPNAME);
    }

    public static boolean isGalvaLix() {
        return "galvalix".equals(APPNAME);
    }

    public static boolean isCoachRun() {
        return "coachrun".equals(APPNAME);
    }

    public static boolean isGotoCharter() {
        return "gotocharter".equals(APPNAME);
    }

    public static boolean isChinaTown() {
        return "chinatown-bus".equals(APPNAME);
    }
}
