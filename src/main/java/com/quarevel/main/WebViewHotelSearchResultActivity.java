/*
 * Replaces the base hotel-result screen's jump to a web view with a launch of
 * SearchTourOrHotelActivity, passing the form's destination, check-in and check-out values.
 */
package com.quarevel.main;

import android.content.Intent;
import android.os.Bundle;

import com.galvalix.common.activity.hotel.BaseHotelSearchResultActivity;
import com.galvalix.common.entry.HotelForm;
import com.quarevel.search.SearchTourOrHotelActivity;

public class WebViewHotelSearchResultActivity extends BaseHotelSearchResultActivity {

    @Override
    protected void jumpToWebViewActivity(HotelForm form) {
        String city = form.getDestination();
        Bundle bundle = new Bundle();
        bundle.putString("cityName", city);
        bundle.putString("check_in", form.getCheck_in());
        bundle.putString("check_out", form.getCheck_out());
        // Both isWebView, put in the bundle, and isWebViewToHotels, set directly, end up as
        // boolean extras of the same intent.
        bundle.putBoolean("isWebView", true);
        Intent intent = new Intent();
        intent.putExtras(bundle);
        intent.putExtra("isWebViewToHotels", true);
        intent.setClass(this, SearchTourOrHotelActivity.class);
        startActivity(intent);
    }
}
