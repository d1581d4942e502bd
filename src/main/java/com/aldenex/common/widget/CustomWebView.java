/*
 * A WebView subclass that forwards its two constructors to the platform class and adds no
 * behavior.
 */
package com.aldenex.common.widget;

import android.content.Context;
import android.util.AttributeSet;
import android.webkit.WebView;

public class CustomWebView extends WebView {

    public CustomWebView(Context context) {
        super(context);
    }

    public CustomWebView(Context context, AttributeSet attrs) {
        super(context, attrs);
    }
}
