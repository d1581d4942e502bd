/*
 * Turns a successful login response into the QuareVelLoginInfo singleton and stored preferences,
 * and builds the init_app request XML with device, app and login details. handleLogin fills the
 * singleton, wraps it in an AppInfoBean and passes it through doInitApp. doInitApp also handles
 * the app response part of an AppInfoBean. It keeps the user only when a cookie string is present,
 * then compares the web cache version and the tour and hotel data digests held in the "SP_APP"
 * preferences, clearing the matching cache whenever a value changed.
 */
package com.quarevel.tools;

import android.content.Context;
import android.content.SharedPreferences;
import android.text.TextUtils;

import com.galvalix.common.config.CompanyConfig;
import com.galvalix.common.entry.DeviceInfo;
import com.galvalix.common.tools.UUIDManager;
import com.galvalix.common.tools.WebViewSyncManger;
import com.galvalix.common.utils.CompanyUtils;
import com.galvalix.common.utils.LanguageUtils;
import com.galvalix.common.webservice.ApiLoginResponse;
import com.quarevel.entry.QuareVelLoginInfo;
import com.quarevel.entry.xmlModel.AppInfoBean;
import com.quarevel.main.QuareVelApplication;

import java.util.LinkedHashMap;
import java.util.Map;

import org.apache.commons.lang3.StringUtils;

public class UserManager {
	/**
	 * 登录成功，处理登录
	 * @param context
	 * @param data
	 */
	public static void handleLogin(Context context, ApiLoginResponse.DataBean data) {

		// The singleton is filled in place, and doInitApp installs this same object again through
		// setInstance. The token has to be set before doInitApp, which drops the login when the
		// cookie string is empty.
		QuareVelLoginInfo loginInfo = QuareVelLoginInfo.getInstance();

		loginInfo.setCookie_string(data.getToken());
		// getId() and getRole() are converted with toString, so both must be non-null in the
		// response.
		loginInfo.setUserId(data.getUser().getId().toString());
		loginInfo.setEmail(data.getUser().getEmail());
		loginInfo.setUserName(data.getUser().getUid());
		loginInfo.setAccount_type(data.getUser().getRole().toString());
		// StringUtils.defaultString turns a missing first or last name into an empty string.
		loginInfo.setFirstName(StringUtils.defaultString(data.getUser().getFirstName()));
		loginInfo.setLastName(StringUtils.defaultString(data.getUser().getLastName()));

		/**
		 * 旧版本登录に回調
		 */
		AppInfoBean.LoginResponse xmlLoginResponse = new AppInfoBean.LoginResponse();

		xmlLoginResponse.setUser(loginInfo);

		AppInfoBean appInfoBean = new AppInfoBean();

		appInfoBean.setLoginResponse(xmlLoginResponse);

		doInitApp(appInfoBean,context);
		// the pages get the new sign-in as cookies
		WebViewSyncManger.changeCookies(context);
	}

	public static String getInitAppXml(String secret) {
		Context context = QuareVelApplication.getAppContext();
		String uuid = UUIDManager.getUUIDNotName();
		/**
		 * init_app device info
		 */
		DeviceInfo deviceInfo = new DeviceInfo();
		deviceInfo.setDeviceType(2);
		deviceInfo.setUniqueIdentifier(uuid);
		deviceInfo.setSystemName("Android " + CompanyUtils.getBuildVersion());
		deviceInfo.setModelName(CompanyUtils.getPhoneBrand() + " "	+ CompanyUtils.getPhoneModel());

		// Every "__" in the generated XML becomes "_" and the device_info wrapper tags are
		// removed, so only the inner elements are sent as the device_info value.
		String deviceString = CompanyUtils.toXml(deviceInfo).replace("__", "_").replace("<device_info>", "").replace("</device_info>", "");

		String versionNumber = AppTools.getAppVersion(context, QuareVelConfig.INIT_BASE_APP_VERSION);
		/**
		 * init_app: app info
		 */
		String appString = "<bundle_name>"+ QuareVelConfig.BUNDLE_NAME +"</bundle_name><bundle_version>"+versionNumber+"</bundle_version>";

		/**
		 * init_app login info
		 * 要获取当前token并传输
		 */
		String token=QuareVelLoginInfo.getInstance().getCookie_string();
		StringBuilder loginInfoBuilder = new StringBuilder();

		// With secret "s" and an empty token the login info becomes
		// <auto_login>1</auto_login><user_secret>s</user_secret><debug>1</debug>; with only a
		// token it is just <auto_login>1</auto_login>; with neither it is empty.
		if (!TextUtils.isEmpty(secret) || !TextUtils.isEmpty(token)){
			loginInfoBuilder.append("<auto_login>1</auto_login>");
		}if (!TextUtils.isEmpty(secret)){
			loginInfoBuilder.append("<user_secret>");
			loginInfoBuilder.append(secret);
			loginInfoBuilder.append("</user_secret>");
		}
		if (!TextUtils.isEmpty(secret)){
			loginInfoBuilder.append("<debug>1</debug>");
		}

		String loginInfoString = loginInfoBuilder.toString();

		// The config map is copied, so the puts below leave it unchanged, and LinkedHashMap keeps
		// insertion order with the config entries first; a put on a key already in the config
		// replaces the value but keeps its old position.
		Map<String, String> params = new LinkedHashMap<>(CompanyConfig.getWebServiceConfig());

		params.put("apiVersion", CompanyConfig.WEB_SERVICE_LOGIN_VERSION.toString());

		params.put("accessToken",token);
		params.put("device_info", deviceString);
		params.put("app_info", appString);
		params.put("login_info", loginInfoString);

		String xml = AppTools.getOneTierXml("init_app", params);

		return xml;
	}

	public static void doInitApp(AppInfoBean appInfoBean,Context context) {

		// The language value is appended to the digest keys below, so each language keeps its own
		// tour and hotel digests.
		String lan = LanguageUtils.getLanguageSP(context);
		lan.equals(LanguageUtils.CHINA);

		SharedPreferences app_settings = context.getSharedPreferences(QuareVelConfig.PREFS_NAME, 0);
		SharedPreferences.Editor app_settings_editor = app_settings.edit();

		AppInfoBean.LoginResponse loginResponse = appInfoBean.getLoginResponse();

		if (loginResponse != null){
			QuareVelLoginInfo obj = loginResponse.getUser();
			if (obj != null){

				QuareVelLoginInfo.setInstance(obj);

				QuareVelLoginInfo loginInfo = QuareVelLoginInfo.getInstance();
				// A user object with no cookie string is not kept as logged in; the singleton is
				// destroyed instead.
				if (!TextUtils.isEmpty(loginInfo.getCookie_string())) {
					loginInfo.setLoggedIn(true);
					UpdateSP.setLoginInfo(app_settings_editor, loginInfo, context);
				} else {
					QuareVelLoginInfo.destroy();
				}
			}
		}

		app_settings_editor.apply();
		//处理AppResponse里的信息
		SharedPreferences preferences = context.getSharedPreferences("SP_APP", Context.MODE_PRIVATE);
		SharedPreferences.Editor editor = preferences.edit();
		AppInfoBean.AppResponse appResponse=appInfoBean.getAppResponse();
		if(appResponse!=null){
			//处理缓存版本问题
			String cacheVersion=appResponse.getWeb_cache_version();
			if(!TextUtils.isEmpty(cacheVersion)){
				// The stored default is "", so the first non-empty version always differs and
				// clears the web cache once.
				if(!preferences.getString("web_cache_version", "").equals(cacheVersion)){
					WebViewSyncManger.clearCache(context);
					editor.putString("web_cache_version", cacheVersion);
				}
			}
			/**
			 * 国内外处理不同的配置
			 */
			//tour的数据是否更新
			String newDataDigest=appResponse.getTourDataDigest();
			if(!TextUtils.isEmpty(newDataDigest)){
				String key="tour_search_data_source_digest"+lan;
				String oldDataDigest=preferences.getString(key, "");
				//如果不相同，说明服务器上更新了信息
				if(!oldDataDigest.equals(newDataDigest)){
					// The cached tour JSON file is chosen by LanguageUtils.isChinese() rather than
					// by lan. Storing the new digest means the file is not deleted again until the
					// server value changes.
					TourSearchSourceManager.deleteJsonFile(context);
					editor.putString(key, newDataDigest);
				}
			}
			//hotel的数据是否更新
			String newHotelDataDigest=appResponse.getHotelDataDigest();
			if(!TextUtils.isEmpty(newHotelDataDigest)){
				String key="hotel_search_data_source_digest"+lan;
				String oldHotelDataDigest=preferences.getString(key, "");
				//如果不相同，说明服务器上更新了信息
				if(!oldHotelDataDigest.equals(newHotelDataDigest)){
					AppTools.clearHotelSearchData(context);
					editor.putString(key, newHotelDataDigest);
				}
			}
		}
		editor.apply();
	}

}
