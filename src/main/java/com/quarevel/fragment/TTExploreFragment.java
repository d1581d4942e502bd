/*
 * Web view tab that loads the main server address of the base server, shows an empty title, skips
 * data refresh and sets its toolbar text to scroll as a marquee.
 */
package com.quarevel.fragment;

import com.galvalix.common.api.ServerManager;
import com.galvalix.common.fragment.BaseWebViewFragment;

public class TTExploreFragment extends BaseWebViewFragment {

    @Override
    protected String getLoadUrl() {
        return ServerManager.getInstance().getBaseServer().getMainServer();
    }

    @Override
    protected String getWebViewTitle() {
        return "";
    }

    @Override
    public boolean needRefreshData() {
        return false;
    }

    public static TTExploreFragment newInstance() {
        return new TTExploreFragment();
    }

    @Override
    protected void initData() {
        mToolbar.setTextMarquee();
    }

    @Override
    public String getTabTitle() {
        return null;
    }
}
