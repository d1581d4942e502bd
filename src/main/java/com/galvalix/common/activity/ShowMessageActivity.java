/*
 * Shows text passed in through the launching intent, with an optional HTML title above it and a
 * title bar built from another extra.
 */
package com.galvalix.common.activity;

import android.os.Bundle;
import android.text.Html;
import android.text.TextUtils;
import android.view.View;
import android.widget.TextView;

import com.galvalix.common.R;

public class ShowMessageActivity extends CompanyBaseActivity {

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_show_message);
        TextView textView = (TextView) findViewById(R.id.tv_show_message);
        TextView tvShowTitle = (TextView) findViewById(R.id.tv_show_title);


        String strTermsAndConditions = getIntent().getStringExtra("strTermsAndConditions");
        String strAgreement = getIntent().getStringExtra("strAgreement");
        String title = getIntent().getStringExtra("title");
        String message = getIntent().getStringExtra("message");
        // The agreement extra is shown first as plain text. A non-empty message below replaces it
        // with HTML-rendered text.
        textView.setText(strAgreement);
        createTitleBar(strTermsAndConditions);

        // With a title present, the title view is revealed and rendered as HTML. The title bar
        // text is then set to a fixed English string, after createTitleBar has already been called
        // with the terms extra.
        if (!TextUtils.isEmpty(title)) {
            tvShowTitle.setVisibility(View.VISIBLE);
            tvShowTitle.setText(Html.fromHtml(title));
            titleBar.setTitleText("Instructions for use");
        }

        if (!TextUtils.isEmpty(message)) {
            textView.setVisibility(View.VISIBLE);
            textView.setText(Html.fromHtml(message));
        }
    }
}
