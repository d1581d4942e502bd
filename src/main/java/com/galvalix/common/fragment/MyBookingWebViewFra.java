/*
 * Supplies a web view fragment with no load URL, no tab title, an empty web view title, no extra
 * setup in initData and no data refresh.
 */
package com.galvalix.common.fragment;

public class MyBookingWebViewFra extends BaseWebViewFragment {

    @Override
    protected void initData() {

    }

    @Override
    public boolean needRefreshData() {
        return false;
    }

    @Override
    protected String getWebViewTitle() {
        return "";
    }

    @Override
    public String getTabTitle() {
        return null;
    }

    @Override
    protected String getLoadUrl() {
        return null;
    }

}
