package com.galvalix.common.activity.hotel;

import android.content.Intent;
import android.os.Bundle;

import com.galvalix.common.activity.CompanyBaseActivity;
import com.galvalix.common.activity.HotelWebViewActivity;
import com.galvalix.common.entry.HotelForm;

/**
 * Entry point for hotel search results. The results are a web page, so this screen hands the
 * shared HotelForm to jumpToWebViewActivity and closes; subclasses decide where the search goes.
 */
public class BaseHotelSearchResultActivity extends CompanyBaseActivity {

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        jumpToWebViewActivity(HotelForm.getInstance());
        finish();
    }

    /**
     * Opens the hotel results web page, which builds its address from the same HotelForm.
     */
    protected void jumpToWebViewActivity(HotelForm form) {
        Intent intent = new Intent(this, HotelWebViewActivity.class);
        startActivity(intent);
    }
}
