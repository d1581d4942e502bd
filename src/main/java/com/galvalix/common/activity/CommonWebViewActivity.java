/*
 * Web view activity that reads the URL from the intent extra URL_KEY before the base class builds
 * its single fragment. It then hands that URL to the CommonWebViewFragment, falling back to
 * "about:blank" when the extra is missing or empty.
 */
package com.galvalix.common.activity;

import android.content.Intent;
import android.text.TextUtils;

import com.galvalix.common.fragment.CommonWebViewFragment;

public class CommonWebViewActivity<T extends CommonWebViewFragment> extends BaseWebViewActivity<T>{

    public static final String URL_KEY = "urlKey";

    protected String urlString;

    @Override
    protected void initSingleFragment(){
        Intent intent = getIntent();
        urlString = intent.getStringExtra(CommonWebViewActivity.URL_KEY);
        super.initSingleFragment();
    }

    @Override
    protected void configureSingleFragment(){
        ((CommonWebViewFragment)singleFragment).setLoadUrl(!TextUtils.isEmpty(urlString) ? urlString : "about:blank");
    }
}
