/*
 * Configures a web view fragment for the shop cart page. Its URL is the Perl server address from
 * ServerManager with "/cart/view" appended. initData sets base-class flags so the page needs
 * login, hides the bottom bar when going forward and shows the refresh button at first.
 */
package com.galvalix.common.fragment;

import com.galvalix.common.R;
import com.galvalix.common.api.ServerManager;

public class ShopCartFragment extends BaseWebViewFragment {

    public static ShopCartFragment newInstance() {
        return new ShopCartFragment();
    }

    @Override
    protected String getLoadUrl() {
        return ServerManager.getInstance().getBaseServer().getPerlServer() + "/cart/view";
    }

    @Override
    protected String getWebViewTitle() {
        return getString(R.string.shop_cart);
    }

    @Override
    protected void initData() {
        needLogin = true;
        hidesBottomBarWhenForward = true;
        showsRefreshButtonAtFirst = true;
    }

    @Override
    public boolean needRefreshData() {
        return false;
    }

    @Override
    public String getTabTitle() {
        return null;
    }

}
