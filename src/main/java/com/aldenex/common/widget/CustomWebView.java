package com.aldenex.common.widget;

import android.content.Context;
import android.webkit.WebView;

public class CustomWebView extends WebView {

    public CustomWebView(Context context) {
        super(context);
    }
}
