/*
 * Fills the calendar activity's view fields from a layout and clears them again. Each field is
 * found by its resource id in a source view and, where needed, cast to the field's declared type.
 * Butter Knife's required lookups fail at bind time if a view is absent, and the quoted field name
 * shows up in that error. The binding holds the activity until unbind(), which nulls every field
 * it set and may run only once.
 */
package com.galvalix.common.activity.tab;

import android.view.View;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.RelativeLayout;
import android.widget.TextView;

import butterknife.Unbinder;
import butterknife.internal.Utils;

import com.galvalix.common.R;
import com.prolificinteractive.materialcalendarview.MaterialCalendarView;

public class CalendarChooseActivity_ViewBinding implements Unbinder {
  /**
   * Bound activity; null after unbind(), which is how a repeated unbind() is detected.
   */
  private CalendarChooseActivity target;

  /**
   * Uses the window's decor view as the search root, so the activity's content view must already
   * be set when this runs.
   */
  public CalendarChooseActivity_ViewBinding(CalendarChooseActivity target) {
    this(target, target.getWindow().getDecorView());
  }

  public CalendarChooseActivity_ViewBinding(CalendarChooseActivity target, View source) {
    this.target = target;

    // Each lookup both finds the view and checks its class, so a layout change to another widget
    // type fails here rather than at first use.
    target.calendarView = Utils.findRequiredViewAsType(source, R.id.activity_calendar_calendarView, "field 'calendarView'", MaterialCalendarView.class);
    target.topLL = Utils.findRequiredViewAsType(source, R.id.activity_calendar_ll, "field 'topLL'", LinearLayout.class);
    target.departureLL = Utils.findRequiredViewAsType(source, R.id.activity_calendar_departure_ll, "field 'departureLL'", LinearLayout.class);
    target.returnLL = Utils.findRequiredViewAsType(source, R.id.activity_calendar_return_ll, "field 'returnLL'", RelativeLayout.class);
    target.checkInTV = Utils.findRequiredViewAsType(source, R.id.activity_calendar_departure_check_in_tv, "field 'checkInTV'", TextView.class);
    target.departureDayTV = Utils.findRequiredViewAsType(source, R.id.activity_calendar_departure_day_tv, "field 'departureDayTV'", TextView.class);
    target.departurePriceTV = Utils.findRequiredViewAsType(source, R.id.activity_calendar_departure_price_tv, "field 'departurePriceTV'", TextView.class);
    // The indicator fields are kept as plain View, so no cast is applied.
    target.indicatorDeparture = Utils.findRequiredView(source, R.id.activity_calendar_indicator_departure_view, "field 'indicatorDeparture'");
    target.checkOutTV = Utils.findRequiredViewAsType(source, R.id.activity_calendar_return_check_out_tv, "field 'checkOutTV'", TextView.class);
    target.returnDayTV = Utils.findRequiredViewAsType(source, R.id.activity_calendar_return_day_tv, "field 'returnDayTV'", TextView.class);
    target.returnPriceTV = Utils.findRequiredViewAsType(source, R.id.activity_calendar_return_price_tv, "field 'returnPriceTV'", TextView.class);
    target.indicatorReturn = Utils.findRequiredView(source, R.id.activity_calendar_indicator_return_view, "field 'indicatorReturn'");
    target.indicatorLL = Utils.findRequiredViewAsType(source, R.id.activity_calendar_indicator_ll, "field 'indicatorLL'", LinearLayout.class);
    target.closeImage = Utils.findRequiredViewAsType(source, R.id.activity_calendar_return_close_iv, "field 'closeImage'", ImageView.class);
  }

  /**
   * Mirrors the constructor field for field; a field added there must also be nulled here, or the
   * activity keeps a reference to its old view.
   */
  @Override
  public void unbind() {
    CalendarChooseActivity target = this.target;
    // A second call finds target already null and throws instead of silently doing nothing.
    if (target == null) throw new IllegalStateException("Bindings already cleared.");
    this.target = null;

    target.calendarView = null;
    target.topLL = null;
    target.departureLL = null;
    target.returnLL = null;
    target.checkInTV = null;
    target.departureDayTV = null;
    target.departurePriceTV = null;
    target.indicatorDeparture = null;
    target.checkOutTV = null;
    target.returnDayTV = null;
    target.returnPriceTV = null;
    target.indicatorReturn = null;
    target.indicatorLL = null;
    target.closeImage = null;
  }
}
