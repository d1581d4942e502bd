/*
 * Sends links for the related sites out of the web view. When a URL has a host and contains one of
 * four site names, its scheme is replaced with that name and the result is opened through an
 * ACTION_VIEW intent. The method then returns an empty string, so the link is not loaded. If no
 * app takes the new scheme, the original URL goes to an external browser, and a toast is shown if
 * that fails too. URLs holding the app's own name, galvalix URLs in China Town builds, and empty
 * or unparsable URLs come back unchanged.
 */
package com.galvalix.common.intercept;

import android.content.Intent;
import android.net.Uri;
import android.text.TextUtils;

import com.galvalix.common.config.CompanyConfig;
import com.galvalix.common.utils.CustomApplication;
import com.galvalix.common.utils.ToastUtil;

import java.net.MalformedURLException;
import java.net.URL;

public class HostIntercept extends Intercept {

    public static final String UNHANDLED_URL = "unhandledURL";
    /**
     * Each of these four names is both searched for in the URL and used as the replacement scheme.
     */
    private final String GTB_SCHEME = "galvalix";
    private final String CHR_SCHEME = "coachrun";
    private final String TT_SCHEME = "quarevel";
    private final String CHINA_TOWN_BUS_SCHEME = "chinatown-bus";

    @Override
    public String checkIntercept(String url) {
        if (!TextUtils.isEmpty(url)) {
            if (url.contains(CompanyConfig.APPNAME)) {
                return url;
            }

            // In China Town builds, galvalix URLs also pass through untouched.
            if (CompanyConfig.isChinaTown() && url.contains(GTB_SCHEME)) {
                return url;
            }
        }

        String host = null;
        if (!TextUtils.isEmpty(url)) {
            try {
                // java.net.URL accepts only schemes it has a handler for, so custom-scheme links
                // throw here and leave host null.
                host = new URL(url).getHost();
            } catch (MalformedURLException e) {
                host = null;
            }
        }

        String scheme = null;
        if (!TextUtils.isEmpty(host)) {
            // Site names are matched anywhere in the URL, not only in the host. The first one that
            // matches picks the app scheme used to open the link.
            if (url.contains(GTB_SCHEME)) {
                scheme = GTB_SCHEME;
            } else if (url.contains(CHR_SCHEME)) {
                scheme = CHR_SCHEME;
            } else if (url.contains(TT_SCHEME)) {
                scheme = TT_SCHEME;
            } else if (url.contains(CHINA_TOWN_BUS_SCHEME)) {
                scheme = CHINA_TOWN_BUS_SCHEME;
            }
        }

        if (!TextUtils.isEmpty(scheme)) {
            // Only the scheme is swapped; host, path and query stay as they are.
            jumpToOtherApp(url, Uri.parse(url).buildUpon().scheme(scheme).build().toString());
        }
        // 匹配到已知站点的链接被拦截，返回空字符串
        return !TextUtils.isEmpty(scheme) ? "" : url;
    }

    /**
     * The original URL rides along in the UNHANDLED_URL extra. FLAG_ACTIVITY_NEW_TASK is required
     * because the activity is started from the application context, not from an activity.
     */
    private void jumpToOtherApp(String url, String appSchemeUrl) {
        Uri uri = Uri.parse(appSchemeUrl);
        Intent intent = new Intent(Intent.ACTION_VIEW, uri);
        intent.addFlags(Intent.FLAG_ACTIVITY_NEW_TASK);
        intent.putExtra(UNHANDLED_URL, url);
        try {
            CustomApplication.getAppContext().startActivity(intent);
        } catch (Exception e) {
            e.printStackTrace();
            // Any failure, such as no app being registered for the rewritten scheme, falls back to
            // opening the plain URL.
            jumpToBrowser(url);
        }
    }

    /**
     * 用外部应用打开链接，失败时提示没有可用的浏览器。
     *
     * @param url
     */
    private void jumpToBrowser(String url) {
        try {
            Uri uri = Uri.parse(url);
            final Intent intent = new Intent(Intent.ACTION_VIEW, uri);
            intent.addFlags(Intent.FLAG_ACTIVITY_NEW_TASK);
            CustomApplication.getAppContext().startActivity(intent);
        } catch (Exception e) {
            e.printStackTrace();
            ToastUtil.showShortToast("No browser was found available!");
        }
    }
}
