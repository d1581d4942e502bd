/*
 * Checks the my-bookings page of a signed-in user: the upcoming list, then the past list once its
 * tab is chosen and again after a wider day range, and the empty message for an account with no
 * bookings. openMyBookings signs in through the cart page and switches the main screen's page.
 * rows flattens a list's adapter into order codes and itinerary ids, so a whole list can be
 * compared at once.
 */
package com.quarevel.fragment;

import static com.quarevel.AppRun.idle;
import static com.quarevel.AppRun.server;
import static com.quarevel.AppRun.waitUntil;
import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertTrue;

import android.view.View;
import android.view.ViewGroup;
import android.widget.ListView;
import android.widget.Spinner;
import android.widget.TextView;

import com.galvalix.common.entry.BaseLoginInfo;
import com.quarevel.Screens;
import com.quarevel.entry.OrderItem;
import com.quarevel.entry.OrderItemType;
import com.quarevel.main.R;
import com.quarevel.mvp.main.MainFragmentActivity;

import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;

import java.util.ArrayList;
import java.util.List;

@RunWith(RobolectricTestRunner.class)
public class MyBookingJobsTest {

    @Before
    public void setUp() throws Exception {
        server();
        // Clears the static login so that Screens.signedIn finds the cart page's sign-in button
        // shown.
        BaseLoginInfo.destroy();
    }

    /** Starts the app, signs in and opens my bookings. */
    public static MyBookingFra openMyBookings(String email, String password) throws Exception {
        MainFragmentActivity main = Screens.signedIn(email, password);
        main.openPage(R.id.item_my_booking);
        idle();
        return (MyBookingFra) main.getCurrentPage();
    }

    /** The rows a bookings list shows: "order code" for a header, "itinerary id" for a product. */
    public static List<String> rows(ViewGroup list) {
        List<String> rows = new ArrayList<>();
        // The container is filled later; once loaded its first child is the ListView, which listed
        // checks before any caller reaches this cast.
        ListView listView = (ListView) list.getChildAt(0);
        for (int i = 0; i < listView.getAdapter().getCount(); i++) {
            OrderItem item = (OrderItem) listView.getAdapter().getItem(i);
            // Header rows carry an order and product rows a sales entry; e.g. adapter items [order
            // QV9001, product IT-7001] give ["QV9001", "IT-7001"].
            rows.add(item.getOrderItemType() == OrderItemType.OrderContent
                    ? item.getOrderContent().getOrderId() : item.getSalesEntry().getItineraryId());
        }
        return rows;
    }

    public static boolean listed(ViewGroup list) {
        // While loading, the container has no child, and with no bookings it holds another view
        // (the no-result text), so in both cases this is false.
        return list.getChildCount() > 0 && list.getChildAt(0) instanceof ListView;
    }

    @Test
    public void theBookingsListShowsUpcomingThenPastByTheChosenRange() throws Exception {
        MyBookingFra page = openMyBookings("anna@example.com", "travel123");
        View root = page.getView();
        ViewGroup upcoming = root.findViewById(R.id.booking_upcoming);
        waitUntil(() -> listed(upcoming));
        // nearest first, each order's header before its products
        assertEquals(List.of("QV9001", "IT-7001", "QV9002", "IT-7002"), rows(upcoming));

        root.findViewById(R.id.button_two).performClick();
        ViewGroup past = root.findViewById(R.id.booking_past_list);
        waitUntil(() -> listed(past));
        assertEquals(List.of("QV8001", "IT-6001"), rows(past));

        Spinner range = root.findViewById(R.id.last_days_spinner);
        range.setSelection(2); // "Last 90 days"
        // Waiting for four rows, and not just for any list, skips the two-row list still shown
        // from the previous range.
        waitUntil(() -> listed(past) && rows(past).size() == 4);
        // the latest first
        assertEquals(List.of("QV8001", "IT-6001", "QV7001", "IT-5001"), rows(past));
    }

    @Test
    public void aUserWithNoBookingsIsToldSo() throws Exception {
        MyBookingFra page = openMyBookings("dana@example.com", "harbour77");
        ViewGroup upcoming = page.getView().findViewById(R.id.booking_upcoming);
        waitUntil(() -> upcoming.getChildCount() > 0);
        assertEquals("You have no bookings yet.", ((TextView) upcoming.findViewById(R.id.noResult)).getText().toString());
        // The sign-in prompt stays hidden, so the empty message is not caused by the user being
        // signed out.
        assertTrue(page.getView().findViewById(R.id.fl_login).getVisibility() == View.GONE);
    }
}
