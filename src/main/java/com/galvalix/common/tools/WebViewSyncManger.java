/*
 * Copies the app's login state and fixed app settings into the WebView layer in two ways. Cookies
 * are set through the global CookieManager on the server's cookie domain, and window.localStorage
 * entries are written by running a generated script in a given WebView. Values fall into two
 * groups: fixed ones such as app name, API credentials and version numbers, and ones that follow
 * login. The sync methods write both groups, the change methods only the login group. Cookie
 * values are URL-encoded by getCompactCookieValue, and most storage strings are escaped for
 * single-quoted JavaScript literals.
 */
package com.galvalix.common.tools;

import android.content.Context;
import android.os.Build;
import android.webkit.CookieManager;
import android.webkit.WebView;

import com.galvalix.common.api.ServerManager;
import com.galvalix.common.config.CompanyConfig;
import com.galvalix.common.entry.BaseLoginInfo;

import java.io.UnsupportedEncodingException;
import java.net.URLEncoder;
import java.util.HashMap;
import java.util.Map;

import org.apache.commons.lang3.BooleanUtils;
import org.apache.commons.lang3.StringEscapeUtils;
import org.apache.commons.lang3.StringUtils;

import wendu.dsbridge.DWebView;

public class WebViewSyncManger {

    /**
     * Written as the numeric localStorage IvyCustomer_AppVersion and as the
     * IvyCustomer_HybridAppVersion cookie, so both read 5.
     */
    private final static Integer HYBRID_APP_VERSION = 5;

    /**
     * A temporary DWebView clears the shared cache, and then cookies and storage are written
     * again. syncCookies(context) and syncStorage both use the current login.
     */
    public static void clearCache(Context context) {
        DWebView webView = new DWebView(context);
        // Passing true also deletes the disk cache files, not only the in-memory cache.
        webView.clearCache(true);
        WebViewSyncManger.syncCookies(context);
        WebViewSyncManger.syncStorage(webView);
        // The cookie writes go through the global CookieManager and do not depend on this
        // temporary view.
        webView.destroy();
    }

    public static void syncCookies(Context context, BaseLoginInfo baseLoginInfo) {
        // A null login falls back to the current BaseLoginInfo instance, which makes this match
        // the one-argument form.
        if (baseLoginInfo == null) {
            baseLoginInfo = BaseLoginInfo.getInstance();
        }
        WebViewSyncManger.setupCookies(context, baseLoginInfo, false);
    }

    /**
     * Uses the current login, the same as syncCookies(context, null).
     */
    public static void syncCookies(Context context) {
        WebViewSyncManger.setupCookies(context, BaseLoginInfo.getInstance(), false);
    }

    public static void changeCookies(Context context) {
        // onlyChange true rewrites just the login-dependent cookies and leaves the fixed ones as
        // they were.
        WebViewSyncManger.setupCookies(context, BaseLoginInfo.getInstance(), true);

    }

    public static void syncStorage(WebView webView) {
        WebViewSyncManger.setupStorage(webView, BaseLoginInfo.getInstance(), false);
    }

    public static void changeStorage(WebView webView) {
        // Same as changeCookies for localStorage: only the login-dependent script runs.
        WebViewSyncManger.setupStorage(webView, BaseLoginInfo.getInstance(), true);

    }

    public static void clearCookies(Context context) {
        // Removes every cookie for all domains, not only the ones set here, and flush writes the
        // removal to persistent storage.
        CookieManager cookieManager = CookieManager.getInstance();
        cookieManager.removeAllCookies(null);
        cookieManager.flush();
    }


    /**
     * Cookie注入
     */
    private static void setupCookies(Context context, BaseLoginInfo baseLoginInfo, boolean onlyChange) {

        // Each cookie is set as key=value; on this domain; when logged out, the login group
        // produces entries such as IvyCustomer_OneLogin=; with empty values, which overwrite
        // earlier login values.
        String domain = ServerManager.getInstance().getBaseServer().getCookieDomain();
        CookieManager cookieManager = CookieManager.getInstance();


        if (!onlyChange) {
            Map<String, String> cookies1 = noChangeCookieMap();
            for (Map.Entry<String, String> entry : cookies1.entrySet()) {
                cookieManager.setCookie(domain, entry.getKey() + "=" + entry.getValue() + ";");
            }
        }

        Map<String, String> cookies2 = needChangeCookieMap(baseLoginInfo);
        for (Map.Entry<String, String> entry : cookies2.entrySet()) {
            cookieManager.setCookie(domain, entry.getKey() + "=" + entry.getValue() + ";");
        }
        // flush writes the in-memory cookies to persistent storage.
        cookieManager.flush();
    }

    /**
     * Storage注入
     */
    private static void setupStorage(WebView webView, BaseLoginInfo baseLoginInfo, boolean onlyChange) {

        String js = "";
        if (!onlyChange) {
            js += WebViewSyncManger.noChangeStorageScript();
        }
        // Fixed entries come first and login entries second, all in one script, so a single
        // evaluate call applies them.
        js += WebViewSyncManger.needChangeStorageScript(baseLoginInfo);
        // DWebView offers a one-argument evaluateJavascript; a plain WebView uses the platform
        // method with no result callback.
        if (webView instanceof DWebView) {
            DWebView dWebView = (DWebView) webView;
            dWebView.evaluateJavascript(js);
        } else {
            webView.evaluateJavascript(js, null);
        }

    }

    /**
     * 不需要随登录状态改变的Storage的script
     */
    private static String noChangeStorageScript() {
        boolean isCoach = CompanyConfig.isCoachRun();
        // %d renders 5 as a JavaScript number, while the other three values are quoted strings;
        // LoginWebImpl is "1" only in coach runs, and HybridAppDebug is always empty.
        String isCoachStr = String.format("window.localStorage.appDomain = '%s';\n" +
                        "window.localStorage.IvyCustomer_AppVersion = %d;\n" +
                        "window.localStorage.IvyCustomer_LoginWebImpl = '%s';\n" +
                        "window.localStorage.IvyCustomer_HybridAppDebug = '%s';\n",
                CompanyConfig.APPNAME, HYBRID_APP_VERSION, isCoach ? "1" : "", "");

        return isCoachStr;
    }

    /**
     * 需要随登录状态改变的Storage的script
     */
    private static String needChangeStorageScript(BaseLoginInfo baseLoginInfo) {

        // appIsDriver is 1 whenever the bus driver flag is set, even when not logged in, while the
        // text fields stay empty unless logged in. escapeEcmaScript keeps a name such as O'Brien
        // intact inside the single quotes as O\'Brien. loggedInStatus gets an unquoted true or
        // false from toStringTrueFalse, so JSON.stringify stores e.g.
        // {"value":true,"timestamp":<ms>}.
        String str = String.format("window.localStorage.appIsDriver = %d;\n" +
                        "window.localStorage.IvyCustomer_LoginEmail = '%s';\n" +
                        "window.localStorage.IvyCustomer_Uid = '%s';\n" +
                        "window.localStorage.IvyCustomer_role = '%s';\n" +
                        "window.localStorage.IvyCustomer_FirstName = '%s';\n" +
                        "window.localStorage.IvyCustomer_LastName = '%s';\n" +
                        "window.localStorage.IVY_U_NID = '%s';\n" +
                        "window.localStorage.loggedInStatus = JSON.stringify({'value':%s,'timestamp':Date.now()});\n",
                (baseLoginInfo != null && baseLoginInfo.getIs_bus_driver()) ? 1 : 0,
                StringEscapeUtils.escapeEcmaScript((baseLoginInfo != null && baseLoginInfo.isLoggedIn()) ? baseLoginInfo.getEmail() : ""),
                StringEscapeUtils.escapeEcmaScript((baseLoginInfo != null && baseLoginInfo.isLoggedIn()) ? baseLoginInfo.getUserName() : ""),
                StringEscapeUtils.escapeEcmaScript((baseLoginInfo != null && baseLoginInfo.isLoggedIn()) ? baseLoginInfo.getAccount_type() : ""),
                StringEscapeUtils.escapeEcmaScript((baseLoginInfo != null && baseLoginInfo.isLoggedIn()) ? baseLoginInfo.getFirstName() : ""),
                StringEscapeUtils.escapeEcmaScript((baseLoginInfo != null && baseLoginInfo.isLoggedIn()) ? baseLoginInfo.getLastName() : ""),
                (baseLoginInfo != null && baseLoginInfo.isLoggedIn()) ? baseLoginInfo.getUserId() : "",
                BooleanUtils.toStringTrueFalse(baseLoginInfo != null && baseLoginInfo.isLoggedIn()));
        return str;
    }

    /**
     * 需要删除的key（不推荐使用）
     */
    private static String getDeprecatedStorageScript() {
        // The script has two guarded blocks. If the old device-app id is in localStorage, it and
        // the notification flag are removed. If an old access token is in localStorage or a Token
        // is in sessionStorage, the listed credential and profile keys are removed from both
        // storages, including IvyCustomer_FirstName, which needChangeStorageScript also writes.
        String str = "if (window.localStorage.getItem('IvyCustomer_userDeviceAppId')) {\n" +
                "window.localStorage.removeItem('isEnableNotification');\n" +
                "window.localStorage.removeItem('IvyCustomer_userDeviceAppId');\n" +
                "}\n" +
                "if (window.localStorage.getItem('appAccessToken') || window.sessionStorage.getItem('Token')) {\n" +
                "window.localStorage.removeItem('appApiUid');\n" +
                "window.localStorage.removeItem('appApiPassword');\n" +
                "window.localStorage.removeItem('appIsTourSite');\n" +
                "window.localStorage.removeItem('appIsCN');\n" +
                "window.localStorage.removeItem('appAccessToken');\n" +
                "window.localStorage.removeItem('appUserId');\n" +
                "window.localStorage.removeItem('appAccountType');\n" +
                "window.localStorage.removeItem('IvyCustomer_LoginId');\n" +
                "window.localStorage.removeItem('IvyCustomer_FirstName');\n" +
                "window.localStorage.removeItem('IvyCustomer_IsDeliveryDriver');\n" +
                "window.localStorage.removeItem('IvyCustomer_IsShopper');\n" +
                "window.sessionStorage.removeItem('IvyCustomer_LoginToken');\n" +
                "window.sessionStorage.removeItem('IvyCustomer_userDeviceAppId');\n" +
                "window.sessionStorage.removeItem('Token');\n" +
                "window.sessionStorage.removeItem('userInfo');\n" +
                "window.sessionStorage.removeItem('contactInfo');\n" +
                "window.sessionStorage.removeItem('msgState');\n" +
                "}\n";
        return str;
    }

    /**
     * 获取cookie的script
     */
    private static String getCookieScript(Context context, BaseLoginInfo baseLoginInfo) {
        // Builds document.cookie assignments for both cookie groups with this domain and path=/.
        // The values are already URL-encoded, so they hold no quote or semicolon that would end
        // the string literal or the cookie.
        String domain = ServerManager.getInstance().getBaseServer().getCookieDomain();
        StringBuilder str = new StringBuilder();

        Map<String, String> cookies1 = noChangeCookieMap();
        for (Map.Entry<String, String> entry : cookies1.entrySet()) {
            str.append(String.format("window.document.cookie = '%s=%s;domain=%s;path=/;';\n", entry.getKey(), entry.getValue(), domain));
        }

        Map<String, String> cookies2 = needChangeCookieMap(baseLoginInfo);
        for (Map.Entry<String, String> entry : cookies2.entrySet()) {
            str.append(String.format("window.document.cookie = '%s=%s;domain=%s;path=/;';\n", entry.getKey(), entry.getValue(), domain));
        }

        return str.toString();
    }


    private static Map<String, String> noChangeCookieMap() {

        Map<String, String> map = new HashMap<>();
        map.put("IvyCustomer_ApiUid", CompanyConfig.APIUID);
        map.put("IvyCustomer_ApiPassword", CompanyConfig.APIPASSWORD);
        map.put("IvyCustomer_DomainId", CompanyConfig.getDomainId().toString());
        map.put("IvyCustomer_HybridAppVersion", String.valueOf(HYBRID_APP_VERSION));
        // SDK_INT as text, e.g. "33" on API level 33.
        map.put("IvyCustomer_SystemVersion", String.valueOf(Build.VERSION.SDK_INT));
        // Replacing the values of existing keys inside the entry-set loop is not a structural
        // change, so it does not throw ConcurrentModificationException; each value is swapped for
        // its URL-encoded form.
        for (Map.Entry<String, String> entry : map.entrySet()) {
            map.put(entry.getKey(), getCompactCookieValue(entry.getValue()));
        }
        return map;
    }

    private static Map<String, String> needChangeCookieMap(BaseLoginInfo baseLoginInfo) {

        // Every entry is empty when logged out or when baseLoginInfo is null; IVY_U_RO repeats the
        // account type that IvyCustomer_role also holds.
        Map<String, String> map = new HashMap<>();
        map.put("IvyCustomer_LoginEmail", (baseLoginInfo != null && baseLoginInfo.isLoggedIn()) ? baseLoginInfo.getEmail() : "");
        map.put("IvyCustomer_Uid", (baseLoginInfo != null && baseLoginInfo.isLoggedIn()) ? baseLoginInfo.getUserName() : "");
        map.put("IvyCustomer_role", (baseLoginInfo != null && baseLoginInfo.isLoggedIn()) ? baseLoginInfo.getAccount_type() : "");
        map.put("IvyCustomer_FirstName", (baseLoginInfo != null && baseLoginInfo.isLoggedIn()) ? baseLoginInfo.getFirstName() : "");
        map.put("IvyCustomer_LastName", (baseLoginInfo != null && baseLoginInfo.isLoggedIn()) ? baseLoginInfo.getLastName() : "");
        map.put("IvyCustomer_LoginCookie", (baseLoginInfo != null && baseLoginInfo.isLoggedIn()) ? baseLoginInfo.getCookie_string() : "");
        map.put("IvyCustomer_OneLogin", (baseLoginInfo != null && baseLoginInfo.isLoggedIn()) ? "1" : "");
        map.put("IVY_U_RO", (baseLoginInfo != null && baseLoginInfo.isLoggedIn()) ? baseLoginInfo.getAccount_type() : "");
        // Encoded in place the same way as the fixed map; empty values stay empty.
        for (Map.Entry<String, String> entry : map.entrySet()) {
            map.put(entry.getKey(), getCompactCookieValue(entry.getValue()));
        }
        return map;
    }

    private static String getCompactCookieValue(String val) {
        StringBuilder cookieVal = new StringBuilder();
        if (!StringUtils.isEmpty(val)) {
            // Every Java runtime must support UTF-8, so this exception is not expected; if it
            // occurred, the result would be empty.
            try {
                cookieVal.append(URLEncoder.encode(val, "UTF-8"));
            } catch (UnsupportedEncodingException e) {
            }
        }
        return cookieVal.toString();
    }


}
