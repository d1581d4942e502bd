package com.galvalix.common.fragment;

import android.os.Bundle;

public class GotoCharterExploreFra extends BaseExploreFra {


  /**
   * Replaces the empty bundle set by the base constructor, so isQuareVel is the only argument.
   */
  public static GotoCharterExploreFra newInstance(boolean isQuareVel) {
    Bundle args = new Bundle();
    args.putBoolean("isQuareVel", isQuareVel);
    GotoCharterExploreFra gotoByBusExploreFragment = new GotoCharterExploreFra();
    gotoByBusExploreFragment.setArguments(args);
    return gotoByBusExploreFragment;
  }


  @Override
  public void resetUI() {

  }

  @Override
  public String getTabTitle() {
    return null;
  }

  @Override
  public void loadData() {

  }

  @Override
  public boolean needRefreshData() {
    return false;
  }


}
