/*
 * Replaces the site's login, register and logout pages with native flows. checkIntercept matches
 * on the URL path, and for cgi-bin links on the "a" query value. It then sets the fragment's
 * need-change-login-status flag and opens native login or registration from the current activity,
 * or logs out. It returns an empty string so the page is not loaded. For login, the return page
 * named in the query is stored on the fragment as the redirect after success. Any other URL is
 * returned unchanged.
 */
package com.galvalix.common.intercept;

import android.net.Uri;
import android.text.TextUtils;

import com.galvalix.common.api.ServerManager;
import com.galvalix.common.fragment.BaseWebViewFragment;
import com.galvalix.common.tools.AppManager;
import com.galvalix.common.utils.CompanyUtils;
import com.orhanobut.logger.Logger;

import java.lang.ref.WeakReference;

import org.apache.commons.lang3.StringUtils;

/**
 *登录拦截
 */
public class LoginIntercept extends Intercept {

    @Override
    public String checkIntercept(String url, WeakReference<BaseWebViewFragment> fragmentReference) {
        Uri uri = Uri.parse(url);
        // The fragment may be gone, or never given when the one-argument handleURL passes null, so
        // each helper below checks for null.
        BaseWebViewFragment fragment = fragmentReference != null ? fragmentReference.get() : null;
        // StringUtils.contains returns false for a null path, and StringUtils.equals returns false
        // for a missing "a" parameter, so such URLs fall through unchanged.
        if (StringUtils.contains(uri.getPath(), "/user-login.htm")
                || StringUtils.contains(uri.getPath(), "/do/signin")) {
            String from = uri.getQueryParameter("p");
            redirectLogin(fragment, from);
            gotoLogin(fragment);
            return "";
        } else if (StringUtils.contains(uri.getPath(), "/cgi-bin")
                && StringUtils.equals(uri.getQueryParameter("a"), "signin")) {
            // The cgi-bin form carries the return page in "pageurl", not "p".
            String from = uri.getQueryParameter("pageurl");
            redirectLogin(fragment, from);
            gotoLogin(fragment);
            return "";
        } else if (StringUtils.contains(uri.getPath(), "/user-register.htm")
                || StringUtils.contains(uri.getPath(), "/do/signup")
                || (StringUtils.contains(uri.getPath(), "/cgi-bin")
                && StringUtils.equals(uri.getQueryParameter("a"), "signup"))
                ) {
            // Registration stores no redirect.
            gotoRegister(fragment);
            return "";
        } else if (StringUtils.contains(uri.getPath(), "/do/signout")
                || (StringUtils.contains(uri.getPath(), "/cgi-bin")
                && StringUtils.equals(uri.getQueryParameter("a"), "signout")
                )) {
            doLogout(fragment);
            return "";
        }
        return url;
    }

    private void redirectLogin(BaseWebViewFragment fragment, String from) {
        if (!TextUtils.isEmpty(from)) {
            String loginredirect = from;
            // A relative return page gets the main server address prepended; for example,
            // "/orders" becomes the main server followed by "/orders". Absolute values are kept as
            // they are.
            if (loginredirect.startsWith("/")) {
                loginredirect = ServerManager.getInstance().getBaseServer().getMainServer() + loginredirect;
            }
            Logger.d("redirect login: " + loginredirect);
            if (fragment != null) {
                fragment.setLoginSuccessRedirect(loginredirect);
            }
        }
    }

    private void gotoLogin(BaseWebViewFragment fragment) {
        if (fragment != null) {
            fragment.setNeedChangeLoginStatus(true);
        }
        Logger.d("native login");
        CompanyUtils.gotoLogin(AppManager.getInstance().getCurrentActivity());
    }

    private void gotoRegister(BaseWebViewFragment fragment) {
        if (fragment != null) {
            fragment.setNeedChangeLoginStatus(true);
        }
        Logger.d("native register");
        CompanyUtils.gotoRegister(AppManager.getInstance().getCurrentActivity());
    }

    /**
     * Unlike login and register, logout does nothing at all when the fragment is null, because the
     * logout call needs its context.
     */
    private void doLogout(BaseWebViewFragment fragment) {
        if (fragment != null) {
            fragment.setNeedChangeLoginStatus(true);
            Logger.d("native logout");
            CompanyUtils.doLogout(fragment.getContext());
        }
    }
}
