/*
 * Finds the three views that SearchTourOrHotelActivity marks with BindView and assigns them to its
 * fields by id; unbind sets those fields back to null.
 */
package com.quarevel.search;

import android.view.View;
import android.widget.LinearLayout;

import androidx.viewpager.widget.ViewPager;

import butterknife.Unbinder;
import butterknife.internal.Utils;

import com.google.android.material.tabs.TabLayout;
import com.quarevel.main.R;

public class SearchTourOrHotelActivity_ViewBinding implements Unbinder {
  private SearchTourOrHotelActivity target;

  public SearchTourOrHotelActivity_ViewBinding(SearchTourOrHotelActivity target) {
    // Uses the activity window's decor view as the root for the view lookups.
    this(target, target.getWindow().getDecorView());
  }

  public SearchTourOrHotelActivity_ViewBinding(SearchTourOrHotelActivity target, View source) {
    this.target = target;

    // findRequiredViewAsType throws if the id is missing or the view has the wrong type, and the
    // error names the field.
    target.rootLL = Utils.findRequiredViewAsType(source, R.id.activity_search_root_ll, "field 'rootLL'", LinearLayout.class);
    target.tabLayout = Utils.findRequiredViewAsType(source, R.id.activity_search_tl, "field 'tabLayout'", TabLayout.class);
    target.viewPager = Utils.findRequiredViewAsType(source, R.id.activity_search_vg, "field 'viewPager'", ViewPager.class);
  }

  @Override
  public void unbind() {
    SearchTourOrHotelActivity target = this.target;
    // A second unbind throws, because target is set to null on the first call.
    if (target == null) throw new IllegalStateException("Bindings already cleared.");
    this.target = null;

    target.rootLL = null;
    target.tabLayout = null;
    target.viewPager = null;
  }
}
