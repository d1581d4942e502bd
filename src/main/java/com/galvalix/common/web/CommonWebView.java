package com.galvalix.common.web;

import android.annotation.SuppressLint;
import android.content.Context;
import android.content.Intent;
import android.view.ViewGroup;
import android.webkit.WebSettings;

import wendu.dsbridge.DWebView;

/**
 * The web view of every web-view screen: the JS bridge of DWebView with the settings the site's
 * pages need (JavaScript, DOM storage, pages that fit the screen).
 */
public class CommonWebView extends DWebView {

    @SuppressLint("SetJavaScriptEnabled")
    public CommonWebView(Context context) {
        super(context);
        setLayoutParams(new ViewGroup.LayoutParams(ViewGroup.LayoutParams.MATCH_PARENT,
                ViewGroup.LayoutParams.MATCH_PARENT));
        WebSettings settings = getSettings();
        settings.setJavaScriptEnabled(true);
        settings.setDomStorageEnabled(true);
        settings.setDatabaseEnabled(true);
        settings.setUseWideViewPort(true);
        settings.setLoadWithOverviewMode(true);
        settings.setMixedContentMode(WebSettings.MIXED_CONTENT_COMPATIBILITY_MODE);
    }

    /**
     * Index of the current page in the back/forward history, 0 for the first page.
     */
    public int getBackListCurrentIndex() {
        return copyBackForwardList().getCurrentIndex();
    }

    /**
     * This view opens no other screen for a result; results of the page's own requests come
     * back through the JS bridge.
     */
    public void onActivityResult(int requestCode, int resultCode, Intent data) {
    }

    public void onDestroy() {
        stopLoading();
        if (getParent() instanceof ViewGroup) {
            ((ViewGroup) getParent()).removeView(this);
        }
        destroy();
    }
}
