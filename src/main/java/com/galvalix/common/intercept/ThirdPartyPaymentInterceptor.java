/*
 * Hands payment-app links to the installed app. A URL whose scheme is "weixin" or "alipays" is
 * opened with an ACTION_VIEW intent from the application context. It is always reported as handled
 * with an empty string, even if starting the app fails. Every other URL is returned unchanged.
 */
package com.galvalix.common.intercept;

import android.content.Intent;
import android.net.Uri;

import com.galvalix.common.utils.CustomApplication;

public class ThirdPartyPaymentInterceptor extends Intercept {

    @Override
    public String checkIntercept(String url) {
        Uri uri = Uri.parse(url);

        if ("weixin".equals(uri.getScheme()) || "alipays".equals(uri.getScheme())) {

            Intent intent = new Intent(Intent.ACTION_VIEW, uri);
            intent.addFlags(Intent.FLAG_ACTIVITY_NEW_TASK);
            try {
                CustomApplication.getAppContext().startActivity(intent);
            } catch (Exception e) {
                // 防止有的设备无法打开支付宝时，app崩溃
                e.printStackTrace();
            }
            return "";
        }
        return url;
    }

    @Override
    protected boolean isNetworkUrl(String url) {
        return false;
    }

}
