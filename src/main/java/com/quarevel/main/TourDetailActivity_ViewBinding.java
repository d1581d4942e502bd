/*
 * Connects six view fields of TourDetailActivity to views looked up by id and releases them on
 * unbind. The one-argument constructor searches the activity window's decor view, so the layout
 * must already be set. findRequiredViewAsType fails on a missing or mistyped view and names the
 * quoted field in the error. unbind clears the target reference before nulling the fields, so
 * calling it twice throws IllegalStateException.
 */
package com.quarevel.main;

import android.view.View;
import android.widget.LinearLayout;
import android.widget.TextView;

import butterknife.Unbinder;
import butterknife.internal.Utils;

public class TourDetailActivity_ViewBinding implements Unbinder {
  private TourDetailActivity target;

  public TourDetailActivity_ViewBinding(TourDetailActivity target) {
    this(target, target.getWindow().getDecorView());
  }

  public TourDetailActivity_ViewBinding(TourDetailActivity target, View source) {
    this.target = target;

    // Assigning directly only works because these fields are visible within the package.
    target.mTdTvPromotionsInformation = Utils.findRequiredViewAsType(source, R.id.td_tv_promotions_information, "field 'mTdTvPromotionsInformation'", TextView.class);
    target.mDiscountInfoInformation = Utils.findRequiredViewAsType(source, R.id.discount_info_information, "field 'mDiscountInfoInformation'", TextView.class);
    target.mLlDiscountInformationOneLine = Utils.findRequiredViewAsType(source, R.id.ll_discount_information_one_line, "field 'mLlDiscountInformationOneLine'", LinearLayout.class);
    target.mOfferEndsInformation = Utils.findRequiredViewAsType(source, R.id.offer_ends_information, "field 'mOfferEndsInformation'", TextView.class);
    target.mEarlyBookingInformation = Utils.findRequiredViewAsType(source, R.id.early_booking_information, "field 'mEarlyBookingInformation'", TextView.class);
    target.mLlDiscountInformationTwoLine = Utils.findRequiredViewAsType(source, R.id.ll_discount_information_two_line, "field 'mLlDiscountInformationTwoLine'", LinearLayout.class);
  }

  @Override
  public void unbind() {
    TourDetailActivity target = this.target;
    // A second unbind reaches this line with a null target and fails.
    if (target == null) throw new IllegalStateException("Bindings already cleared.");
    this.target = null;

    target.mTdTvPromotionsInformation = null;
    target.mDiscountInfoInformation = null;
    target.mLlDiscountInformationOneLine = null;
    target.mOfferEndsInformation = null;
    target.mEarlyBookingInformation = null;
    target.mLlDiscountInformationTwoLine = null;
  }
}
