package com.quarevel;

import static com.quarevel.AppRun.follow;
import static com.quarevel.AppRun.idle;
import static com.quarevel.AppRun.server;
import static com.quarevel.AppRun.startApp;
import static com.quarevel.AppRun.waitUntil;
import static org.robolectric.Shadows.shadowOf;

import android.app.Application;
import android.content.Intent;
import android.os.Bundle;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ListView;

import androidx.appcompat.app.AlertDialog;
import androidx.viewpager.widget.ViewPager;

import com.galvalix.common.activity.hotel.BaseHotelPickRoomActivity;
import com.galvalix.common.activity.tab.CalendarChooseActivity;
import com.galvalix.common.entry.HotelForm;
import com.galvalix.common.entry.HotelSearchData;
import com.prolificinteractive.materialcalendarview.CalendarDay;
import com.prolificinteractive.materialcalendarview.MaterialCalendarView;
import com.quarevel.main.R;
import com.quarevel.main.WebViewHotelSearchResultActivity;
import com.quarevel.mvp.main.MainFragmentActivity;
import com.quarevel.search.SearchFragmentAdapter;
import com.quarevel.search.SearchHotelsFragment;
import com.quarevel.search.SearchTourOrHotelActivity;

import org.robolectric.RuntimeEnvironment;
import org.robolectric.shadows.ShadowDialog;

import java.util.Calendar;

import stubserver.HotelRoutes;

/**
 * The hotel search as a person makes it from the app's start: home search row → hotels tab →
 * city, dates → search.
 */
public final class HotelRun {
    private HotelRun() {
    }

    /** The hotel service setting is read when the app's classes load: set it before that. */
    public static void pointHotelServiceAtServer() throws Exception {
        System.setProperty("galvalix.hotelWS", server().url() + HotelRoutes.SOAP_PATH);
    }

    /**
     * The map needs the Play services version tag that play-services-basement's manifest brings
     * into a merged manifest; this build does not merge library manifests.
     */
    public static void declarePlayServicesVersion() throws Exception {
        Application app = RuntimeEnvironment.getApplication();
        Bundle metaData = new Bundle();
        metaData.putInt("com.google.android.gms.version", 12451000);
        shadowOf(app.getPackageManager()).getInternalMutablePackageInfo(app.getPackageName())
                .applicationInfo.metaData = metaData;
    }

    /** A day counted from today. */
    public static CalendarDay day(int fromToday) {
        Calendar day = Calendar.getInstance();
        day.add(Calendar.DAY_OF_MONTH, fromToday);
        return CalendarDay.from(day);
    }

    /** Opens the hotels tab of the search screen from the main screen. */
    public static SearchHotelsFragment openHotelsTab() throws Exception {
        return openHotelsTab(startApp());
    }

    public static SearchHotelsFragment openHotelsTab(MainFragmentActivity main) throws Exception {
        HotelForm.destroy();
        main.openPage(R.id.item_search);
        idle();
        main.getCurrentPage().getView().findViewById(R.id.fragment_index_search_ll).performClick();
        SearchTourOrHotelActivity search = follow(main, SearchTourOrHotelActivity.class);
        ViewPager pages = search.findViewById(R.id.activity_search_vg);
        pages.setCurrentItem(1);
        idle();
        waitUntil(() -> !HotelSearchData.getInstance().getDesCityList(false).isEmpty());
        return (SearchHotelsFragment) ((SearchFragmentAdapter) pages.getAdapter()).getItem(1);
    }

    /** Asks for two rooms on the hotels tab: "Room:2 Adult:3 Child:0". */
    public static void twoRooms(SearchHotelsFragment tab) throws Exception {
        tab.getView().findViewById(R.id.tab_hotel_rooms_ll).performClick();
        Intent pickRooms = shadowOf(tab.getActivity()).peekNextStartedActivityForResult().intent;
        BaseHotelPickRoomActivity picker = follow(tab.getActivity(), BaseHotelPickRoomActivity.class);
        ViewGroup roomCount = picker.findViewById(R.id.fragment_hotel_room_AS);
        roomCount.getChildAt(2).performClick();
        picker.findViewById(R.id.view_right).performClick();
        shadowOf(tab.getActivity()).receiveResult(pickRooms, shadowOf(picker).getResultCode(), shadowOf(picker).getResultIntent());
    }

    /** Picks the city and the stay on the hotels tab and searches; returns the results screen. */
    public static WebViewHotelSearchResultActivity search(SearchHotelsFragment tab, String city, int checkIn,
                                                          int checkOut) throws Exception {
        View page = tab.getView();
        page.findViewById(R.id.tab_hotel_destination_ll).performClick();
        AlertDialog cities = (AlertDialog) ShadowDialog.getLatestDialog();
        ListView list = cities.getListView();
        list.performItemClick(null, HotelSearchData.getInstance().getDesCityList(false).indexOf(city), 0);
        idle();

        page.findViewById(R.id.tab_hotel_dates_ll).performClick();
        CalendarChooseActivity calendar = follow(tab.getActivity(), CalendarChooseActivity.class);
        ((MaterialCalendarView) calendar.findViewById(R.id.activity_calendar_calendarView))
                .selectRange(day(checkIn), day(checkOut));
        calendar.findViewById(R.id.view_right).performClick();
        idle();

        page.findViewById(R.id.tab_hotel_search_btn).performClick();
        WebViewHotelSearchResultActivity results = follow(tab.getActivity(), WebViewHotelSearchResultActivity.class);
        ListView hotels = results.findViewById(R.id.hotel_result_lv);
        waitUntil(() -> hotels.getAdapter() != null);
        return results;
    }
}
