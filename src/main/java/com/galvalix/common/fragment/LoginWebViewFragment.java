/*
 * Web view fragment that loads the app server's login page with dismiss=auto. It has no tab title,
 * needs no setup and never asks for a refresh.
 */
package com.galvalix.common.fragment;

import com.galvalix.common.R;
import com.galvalix.common.api.ServerManager;

public class LoginWebViewFragment extends BaseWebViewFragment {
  @Override
  protected String getLoadUrl() {
    return ServerManager.getInstance().getBaseServer().getAppServer() + "/app/do/common/user-login?dismiss=auto";
  }

  @Override
  protected String getWebViewTitle() {
    return getString(R.string.login);
  }

  @Override
  public String getTabTitle() {
    return null;
  }

  @Override
  protected void initData() {

  }

  @Override
  public boolean needRefreshData() {
    return false;
  }
}
