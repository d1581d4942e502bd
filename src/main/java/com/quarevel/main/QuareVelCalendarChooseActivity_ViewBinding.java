/*
 * Connects QuareVelCalendarChooseActivity's package-private view fields to views in the layout.
 * The one-argument constructor uses the activity window's decor view as the root for the search.
 * Each field is looked up by id and cast with findRequiredViewAsType, which fails on a missing or
 * mistyped view and names the quoted field in the error. unbind drops the target before clearing
 * the fields, so a second call throws.
 */
package com.quarevel.main;

import android.view.View;
import android.widget.LinearLayout;
import android.widget.TextView;

import androidx.recyclerview.widget.RecyclerView;

import butterknife.Unbinder;
import butterknife.internal.Utils;

import com.prolificinteractive.materialcalendarview.MaterialCalendarView;

/**
 * Binds the six views of QuareVelCalendarChooseActivity by id and clears them again on unbind.
 */
public class QuareVelCalendarChooseActivity_ViewBinding implements Unbinder {
  private QuareVelCalendarChooseActivity target;

  public QuareVelCalendarChooseActivity_ViewBinding(QuareVelCalendarChooseActivity target) {
    // Searches the whole window, so the content view must already be set when binding happens.
    this(target, target.getWindow().getDecorView());
  }

  public QuareVelCalendarChooseActivity_ViewBinding(QuareVelCalendarChooseActivity target,
      View source) {
    this.target = target;

    target.mRecyclerView = Utils.findRequiredViewAsType(source, R.id.rv_price_calender, "field 'mRecyclerView'", RecyclerView.class);
    target.calendarView = Utils.findRequiredViewAsType(source, R.id.activity_calendar_calendarView, "field 'calendarView'", MaterialCalendarView.class);
    target.tvSelectDate = Utils.findRequiredViewAsType(source, R.id.tv_select_date, "field 'tvSelectDate'", TextView.class);
    target.tvPriceDetail = Utils.findRequiredViewAsType(source, R.id.tv_price_detail, "field 'tvPriceDetail'", TextView.class);
    target.llPriceDetail = Utils.findRequiredViewAsType(source, R.id.ll_price_detail, "field 'llPriceDetail'", LinearLayout.class);
    target.tvInventory = Utils.findRequiredViewAsType(source, R.id.tv_inventory, "field 'tvInventory'", TextView.class);
  }

  @Override
  public void unbind() {
    QuareVelCalendarChooseActivity target = this.target;
    // Guards against double unbinding; the target reference is cleared first, which makes any
    // later call fail here.
    if (target == null) throw new IllegalStateException("Bindings already cleared.");
    this.target = null;

    target.mRecyclerView = null;
    target.calendarView = null;
    target.tvSelectDate = null;
    target.tvPriceDetail = null;
    target.llPriceDetail = null;
    target.tvInventory = null;
  }
}
