/*
 * Shows an HTML string passed in the launching intent inside a CustomWebView under a title bar,
 * and a book-now button hands that same intent on to TourOptionsBookNowActivity.
 */
package com.quarevel.main;

import android.content.Intent;
import android.os.Bundle;
import android.view.View;
import android.widget.Button;

import com.aldenex.common.widget.CustomWebView;

/**
 * @function 网页详情展示类
 */

public class WebViewActivity extends BaseActivity {
    private CustomWebView wv_wv_data;

    private Button webview_bookNow;

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_web_view_detail);

        webview_bookNow = findViewById(R.id.webview_bookNow);
        webview_bookNow.setText(getResourcesIdByResId(this, "book_now"));

        Intent intent = getIntent();
        // Both extras may be absent; a missing or empty webviewData leaves the web view unloaded
        // and its field null.
        String data = intent.getStringExtra("webviewData");
        String webviewTitle = intent.getStringExtra("webviewTitle");

        createTitleBar(webviewTitle);

        if (!tools.isEmpty(data)) {
            wv_wv_data = (CustomWebView) findViewById(R.id.wv_wv_data);
            // 正确读取网页中的中文
            wv_wv_data.loadDataWithBaseURL("", data, "text/html", "utf-8", "");
        }
    }

    /**
     * 跳转到预订选项页
     * @param view
     */
    public void BookNow(View view) {
        Intent intent = getIntent();
        // setClass retargets this activity's own intent in place, so every extra it arrived with,
        // including webviewData and webviewTitle, travels on to the options screen.
        intent = intent.setClass(this, TourOptionsBookNowActivity.class);
        startActivity(intent);
    }
}
