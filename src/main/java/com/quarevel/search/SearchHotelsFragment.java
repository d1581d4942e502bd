/*
 * Hotel search tab that, when its base class asks for departure data, reads hotel destination
 * cities from the local database. If cities are found they are placed in the HotelSearchData
 * singleton; if none are found, QuareVelTools.TourDataInit is started on the host activity to load
 * the data.
 */
package com.quarevel.search;

import android.content.Context;
import android.os.Bundle;

import com.galvalix.common.activity.CompanyBaseActivity;
import com.galvalix.common.activity.tab.BaseTabHotelFragment;
import com.galvalix.common.entry.BaseCity;
import com.galvalix.common.entry.HotelSearchData;
import com.galvalix.common.utils.LanguageUtils;
import com.quarevel.tools.QuareVelTools;
import com.quarevel.util.DBHelper;
import com.quarevel.util.SearchDataHelper;

import java.util.List;

public class SearchHotelsFragment extends BaseTabHotelFragment {
    public static SearchHotelsFragment newInstance(Bundle arguments) {
        SearchHotelsFragment fragment = new SearchHotelsFragment();
        fragment.setArguments(arguments);
        return fragment;
    }

    @Override
    protected void optionDepartureMap() {
        // getHotelSearchData returns true only when the database has no cities, so TourDataInit
        // runs only then.
        if (getHotelSearchData(getContext())) {
            QuareVelTools.TourDataInit((CompanyBaseActivity)getActivity(), false);
        }
    }

    /**
     * Returns true when no cities are stored, and false after loading them into HotelSearchData.
     * The try-with-resources closes the DBHelper before the result is used.
     */
    private boolean getHotelSearchData(Context context) {
        boolean isChinese = LanguageUtils.isChinese();
        List<BaseCity> cities;
        try (DBHelper dbHelper = new DBHelper(context)) {
            // The helper gets the inverse of the Chinese-locale flag, while setDestinationsList
            // below gets the flag itself.
            SearchDataHelper helper = new SearchDataHelper(dbHelper, !isChinese);
            cities = helper.getHotelDestion();
        }

        if (cities == null || cities.size() == 0) {
            return true;
        } else { // 已经加载出来了数据
            HotelSearchData.getInstance().setDestinationsList(cities, isChinese);
            return false;
        }
    }
}
