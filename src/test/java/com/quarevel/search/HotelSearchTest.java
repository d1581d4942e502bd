/*
 * Runs hotel searches through the hotels tab of the search screen and checks the results list, the
 * rooms and guests picker, and the calendar. HotelRun drives the tab and the search, and follow
 * hands each newly started screen to the test. Results from the picker go back through the
 * opener's shadow with receiveResult. Hotel form state lives in HotelForm; one test clears it
 * before the search screen reopens, so the city shown there can only come from the intent.
 */
package com.quarevel.search;

import static com.quarevel.HotelRun.openHotelsTab;
import static com.quarevel.HotelRun.search;
import static com.quarevel.AppRun.follow;
import static com.quarevel.AppRun.idle;
import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.content.Intent;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ListAdapter;
import android.widget.ListView;
import android.widget.TextView;

import androidx.appcompat.app.AlertDialog;
import androidx.viewpager.widget.ViewPager;

import com.galvalix.common.activity.hotel.BaseHotelPickRoomActivity;
import com.galvalix.common.activity.tab.CalendarChooseActivity;
import com.galvalix.common.entry.HotelForm;
import com.galvalix.common.entry.hotelModel.Hotel;
import com.galvalix.common.entry.xmlModel.ChildAge;
import com.galvalix.common.utils.HotelUtils;
import com.quarevel.HotelRun;
import com.quarevel.main.R;
import com.quarevel.main.WebViewHotelSearchResultActivity;

import org.junit.BeforeClass;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.shadows.ShadowDialog;
import org.robolectric.shadows.ShadowToast;

import java.util.ArrayList;
import java.util.List;

@RunWith(RobolectricTestRunner.class)
public class HotelSearchTest {

    @BeforeClass
    public static void pointHotelService() throws Exception {
        // Runs once per class, before any test opens the hotels tab, so the searches below go to
        // the test server.
        HotelRun.pointHotelServiceAtServer();
    }

    /**
     * Reads the hotel names straight from the results list's adapter, in adapter order, without
     * laying the list out.
     */
    private static List<String> hotelNames(WebViewHotelSearchResultActivity results) {
        ListAdapter adapter = ((ListView) results.findViewById(R.id.hotel_result_lv)).getAdapter();
        List<String> names = new ArrayList<>();
        for (int i = 0; i < adapter.getCount(); i++) {
            names.add(((Hotel) adapter.getItem(i)).getProductName());
        }
        return names;
    }

    @Test
    public void searchingACityListsItsHotelsWithRoomsForTheStay() throws Exception {
        WebViewHotelSearchResultActivity results = search(openHotelsTab(), "New York", 1, 3);

        // the summer lodge is closed in winter
        assertEquals(List.of("Harbor View Hotel", "Midtown Budget Inn"), hotelNames(results));
        ListView list = results.findViewById(R.id.hotel_result_lv);
        // Asks for the first row with no view to reuse, so the adapter inflates a fresh one.
        View row = list.getAdapter().getView(0, null, list);
        assertEquals("$189.00", ((TextView) row.findViewById(R.id.current_price)).getText().toString());
        // the harbor hotel has a fitness centre, the budget inn none: the row's view, reused for the inn, shows none
        assertEquals(View.VISIBLE, row.findViewById(R.id.fitness).getVisibility());
        // Handing the first row back as the view to reuse shows whether the adapter resets the
        // fitness icon or keeps the earlier hotel's state.
        View reused = list.getAdapter().getView(1, row, list);
        assertEquals("fitness icon (8 = GONE)", View.GONE, reused.findViewById(R.id.fitness).getVisibility());

        // Modify goes back to the hotels tab with the city of this search, handed over in the intent
        results.findViewById(R.id.view_right).performClick();
        // With the form cleared here, the destination shown on the reopened screen cannot come
        // from HotelForm.
        HotelForm.destroy();
        SearchTourOrHotelActivity modify = follow(results, SearchTourOrHotelActivity.class);
        ViewPager pages = modify.findViewById(R.id.activity_search_vg);
        // Page 1 of the search pager is the hotels tab.
        assertEquals(1, pages.getCurrentItem());
        // The hotels tab fragment is taken from the pager adapter so that its destination view can
        // be read.
        View hotelsTab = ((SearchFragmentAdapter) pages.getAdapter()).getItem(1).getView();
        assertEquals("New York", ((TextView) hotelsTab.findViewById(R.id.tab_hotel_destination_tv)).getText().toString());
    }

    @Test
    public void twoRoomsLeaveOutTheHotelWithOneRoomFree() throws Exception {
        SearchHotelsFragment tab = openHotelsTab();
        // twoRooms sets up two rooms, and the summary line confirms three adults and no children
        // in all.
        HotelRun.twoRooms(tab);
        assertEquals("Room:2 Adult:3 Child:0", ((TextView) tab.getView().findViewById(R.id.tab_hotel_rooms_tv)).getText().toString());

        // The same search with two rooms drops the budget inn, which has one room free, and keeps
        // the harbor hotel.
        assertEquals(List.of("Harbor View Hotel"), hotelNames(search(tab, "New York", 1, 3)));
    }

    /** Taps a child's age row in the room picker and picks the age in the list it opens. */
    private static void pickAge(View ageRow, int years) {
        ageRow.findViewById(R.id.peopleAge).performClick();
        AlertDialog ages = (AlertDialog) ShadowDialog.getLatestDialog();
        assertTrue("the age row left opens no list of ages", ages.isShowing());
        // The ages list starts at 1, so an age of years sits at position years - 1; for example, 5
        // is position 4.
        ages.getListView().performItemClick(null, years - 1, 0);
        idle();
    }

    @Test
    public void aChildTakenOffLeavesTheOtherChildsAgeToSearchWith() throws Exception {
        SearchHotelsFragment tab = openHotelsTab();
        tab.getView().findViewById(R.id.tab_hotel_rooms_ll).performClick();
        // Peeks at the picker's start intent without consuming it, so follow can still take the
        // started screen and the result can later be matched to this intent.
        Intent pickRooms = shadowOf(tab.getActivity()).peekNextStartedActivityForResult().intent;
        BaseHotelPickRoomActivity picker = follow(tab.getActivity(), BaseHotelPickRoomActivity.class);
        // the room: its number, the adults' and the children's counters, then an age row for each child
        ViewGroup room = (ViewGroup) ((ViewGroup) picker.findViewById(R.id.pick_ll_parent)).getChildAt(0);
        ViewGroup children = room.getChildAt(2).findViewById(R.id.item_pick_room_traveller_AS);
        // Two clicks on the children counter's child 2 add two children, which brings age rows 3
        // and 4 into the room.
        children.getChildAt(2).performClick();
        children.getChildAt(2).performClick();
        pickAge(room.getChildAt(3), 5);
        pickAge(room.getChildAt(4), 9);
        // Child 0 of the counter takes one child off, leaving a single age row at index 3, whose
        // age is set next.
        children.getChildAt(0).performClick();
        pickAge(room.getChildAt(3), 7);
        picker.findViewById(R.id.view_right).performClick();
        // Hands the picker's result back to the tab's activity with the peeked intent, as Android
        // would on return.
        shadowOf(tab.getActivity()).receiveResult(pickRooms, shadowOf(picker).getResultCode(), shadowOf(picker).getResultIntent());

        // the room info the search sends: one child, of the age just picked
        List<Integer> ages = new ArrayList<>();
        // HotelUtils parses the room info held in HotelForm, and the child ages of the first room
        // are collected from it.
        for (ChildAge age : HotelUtils.getRoomInfo(HotelForm.getInstance().getRoomInfo()).getRoomInfo().get(0).getChildAges().getChildAge()) {
            ages.add(age.getAge());
        }
        assertEquals(List.of(7), ages);
    }

    @Test
    public void theCalendarWaitsForTheCheckOutDay() throws Exception {
        SearchHotelsFragment tab = openHotelsTab();
        tab.getView().findViewById(R.id.tab_hotel_dates_ll).performClick();
        CalendarChooseActivity calendar = follow(tab.getActivity(), CalendarChooseActivity.class);
        // Only one date is picked, so when Done is tapped there is still no check-out day.
        calendar.onDateSelected(calendar.findViewById(R.id.activity_calendar_calendarView), HotelRun.day(2), true);
        calendar.findViewById(R.id.view_right).performClick();

        // The toast asks for the check-out date, and the calendar stays open.
        assertEquals(calendar.getString(R.string.please_select_date, calendar.getString(R.string.hotel_check_out)),
                ShadowToast.getTextOfLatestToast());
        assertFalse(calendar.isFinishing());
    }
}
