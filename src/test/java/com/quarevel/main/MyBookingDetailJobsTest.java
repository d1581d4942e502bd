/*
 * Walks the booking detail screen of a signed-in account's My bookings, from the upcoming list to
 * the detail, its order summary, a passenger's passport and a flight's details. It then moves a
 * passenger onto another flight and changes an arrival flight, checking both the screen and the
 * records the server keeps for the account. contents turns a section's rows into their texts and
 * is also used by the hotel checkout test; changeArrivalFlight is package-visible for the same
 * kind of reuse.
 */
package com.quarevel.main;

import static com.quarevel.AppRun.follow;
import static com.quarevel.AppRun.idle;
import static com.quarevel.Screens.returnTo;
import static com.quarevel.Screens.tap;
import static com.quarevel.AppRun.server;
import static com.quarevel.AppRun.waitUntil;
import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.view.View;
import android.view.ViewGroup;
import android.webkit.WebView;
import android.widget.EditText;
import android.widget.ListView;
import android.widget.TextView;

import com.galvalix.common.entry.BaseLoginInfo;
import com.quarevel.fragment.MyBookingFra;
import com.quarevel.fragment.MyBookingJobsTest;

import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;

import java.util.ArrayList;
import java.util.List;

import stubserver.AccountRoutes;
import stubserver.StandInServer;

@RunWith(RobolectricTestRunner.class)
public class MyBookingDetailJobsTest {

    private StandInServer server;

    @Before
    public void setUp() throws Exception {
        // The server is kept so the test can read the account's bookings it stores after the
        // edits.
        server = server();
        BaseLoginInfo.destroy();
    }

    /** The texts of the content fields of a section's rows. */
    static List<String> contents(ViewGroup section) {
        List<String> texts = new ArrayList<>();
        // Rows without a content field are skipped, so a text's place in the result can differ
        // from its row's child index.
        for (int i = 0; i < section.getChildCount(); i++) {
            TextView content = section.getChildAt(i).findViewById(R.id.booking_detail_content);
            if (content != null) {
                texts.add(content.getText().toString());
            }
        }
        return texts;
    }

    @Test
    public void aBookingShowsItsDetailPassportAndFlightsAndAFlightChangeIsSaved() throws Exception {
        MyBookingFra page = MyBookingJobsTest.openMyBookings("anna@example.com", "travel123");
        ViewGroup upcoming = page.getView().findViewById(R.id.booking_upcoming);
        // The upcoming section fills in later, so the test waits until its first child is the
        // order list before casting it.
        waitUntil(() -> upcoming.getChildCount() > 0 && upcoming.getChildAt(0) instanceof ListView);
        ListView orders = (ListView) upcoming.getChildAt(0);
        tap(orders, 1, R.id.itinerary_ll_content);
        MyBookingProductDetailActivity detail = follow(page.getActivity(), MyBookingProductDetailActivity.class);

        assertEquals("Grand Canyon Day Tour", ((TextView) detail.findViewById(R.id.productName)).getText().toString());
        assertTrue(contents(detail.findViewById(R.id.product_detail_view)).contains("Main Hotel Lobby"));
        assertEquals(List.of("IT-7001", "240.00", "Confirmed"), contents(detail.findViewById(R.id.product_detail_itinerary_view)));
        assertEquals(List.of("2 Travelers", "Anna Lee", "Tom Lee"), contents(detail.findViewById(R.id.product_detail_customers_view)));
        ViewGroup flights = detail.findViewById(R.id.listFlightInfo);
        // Two flights at first; after the second passenger joins the first one's flight, one is
        // left.
        assertEquals(2, flights.getChildCount());

        // the order's summary
        detail.findViewById(R.id.orderSummery).performClick();
        OrderSummeryActivity summary = follow(detail, OrderSummeryActivity.class);
        WebView summaryView = summary.findViewById(R.id.webView);
        waitUntil(() -> shadowOf(summaryView).getLastLoadDataWithBaseURL() != null);
        assertTrue(shadowOf(summaryView).getLastLoadDataWithBaseURL().data.contains("Order QV9001"));

        // a passenger's passport
        ViewGroup customers = detail.findViewById(R.id.product_detail_customers_view);
        customers.getChildAt(1).findViewById(R.id.booking_detail_border).performClick();
        MyBookingPassportActivity passport = follow(detail, MyBookingPassportActivity.class);
        assertEquals("P1234567", ((TextView) passport.findViewById(R.id.tv_PassportNo)).getText().toString());
        assertEquals("Anna Lee", ((TextView) passport.findViewById(R.id.tv_fullName)).getText().toString());

        // a flight's details
        flights.getChildAt(1).findViewById(R.id.booking_detail_border).performClick();
        MyBookingFlightInfoActivity flight = follow(detail, MyBookingFlightInfoActivity.class);
        assertEquals("DL", ((TextView) flight.findViewById(R.id.edt_ArrivalAirLine)).getText().toString());
        assertEquals("303", ((TextView) flight.findViewById(R.id.edt_arrivalFlight)).getText().toString());

        // Tom moves onto Anna's flight
        detail.findViewById(R.id.editFlightInformation).performClick();
        MyBookingEditFlightActivity edit = follow(detail, MyBookingEditFlightActivity.class);
        ListView flightList = edit.findViewById(R.id.listView);
        ListView passengers = edit.findViewById(R.id.travelLView);
        // Checks flight 0 and then picks passenger 2, the one who moves onto that flight.
        tap(flightList, 0, R.id.item_checkbox);
        tap(passengers, 2, com.galvalix.common.R.id.linear);
        edit.findViewById(R.id.submit).performClick();
        waitUntil(edit::isFinishing);
        // Goes back from the edit screen to the detail, whose flight list is then read again.
        returnTo(detail, edit);

        assertEquals(1, flights.getChildCount());
        // Stock 1 is the passenger who moved; it now carries the arrival airline and flight of the
        // flight checked above.
        AccountRoutes.Stock tom = AccountRoutes.of(server).bookingsOf("anna@example.com").get(0).entries.get(0).stocks.get(1);
        assertEquals("UA", tom.flight.get("arrival_airline"));
        assertEquals("101", tom.flight.get("arrival_flight"));

        changeArrivalFlight(detail, "909");
        AccountRoutes.Order booked = AccountRoutes.of(server).bookingsOf("anna@example.com").get(0);
        assertEquals("909", booked.entries.get(0).stocks.get(1).flight.get("arrival_flight"));
    }

    /**
     * Edit Flight Information: the flight's form shows the tour's arrival and return airports, and
     * the arrival flight changed there is sent.
     */
    static void changeArrivalFlight(MyBookingProductDetailActivity detail, String flightNumber) throws Exception {
        // Opens the flight list, then its right-hand button opens the form for the flight's
        // details.
        detail.findViewById(R.id.editFlightInformation).performClick();
        MyBookingEditFlightActivity flights = follow(detail, MyBookingEditFlightActivity.class);
        flights.findViewById(R.id.view_right).performClick();
        EditFlightInfoActivity form = follow(flights, EditFlightInfoActivity.class);
        assertEquals(View.VISIBLE, form.findViewById(R.id.tv_arrivalAirport).getVisibility());
        assertEquals(View.VISIBLE, form.findViewById(R.id.tv_returnAirport).getVisibility());
        ((EditText) form.findViewById(R.id.edt_arrivalFlight)).setText(flightNumber);
        // The same right-hand button on the form saves it; the list screen's submit then sends the
        // change, and waiting for it to finish means the server has it before the caller reads it.
        form.findViewById(R.id.view_right).performClick();
        returnTo(flights, form);
        flights.findViewById(R.id.submit).performClick();
        waitUntil(flights::isFinishing);
    }
}
