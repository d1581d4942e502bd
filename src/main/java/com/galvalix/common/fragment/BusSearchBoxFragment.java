/*
 * Web view fragment that shows the bus search box page from the Perl server. It hides the bottom
 * bar when navigating forward and never asks its tab for a refresh.
 */
package com.galvalix.common.fragment;

import android.content.Context;
import android.content.SharedPreferences;

import com.galvalix.common.R;
import com.galvalix.common.api.ServerManager;

public class BusSearchBoxFragment extends BaseWebViewFragment {
  public static BusSearchBoxFragment newInstance() {
    BusSearchBoxFragment busSearchBoxFragment = new BusSearchBoxFragment();
    return busSearchBoxFragment;
  }

  @Override
  protected String getLoadUrl() {
    SharedPreferences sharedPreferences = getContext().getSharedPreferences("SP_APP",
        Context.MODE_PRIVATE);
    // The stored web cache version is appended as t, so the URL changes whenever that version
    // changes. When no version is stored, t is left empty.
    String webCacheVersion = sharedPreferences.getString("web_cache_version", "");
    return ServerManager.getInstance().getBaseServer().getPerlServer() + "/mobile/bus-search-box.html?t=" + webCacheVersion;
  }

  @Override
  public String getTabTitle() {
    return null;
  }

  @Override
  protected String getWebViewTitle() {
    return getString(R.string.search);
  }

  @Override
  protected void initData() {
    this.hidesBottomBarWhenForward = true;
  }

  @Override
  public boolean needRefreshData() {
    return false;
  }
}
