/*
 * Butter Knife binding that finds the required LinearLayout by id and assigns it to calendar_view
 * of StartDateSelectActivity; unbind clears that field again.
 */
package com.quarevel.main;

import android.view.View;
import android.widget.LinearLayout;

import butterknife.Unbinder;
import butterknife.internal.Utils;

public class StartDateSelectActivity_ViewBinding implements Unbinder {
  private StartDateSelectActivity target;

  public StartDateSelectActivity_ViewBinding(StartDateSelectActivity target) {
    // Searches from the window's decor view.
    this(target, target.getWindow().getDecorView());
  }

  public StartDateSelectActivity_ViewBinding(StartDateSelectActivity target, View source) {
    this.target = target;

    target.calendar_view = Utils.findRequiredViewAsType(source, R.id.start_dates_select_calendar_view, "field 'calendar_view'", LinearLayout.class);
  }

  @Override
  public void unbind() {
    StartDateSelectActivity target = this.target;
    // A second unbind throws, because target is already null.
    if (target == null) throw new IllegalStateException("Bindings already cleared.");
    this.target = null;

    target.calendar_view = null;
  }
}
