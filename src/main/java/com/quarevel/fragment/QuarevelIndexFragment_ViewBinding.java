/*
 * Fills the three bound view fields of QuarevelIndexFragment from a root view and clears them
 * again on unbind.
 */
package com.quarevel.fragment;

import android.view.View;
import android.widget.ImageView;
import android.widget.LinearLayout;

import butterknife.Unbinder;
import butterknife.internal.Utils;

import com.galvalix.common.widget.BaseTitleBar;
import com.quarevel.main.R;

public class QuarevelIndexFragment_ViewBinding implements Unbinder {
  private QuarevelIndexFragment target;

  public QuarevelIndexFragment_ViewBinding(QuarevelIndexFragment target, View source) {
    this.target = target;

    // Each lookup finds the view by id and casts it; the quoted field name is used in the error
    // raised when the view is missing or of the wrong type.
    target.searchLL = Utils.findRequiredViewAsType(source, R.id.fragment_index_search_ll, "field 'searchLL'", LinearLayout.class);
    target.titleBar = Utils.findRequiredViewAsType(source, R.id.fragment_index_title_bar, "field 'titleBar'", BaseTitleBar.class);
    target.searchIV = Utils.findRequiredViewAsType(source, R.id.fragment_index_search_iv, "field 'searchIV'", ImageView.class);
  }

  @Override
  public void unbind() {
    QuarevelIndexFragment target = this.target;
    // A second unbind throws, because the target reference is nulled the first time.
    if (target == null) throw new IllegalStateException("Bindings already cleared.");
    this.target = null;

    target.searchLL = null;
    target.titleBar = null;
    target.searchIV = null;
  }
}
