/*
 * Drives the hotel booking flow of the app on Robolectric against a local server, from a New York
 * search through the checkout screen to payment and a placed order. Each test starts signed out
 * with the server's bookings emptied, so the first press of the checkout button always leads to
 * sign-in; signInAndPay relies on that order. The bookFirstRoom overloads let a test begin at the
 * tab or at a results screen it already has, and every path ends once the tax field is filled.
 * Bookings, prices and guest lines are then read from PaymentInfo and the server's booking
 * records.
 */
package com.quarevel.main;

import static com.quarevel.AppRun.follow;
import static com.quarevel.AppRun.idle;
import static com.quarevel.AppRun.startApp;
import static com.quarevel.AppRun.waitUntil;
import static com.quarevel.HotelRun.openHotelsTab;
import static com.quarevel.HotelRun.search;
import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertNull;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.view.View;
import android.view.ViewGroup;
import android.widget.EditText;
import android.widget.ExpandableListView;
import android.widget.ListView;
import android.widget.TextView;

import androidx.appcompat.app.AlertDialog;

import com.galvalix.common.entry.BaseLoginInfo;
import com.galvalix.common.entry.CheckPrice;
import com.galvalix.common.utils.LanguageUtils;
import com.quarevel.HotelRun;
import com.quarevel.entry.PaymentInfo;
import com.quarevel.mvp.main.MainFragmentActivity;
import com.quarevel.search.SearchHotelsFragment;
import com.quarevel.search.SearchTourOrHotelActivity;

import org.junit.After;
import org.junit.Before;
import org.junit.BeforeClass;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.shadows.ShadowDialog;
import org.robolectric.shadows.ShadowToast;

import java.util.List;

import stubserver.BookingRoutes;

@RunWith(RobolectricTestRunner.class)
public class HotelCheckOutTest {

    /**
     * Runs once for the class, so every test's hotel search reaches the same server.
     */
    @BeforeClass
    public static void pointHotelService() throws Exception {
        HotelRun.pointHotelServiceAtServer();
    }

    @Before
    public void signedOut() {
        // Clearing the login here is what makes checkout ask for sign-in first, which signInAndPay
        // expects; clearing the bookings lets tests read index 0 as their own order.
        BaseLoginInfo.destroy();
        BookingRoutes.BOOKINGS.clear();
    }

    @After
    public void tearDown() {
        // Closes the screens a test opened, so none of them outlive it into the next test.
        com.quarevel.AppRun.closeScreens();
    }

    /** Searches New York for two nights and books the first room type of the first hotel. */
    private static HotelCheckOutActivity bookFirstRoom() throws Exception {
        return bookFirstRoom(openHotelsTab());
    }

    private static HotelCheckOutActivity bookFirstRoom(SearchHotelsFragment tab) throws Exception {
        // The 1 and 3 set the stay; a later test expects check-out three days from today and 2
        // nights, which matches 3 - 1.
        return bookFirstRoom(search(tab, "New York", 1, 3));
    }

    private static HotelCheckOutActivity bookFirstRoom(WebViewHotelSearchResultActivity results) throws Exception {
        ((ListView) results.findViewById(R.id.hotel_result_lv)).performItemClick(null, 0, 0);
        ExpandableListView rooms = results.findViewById(R.id.hotel_detail_rooms_elv);
        // Builds group 0's view straight from the adapter rather than reading a laid-out child,
        // then clicks its book button.
        rooms.getExpandableListAdapter().getGroupView(0, false, null, rooms).findViewById(R.id.book).performClick();
        HotelCheckOutActivity checkOut = follow(results, HotelCheckOutActivity.class);
        TextView tax = checkOut.findViewById(R.id.checkout_tv_tax_value);
        // The tax field is empty until the price comes back, so returning earlier would give
        // callers an empty text to compare.
        waitUntil(() -> tax.getText().length() > 0);
        return checkOut;
    }

    private static void typeGuest(HotelCheckOutActivity checkOut, String first, String last) {
        typeGuest(checkOut, 0, first, last);
    }

    private static void typeGuest(HotelCheckOutActivity checkOut, int room, String first, String last) {
        ListView guests = checkOut.findViewById(R.id.list_rooms);
        // The child index stands for the room only while every room row is laid out; a row that is
        // not there gives null and the next line throws.
        View row = guests.getChildAt(room);
        ((EditText) row.findViewById(R.id.item_tv_first_name)).setText(first);
        ((EditText) row.findViewById(R.id.item_tv_last_name)).setText(last);
    }

    private static void pressCheckOut(HotelCheckOutActivity checkOut) {
        checkOut.findViewById(R.id.book1_lv_bt_continue).performClick();
        // Runs the tasks the click queued, so the next screen or toast is in place before the
        // caller checks it.
        idle();
    }

    @Test
    public void checkingOutPricesTheStayAndTakesTheGuestsNameToPayment() throws Exception {
        HotelCheckOutActivity checkOut = bookFirstRoom();
        // Deluxe King, 2 nights at $189, 12% tax
        assertEquals("$45.36", ((TextView) checkOut.findViewById(R.id.checkout_tv_tax_value)).getText().toString());
        // 2 nights at 189 give 378, plus the 45.36 tax, makes 423.36.
        assertEquals("423.36", PaymentInfo.getInstance().getTotal_charge());

        typeGuest(checkOut, "Cleo", "Park");
        BookFinalStepActivity payment = signInAndPay(checkOut);
        CheckPrice price = (CheckPrice) payment.getIntent().getSerializableExtra("checkPrice");
        assertEquals("423.36", price.getTotal_charge());
        String travelerDetails = PaymentInfo.getInstance().getTravelerDetails();
        // The guest is written last name first, so "Cleo", "Park" becomes "Park Cleo".
        assertTrue(travelerDetails, travelerDetails.contains("<beddingId>510101</beddingId><checkInGuest><name>Park Cleo</name>"));
    }

    @Test
    public void inChineseTheCheckoutShowsTheTaxInYuan() throws Exception {
        // the search screen offers hotels in English only: the app is switched to Chinese after the search
        WebViewHotelSearchResultActivity results = search(openHotelsTab(), "New York", 1, 3);
        // The language is stored for the app, so the finally below sets English back and later
        // tests do not run in Chinese.
        LanguageUtils.setLanguageSP(RuntimeEnvironment.getApplication(), "zh");
        try {
            HotelCheckOutActivity checkOut = bookFirstRoom(results);
            // the checkout runs in cny: the stand-in's 45.36 tax, with the yuan sign, in whole yuan
            assertEquals("￥45", ((TextView) checkOut.findViewById(R.id.checkout_tv_tax_value)).getText().toString());
        } finally {
            LanguageUtils.setLanguageSP(RuntimeEnvironment.getApplication(), "en");
        }
    }

    /** Check-out, the sign-in it asks for, and check-out again: the payment screen. */
    private static BookFinalStepActivity signInAndPay(HotelCheckOutActivity checkOut) throws Exception {
        // Because the test is signed out, this first press opens the sign-in screen instead of
        // payment.
        pressCheckOut(checkOut);
        LogInActivity signIn = follow(checkOut, LogInActivity.class);
        ((EditText) signIn.findViewById(R.id.login_email)).setText("anna@example.com");
        ((EditText) signIn.findViewById(R.id.login_password)).setText("travel123");
        signIn.findViewById(R.id.login_sign_in).performClick();
        // Sign-in ends by finishing its screen; only after that does the second press on checkout
        // reach payment.
        waitUntil(signIn::isFinishing);

        pressCheckOut(checkOut);
        return follow(checkOut, BookFinalStepActivity.class);
    }

    @Test
    public void aStayPaidByCardIsPlacedAtItsPriceAndListedInMyBookings() throws Exception {
        // The main screen is kept so that My bookings can later be opened on the same screen below
        // the search.
        MainFragmentActivity main = startApp();
        HotelCheckOutActivity checkOut = bookFirstRoom(openHotelsTab(main));
        typeGuest(checkOut, "Cleo", "Park");
        BookFinalStepActivity payment = signInAndPay(checkOut);
        BookingJobsTest.addContact(payment);

        OrderCompeltedActivity done = BookingJobsTest.placedByCard(payment);
        // Bookings are kept per account under the sign-in email, and the list was emptied before
        // the test, so index 0 is this order.
        BookingRoutes.Booking booking = BookingRoutes.BOOKINGS.get("anna@example.com").get(0);
        assertEquals("5101", booking.tourCode);
        assertEquals("423.36", booking.totalCharge);
        assertEquals(List.of("Park Cleo"), booking.travellers);
        // back to the search screen it was found on, and on the main screen below it, My bookings
        done.findViewById(R.id.book_completed_findother).performClick();
        follow(done, SearchTourOrHotelActivity.class);
        // its room: the people in it, its type, the stay's dates and nights, and the guest with the gender given
        ViewGroup room = BookingJobsTest.openedInMyBookings(main, booking.orderCode).findViewById(R.id.product_detail_room_view);
        List<String> shown = MyBookingDetailJobsTest.contents(room);
        assertEquals("2 Travelers, 1 Room", shown.get(0).trim());
        assertEquals(List.of("Room 1", "Deluxe King"), shown.subList(1, 3));
        assertTrue(shown.get(3), shown.get(3).startsWith("Mr.Park Cleo (CN:"));
        // Check-out is three days from today, the later of the search's two day offsets.
        assertEquals(java.time.LocalDate.now().plusDays(3).toString(), ((TextView) room.findViewById(R.id.checkOut)).getText().toString());
        assertEquals("2\nNights", ((TextView) room.findViewById(R.id.night)).getText().toString());
    }

    @Test
    public void twoRoomsBookTheirOwnGuestsAndPayPalStaysUnpaid() throws Exception {
        SearchHotelsFragment tab = openHotelsTab();
        // Switches the search to two rooms before it runs, so checkout shows one guest row per
        // room.
        HotelRun.twoRooms(tab);
        HotelCheckOutActivity checkOut = bookFirstRoom(tab);
        typeGuest(checkOut, 0, "Iris", "Moreau");
        typeGuest(checkOut, 1, "Tomas", "Vidal");
        ((ListView) checkOut.findViewById(R.id.list_rooms)).getChildAt(1).findViewById(R.id.item_ll_gender).performClick();
        ((AlertDialog) ShadowDialog.getLatestDialog()).getListView().performItemClick(null, 1, 0);
        // The gender picked in the dialog for the second room is applied only after the queued
        // tasks run.
        idle();

        BookFinalStepActivity payment = signInAndPay(checkOut);
        String travelerDetails = PaymentInfo.getInstance().getTravelerDetails();
        // Room 1 had no gender picked and is sent as Mr.; room 2 took item 1 of the dialog and is
        // sent as Ms.
        assertTrue(travelerDetails, travelerDetails.contains("<room_no>1</room_no><beddingId>510101</beddingId>"
                + "<checkInGuest><name>Moreau Iris</name><gender>Mr.</gender>"));
        assertTrue(travelerDetails, travelerDetails.contains("<room_no>2</room_no><beddingId>510101</beddingId>"
                + "<checkInGuest><name>Vidal Tomas</name><gender>Ms.</gender>"));
        BookingJobsTest.addContact(payment);
        // Pays by PayPal in a way that leaves the order unpaid.
        BookingJobsTest.payByPayPalUnpaid(payment);
    }

    @Test
    public void checkoutWaitsForEveryGuestsFullName() throws Exception {
        HotelCheckOutActivity checkOut = bookFirstRoom();
        typeGuest(checkOut, "Cleo", "");
        // The last name is empty, so pressing checkout shows the toast and opens no screen.
        pressCheckOut(checkOut);
        assertEquals(checkOut.getString(R.string.fill_out_traveller_name), ShadowToast.getTextOfLatestToast());
        assertNull(shadowOf(checkOut).getNextStartedActivity());
    }
}
