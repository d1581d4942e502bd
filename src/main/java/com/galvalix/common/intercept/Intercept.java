/*
 * Base class for URL intercepts. handleURL calls the two-argument checkIntercept, which by default
 * ignores the fragment and delegates to the one-argument form.
 */
package com.galvalix.common.intercept;

import com.galvalix.common.fragment.BaseWebViewFragment;

import java.lang.ref.WeakReference;

/**
 * WebView URL 拦截器
 */

public abstract class Intercept {

    protected String checkIntercept(String url) {
        return url;
    }

    protected String checkIntercept(String url, WeakReference<BaseWebViewFragment> fragmentReference) {
        return checkIntercept(url);
    }

    protected boolean isNetworkUrl(String url){
        return true;
    }

}
