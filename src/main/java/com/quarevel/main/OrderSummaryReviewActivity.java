/*
 * Displays an order-summary markup string, passed as the ORDER_SUMMARY_KEY extra, in a
 * CustomWebView under a titled bar.
 */
package com.quarevel.main;

import android.os.Bundle;

import com.aldenex.common.widget.CustomWebView;

public class OrderSummaryReviewActivity extends BaseActivity {
    public static final String ORDER_SUMMARY_KEY = "order_summary_key";
    private CustomWebView mCustomWebView;
    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_order_summary_review);
        createTitleBar(getResourcesStringByResId(this, "view_order_summary"));
        mCustomWebView = (CustomWebView) findViewById(R.id.webView);
        String str = getIntent().getStringExtra(ORDER_SUMMARY_KEY);
        // An empty or missing summary leaves the web view blank.
        if (!tools.isEmpty(str)) {
            StringBuffer content = new StringBuffer();
            // The summary is wrapped in an <xml> element and loaded as text/html with an empty
            // base URL, so it is rendered from the string rather than fetched.
            content.append("<xml>").append(str).append("</xml>");
            mCustomWebView.loadDataWithBaseURL("", content.toString(), "text/html", "utf-8", "");
        }
    }
}
