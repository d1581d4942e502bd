/*
 * Base for lazy-loading fragments whose view is the activity_web_view layout, inflated without
 * attaching it to the container. Subclasses supply the data loading.
 */
package com.galvalix.common.fragment;

import android.os.Bundle;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;

import com.galvalix.common.R;

public abstract class BaseExploreFra extends BaseLazyLoadFragment {
  @Override
  protected View initView(LayoutInflater inflater, ViewGroup container, Bundle savedInstanceState)
  {
    return inflater.inflate(R.layout.activity_web_view, container, false);
  }
}
