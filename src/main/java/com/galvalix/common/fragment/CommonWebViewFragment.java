/*
 * Web view fragment that loads whatever address setLoadUrl stored. It has an empty title and needs
 * no setup; the address stays null until setLoadUrl is called.
 */
package com.galvalix.common.fragment;

public class CommonWebViewFragment extends BaseWebViewFragment {
  protected String loadUrl;

  @Override
  protected String getWebViewTitle() {
    return "";
  }

  @Override
  protected String getLoadUrl() {
    return this.loadUrl;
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


  public void setLoadUrl(String loadUrl) {
    this.loadUrl = loadUrl;
  }
}
