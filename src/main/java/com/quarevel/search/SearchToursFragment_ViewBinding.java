/*
 * Binds the search-tours fragment's views from its inflated layout into the fragment's fields, and
 * clears them again later. The constructor looks up each view in source by resource id, checks its
 * type and stores it on target. unbind nulls each of those same fields and drops the reference to
 * target. The binding works once only: after unbind, a second call throws, so each new view needs
 * a new binding.
 */
package com.quarevel.search;

import android.view.View;
import android.widget.Button;
import android.widget.EditText;
import android.widget.ImageView;
import android.widget.RelativeLayout;
import android.widget.ScrollView;
import android.widget.TextView;

import butterknife.Unbinder;
import butterknife.internal.Utils;

import com.quarevel.main.R;

public class SearchToursFragment_ViewBinding implements Unbinder {
  /**
   * The fragment whose fields are filled. unbind sets this to null, which is how a repeated unbind
   * is detected.
   */
  private SearchToursFragment target;

  /**
   * Each lookup is required: Utils.findRequiredViewAsType fails when the id is not in source or
   * the view is not of the given class, and the quoted field text names the field in that error. A
   * field renamed or retyped in the fragment, or an id changed in the layout, must be changed here
   * too.
   */
  public SearchToursFragment_ViewBinding(SearchToursFragment target, View source) {
    this.target = target;

    target.destinationIV = Utils.findRequiredViewAsType(source, R.id.pic_map_to, "field 'destinationIV'", ImageView.class);
    target.departureCityIV = Utils.findRequiredViewAsType(source, R.id.pic_map, "field 'departureCityIV'", ImageView.class);
    target.durationIV = Utils.findRequiredViewAsType(source, R.id.pic_duration, "field 'durationIV'", ImageView.class);
    target.startDateIV = Utils.findRequiredViewAsType(source, R.id.pic_start_date, "field 'startDateIV'", ImageView.class);
    target.keywordsIV = Utils.findRequiredViewAsType(source, R.id.pic_keys, "field 'keywordsIV'", ImageView.class);
    target.destinationTextTV = Utils.findRequiredViewAsType(source, R.id.sp_tv_dest, "field 'destinationTextTV'", TextView.class);
    target.departureCityTextTV = Utils.findRequiredViewAsType(source, R.id.sp_tv_depart, "field 'departureCityTextTV'", TextView.class);
    target.durationTextTV = Utils.findRequiredViewAsType(source, R.id.sp_tv_duration, "field 'durationTextTV'", TextView.class);
    target.startDatesTextTV = Utils.findRequiredViewAsType(source, R.id.sp_start_dates, "field 'startDatesTextTV'", TextView.class);
    target.keywordsET = Utils.findRequiredViewAsType(source, R.id.fragment_search_tours_keywords_et, "field 'keywordsET'", EditText.class);
    target.destinationTitleTV = Utils.findRequiredViewAsType(source, R.id.tv_to, "field 'destinationTitleTV'", TextView.class);
    target.departureTitleTV = Utils.findRequiredViewAsType(source, R.id.tv_from, "field 'departureTitleTV'", TextView.class);
    target.durationTitleTV = Utils.findRequiredViewAsType(source, R.id.tv_dur, "field 'durationTitleTV'", TextView.class);
    target.startDatesTitleTV = Utils.findRequiredViewAsType(source, R.id.tv_start_dates, "field 'startDatesTitleTV'", TextView.class);
    target.searchBtn = Utils.findRequiredViewAsType(source, R.id.sp_btn_search, "field 'searchBtn'", Button.class);
    // This id is taken from the com.galvalix.common R class rather than this app's R, but the view
    // is still looked up inside the same source view.
    target.matchesTV = Utils.findRequiredViewAsType(source, com.galvalix.common.R.id.matches, "field 'matchesTV'", TextView.class);
    target.destinationRL = Utils.findRequiredViewAsType(source, R.id.fragment_search_tours_destination_rl, "field 'destinationRL'", RelativeLayout.class);
    target.departureRL = Utils.findRequiredViewAsType(source, R.id.fragment_search_tours_departure_rl, "field 'departureRL'", RelativeLayout.class);
    target.durationRL = Utils.findRequiredViewAsType(source, R.id.sp_lay_duration, "field 'durationRL'", RelativeLayout.class);
    target.startDatesRL = Utils.findRequiredViewAsType(source, R.id.fragment_search_tours_start_dates_rl, "field 'startDatesRL'", RelativeLayout.class);
    target.destinationCloseIV = Utils.findRequiredViewAsType(source, R.id.fragment_search_tours_destination_close_iv, "field 'destinationCloseIV'", ImageView.class);
    target.departureCloseIV = Utils.findRequiredViewAsType(source, R.id.fragment_search_tours_departure_close_iv, "field 'departureCloseIV'", ImageView.class);
    target.durationCloseIV = Utils.findRequiredViewAsType(source, R.id.fragment_search_tours_duration_close_iv, "field 'durationCloseIV'", ImageView.class);
    target.startDatesCloseIV = Utils.findRequiredViewAsType(source, R.id.fragment_search_tours_dates_close_iv, "field 'startDatesCloseIV'", ImageView.class);
    target.keywordsCloseIV = Utils.findRequiredViewAsType(source, R.id.fragment_search_tours_keywords_close_iv, "field 'keywordsCloseIV'", ImageView.class);
    target.scrollView = Utils.findRequiredViewAsType(source, R.id.sp_sv_1, "field 'scrollView'", ScrollView.class);
  }

  @Override
  public void unbind() {
    // The reference is copied to a local and the field is cleared before the views are nulled, so
    // the check below fails on any later call.
    SearchToursFragment target = this.target;
    if (target == null) throw new IllegalStateException("Bindings already cleared.");
    this.target = null;

    // Every field set in the constructor is nulled here, so the fragment keeps no view references
    // after unbinding. A field added to the constructor needs a matching line in this list.
    target.destinationIV = null;
    target.departureCityIV = null;
    target.durationIV = null;
    target.startDateIV = null;
    target.keywordsIV = null;
    target.destinationTextTV = null;
    target.departureCityTextTV = null;
    target.durationTextTV = null;
    target.startDatesTextTV = null;
    target.keywordsET = null;
    target.destinationTitleTV = null;
    target.departureTitleTV = null;
    target.durationTitleTV = null;
    target.startDatesTitleTV = null;
    target.searchBtn = null;
    target.matchesTV = null;
    target.destinationRL = null;
    target.departureRL = null;
    target.durationRL = null;
    target.startDatesRL = null;
    target.destinationCloseIV = null;
    target.departureCloseIV = null;
    target.durationCloseIV = null;
    target.startDatesCloseIV = null;
    target.keywordsCloseIV = null;
    target.scrollView = null;
  }
}
