/*
 * The constructor sets an empty Bundle, so getArguments() is never null unless a subclass replaces
 * it.
 */
package com.galvalix.common.fragment;

import android.os.Bundle;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;

/**
 * Fragment base that loads its data lazily, once it is both prepared and first visible.
 *
 */
@SuppressWarnings("all")
public abstract class BaseLazyLoadFragment extends BaseFragment {

  protected boolean mIsFirstVisible = true;
  /**
   * Set by the first call to onPrepareStates; the second call loads the data instead.
   */
  public boolean isPrepared = false;

  public BaseLazyLoadFragment(){
    Bundle bundle = new Bundle();
    setArguments(bundle);
}

  @Override
  public void onActivityCreated(Bundle savedInstanceState) {
    super.onActivityCreated(savedInstanceState);
    // Takes one of the two steps before loading. Whichever of onActivityCreated and the first
    // visible hint comes second triggers loadData.
    onPrepareStates();
  }

  @Override
  public View onCreateView(LayoutInflater inflater, ViewGroup container, Bundle savedInstanceState) {
    return initView(inflater, container, savedInstanceState);
  }

  @Override
  public void onDestroyView() {
    super.onDestroyView();
    // If the fragment was never shown, its readiness is forgotten, so a recreated view does not
    // load early. Once it has been shown, isPrepared stays true and each later onActivityCreated
    // loads again.
    if (mIsFirstVisible) {
      isPrepared = false;
    }
  }

  protected abstract View initView(LayoutInflater inflater, ViewGroup container, Bundle savedInstanceState);

  public abstract void resetUI();

  public abstract String getTabTitle();

  public abstract void loadData();

  public abstract boolean needRefreshData();

  @Override
  public void setUserVisibleHint(boolean isVisibleToUser) {
    super.setUserVisibleHint(isVisibleToUser);
    if (isVisibleToUser) {
      onVisible();
    } else {
      onInVisible();
    }
  }

  public void onVisible() {
    // Only the first visible hint counts. For example, visible, hidden, visible gives a single
    // onPrepareStates call from here.
    if (mIsFirstVisible
    ) {
      mIsFirstVisible = false;
      onPrepareStates();
    }
  }

  private synchronized void onPrepareStates() {
    if (isPrepared) {
      loadData();
    } else {
      isPrepared = true;
    }
  }

  protected void onInVisible() {

  }
}
