package com.quarevel.search;

import com.quarevel.AppRun;
import com.quarevel.entry.TourDataManager;
import com.quarevel.entry.TourSearchData;
import com.quarevel.main.R;
import com.quarevel.mvp.main.MainFragmentActivity;

/** Opens the search box from the app's start: main screen, home-search page, its search row. */
public final class SearchBox {
    private SearchBox() {
    }

    public static SearchToursFragment open() throws Exception {
        AppRun.server();
        TourSearchData.destroy();
        MainFragmentActivity main = AppRun.startApp();
        main.openPage(R.id.item_search);
        AppRun.idle();
        main.getCurrentPage().getView().findViewById(R.id.fragment_index_search_ll).performClick();
        SearchTourOrHotelActivity box = AppRun.follow(main, SearchTourOrHotelActivity.class);
        AppRun.waitUntil(() -> !TourDataManager.getInstance().getDestinationData().isEmpty());
        return (SearchToursFragment) box.getSupportFragmentManager().getFragments().get(0);
    }

    public static String text(SearchToursFragment box, int id) {
        return ((android.widget.TextView) box.getView().findViewById(id)).getText().toString();
    }
}
