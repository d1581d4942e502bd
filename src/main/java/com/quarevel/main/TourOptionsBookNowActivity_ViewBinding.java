/*
 * Looks up the eleven views a TourOptionsBookNowActivity needs by id and stores them straight into
 * its fields, then clears those same fields on unbind. The constructor must run after the
 * activity's layout is set, because every lookup is required and ButterKnife's Utils throws an
 * IllegalStateException naming the field when an id is missing or the view has another type.
 */
package com.quarevel.main;

import android.view.View;
import android.widget.LinearLayout;
import android.widget.TextView;

import androidx.recyclerview.widget.RecyclerView;

import butterknife.Unbinder;
import butterknife.internal.Utils;

import com.galvalix.common.widget.SwitchButton;

public class TourOptionsBookNowActivity_ViewBinding implements Unbinder {
  /**
   * Non-null from construction until unbind, which uses null here to detect a second call.
   */
  private TourOptionsBookNowActivity target;

  public TourOptionsBookNowActivity_ViewBinding(TourOptionsBookNowActivity target) {
    // Searching from the window's decor view covers the whole content hierarchy, so this form
    // suits an activity that has already called setContentView.
    this(target, target.getWindow().getDecorView());
  }

  public TourOptionsBookNowActivity_ViewBinding(TourOptionsBookNowActivity target, View source) {
    this.target = target;

    target.optionsRV = Utils.findRequiredViewAsType(source, R.id.activity_tour_options_rv, "field 'optionsRV'", RecyclerView.class);
    target.priceIntegerTV = Utils.findRequiredViewAsType(source, R.id.activity_tour_options_price_integer_tv, "field 'priceIntegerTV'", TextView.class);
    target.priceDecimalsTV = Utils.findRequiredViewAsType(source, R.id.activity_tour_options_price_decimals_tv, "field 'priceDecimalsTV'", TextView.class);
    target.addToCartTV = Utils.findRequiredViewAsType(source, R.id.activity_tour_options_add_to_cart, "field 'addToCartTV'", TextView.class);

    target.sbToBeAdvised = Utils.findRequiredViewAsType(source, R.id.sb_to_be_advised, "field 'sbToBeAdvised'", SwitchButton.class);
    target.llFlightInfo = Utils.findRequiredViewAsType(source, R.id.ll_flight_info, "field 'llFlightInfo'",  LinearLayout.class);
    target.ll_item_flight_info_option = Utils.findRequiredViewAsType(source, R.id.ll_item_flight_info_option, "field 'll_item_flight_info_option'",  LinearLayout.class);
    target.contentTV = Utils.findRequiredViewAsType(source, R.id.item_tour_options_content, "field \'contentTV\'", TextView.class);

    // Bound with findRequiredView rather than the typed form, so the field receives a plain View
    // with no cast.
    target.item_tour_options_line = Utils.findRequiredView(source, R.id.item_tour_options_line, "field 'item_tour_options_line'");
    target.tv_to_be_advice = Utils.findRequiredViewAsType(source, R.id.tv_to_be_advice, "field 'tv_to_be_advice'", TextView.class);
    target.tv_flight_info = Utils.findRequiredViewAsType(source, R.id.tv_flight_info, "field 'tv_flight_info'", TextView.class);

  }

  @Override
  public void unbind() {
    TourOptionsBookNowActivity target = this.target;
    if (target == null) throw new IllegalStateException("Bindings already cleared.");
    // Dropping the target first makes a later unbind call fail fast instead of clearing the
    // activity again; the field list below must match the constructor's one for one.
    this.target = null;

    target.optionsRV = null;
    target.priceIntegerTV = null;
    target.priceDecimalsTV = null;
    target.addToCartTV = null;

    target.sbToBeAdvised = null;
    target.llFlightInfo = null;
    target.ll_item_flight_info_option = null;
    target.contentTV = null;

    target.item_tour_options_line = null;
    target.tv_to_be_advice = null;
    target.tv_flight_info = null;
  }
}
