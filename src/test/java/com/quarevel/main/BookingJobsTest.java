/*
 * Drives the booking flow end to end under Robolectric against a stub server. It covers a tour's
 * detail screen, the options screen with its date, traveller and pick-up pickers, the travellers
 * screen, sign-in, check-out with coupons and payment ways, the card check, and the booking as My
 * bookings then shows it. Screens are reached by clicking real views, and the intents they start
 * are read from the shadow of the launching activity. Pickers hand their results back through
 * receiveResult, so each step depends on the one before having started exactly the expected
 * screen. Helpers chain: bookNow, chooseOptions, checkout, travellersAndSignIn and placedByCard
 * each return the screen the next one starts from, while shared state lives in app singletons and
 * in the static BookingRoutes.BOOKINGS map.
 */
package com.quarevel.main;

import static com.quarevel.AppRun.follow;
import static com.quarevel.AppRun.idle;
import static com.quarevel.AppRun.server;
import static com.quarevel.AppRun.waitUntil;
import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertNull;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.app.DatePickerDialog;
import android.app.TimePickerDialog;
import android.content.DialogInterface;
import android.content.Intent;
import android.graphics.drawable.ColorDrawable;
import android.view.MotionEvent;
import android.view.View;
import android.view.ViewGroup;
import android.widget.EditText;
import android.widget.ListView;
import android.widget.TextView;

import androidx.recyclerview.widget.RecyclerView;

import com.galvalix.common.activity.SecurityVerifyActivity;
import com.galvalix.common.activity.SecurityVerifyStepOneActivity;
import com.galvalix.common.activity.SignatureActivity;
import com.galvalix.common.entry.Address;
import com.galvalix.common.entry.BaseLoginInfo;
import com.galvalix.common.entry.CreditCard;
import com.galvalix.common.utils.LanguageUtils;
import com.github.gcacace.signaturepad.views.SignaturePad;
import com.prolificinteractive.materialcalendarview.CalendarDay;
import com.prolificinteractive.materialcalendarview.MaterialCalendarView;
import com.quarevel.entry.PaymentInfo;
import com.quarevel.entry.TourProductEntry;
import com.quarevel.entry.xmlModel.Passenger;
import com.quarevel.entry.xmlModel.PeopleTravelerDetailEntry;
import com.quarevel.entry.xmlModel.RoomTravelerDetailEntry;

import org.junit.After;
import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.shadows.ShadowAlertDialog;
import org.robolectric.shadows.ShadowDialog;
import org.robolectric.shadows.ShadowToast;

import stubserver.BookingRoutes;

import java.util.List;

/**
 * Activities, dialogs and toasts are real Android objects inspected through their Robolectric
 * shadows. The prices, dates and seat counts asserted below come from the stub server's data for
 * each tour code, so a change there changes the expected numbers.
 */
@RunWith(RobolectricTestRunner.class)
public class BookingJobsTest {

    /**
     * Each test starts from an empty app state. Without these resets, a singleton filled by an
     * earlier test (login, payment, traveller details) or a booking left in the server's map would
     * change prices, sign-in prompts and the bookings asserted on.
     */
    @Before
    public void setUp() throws Exception {
        server();
        BaseLoginInfo.destroy();
        PaymentInfo.destroy();
        PeopleTravelerDetailEntry.destroy();
        RoomTravelerDetailEntry.destroy();
        BookingRoutes.BOOKINGS.clear();
    }

    @After
    public void tearDown() {
        // Screens opened during a test are closed here so they do not outlive it.
        com.quarevel.AppRun.closeScreens();
    }

    /** A result row opens the tour's detail with its product; book now there opens the options screen. */
    private static TourOptionsBookNowActivity bookNow(String tourCode) throws Exception {
        // Only the code, name and departure are set; the tour code picks the stub tour, and so the
        // prices, dates and option rows the rest of the test sees.
        TourProductEntry product = new TourProductEntry();
        product.setTourCode(tourCode);
        product.setProductName("Tour " + tourCode);
        product.setDeparts_from("San Francisco;CA");
        TourDetailActivity detail = com.quarevel.AppRun.open(TourDetailActivity.class,
                new Intent(RuntimeEnvironment.getApplication(), TourDetailActivity.class).putExtra("product", product));
        // Book now starts the options screen from the detail screen; follow takes up that started
        // screen.
        detail.findViewById(R.id.td_bt_bookNow).performClick();
        TourOptionsBookNowActivity options = follow(detail, TourOptionsBookNowActivity.class);
        RecyclerView rows = options.findViewById(R.id.activity_tour_options_rv);
        // The options list is filled after an asynchronous load. Tapping a row before the adapter
        // is set would find no view holders.
        waitUntil(() -> rows.getAdapter() != null);
        return options;
    }

    /** Taps an option row and returns the screen it opens, or null for a web page picker. */
    private static Intent tapRow(TourOptionsBookNowActivity options, int position) {
        RecyclerView rows = options.findViewById(R.id.activity_tour_options_rv);
        // A RecyclerView creates view holders only once it is measured and laid out. The 1080 by
        // 4000 layout is large enough that the first rows exist; otherwise
        // findViewHolderForAdapterPosition returns null.
        rows.measure(0, 0);
        rows.layout(0, 0, 1080, 4000);
        rows.findViewHolderForAdapterPosition(position).itemView.performClick();
        idle();
        // The started intent is peeked rather than taken, so follow can still find the launched
        // screen. The intent is kept as the request that handBack later answers.
        return shadowOf(options).peekNextStartedActivityForResult().intent;
    }

    /** The picker a row opened hands its result back, as Android does when it finishes. */
    private static void handBack(TourOptionsBookNowActivity options, Intent request, android.app.Activity picker) {
        // Takes the launch off the started queue so a later peek sees the next screen. It then
        // delivers the picker's own result code and data to the options screen, as its activity
        // result.
        shadowOf(options).getNextStartedActivity();
        shadowOf(options).receiveResult(request, shadowOf(picker).getResultCode(), shadowOf(picker).getResultIntent());
        // Lets the options screen apply the result, for example by asking the server for a new
        // price, before the caller goes on.
        idle();
    }

    private static String price(TourOptionsBookNowActivity options) {
        // The price is split over two views, the whole part and the decimals. Joining them gives
        // the full text, such as "282.00", that the tests compare.
        return ((TextView) options.findViewById(R.id.activity_tour_options_price_integer_tv)).getText().toString()
                + ((TextView) options.findViewById(R.id.activity_tour_options_price_decimals_tv)).getText();
    }

    private static void pickDate(TourOptionsBookNowActivity options, String date) throws Exception {
        // Row 0 of the options list is the departure date row.
        Intent request = tapRow(options, 0);
        QuareVelCalendarChooseActivity calendar = follow(options, QuareVelCalendarChooseActivity.class);
        MaterialCalendarView view = calendar.findViewById(R.id.activity_calendar_calendarView);
        // The date is split on hyphens and the month is passed one lower, so "2027-03-13" becomes
        // CalendarDay.from(2027, 2, 13).
        String[] ymd = date.split("-");
        calendar.onDateSelected(view, CalendarDay.from(Integer.parseInt(ymd[0]), Integer.parseInt(ymd[1]) - 1, Integer.parseInt(ymd[2])), true);
        // view_right confirms the choice on each picker screen used in this file: calendar,
        // traveller counts, flight, passport and map.
        calendar.findViewById(R.id.view_right).performClick();
        handBack(options, request, calendar);
    }

    /** Date, travellers (two adults and children) and pick-up chosen on the options screen of a tour. */
    private static TourOptionsBookNowActivity chooseOptions(String date, int children) throws Exception {
        // T1001 is the tour whose per-traveller prices and seats the pricing, seat, coupon and
        // check-out tests assert.
        TourOptionsBookNowActivity options = bookNow("T1001");
        pickDate(options, date);
        Intent request;
        // Row 1 opens the traveller counts picker, which starts from the two adults the worked
        // prices assume.
        request = tapRow(options, 1);
        PickRoomAndTravellerNumber people = follow(options, PickRoomAndTravellerNumber.class);
        ViewGroup rows = people.findViewById(R.id.pickRTNumber_ll_parent);
        // The last row of the picker is the child counter. Its third child raises the count and is
        // clicked once per child, so children = 0 leaves the count unchanged.
        ViewGroup childCounter = rows.getChildAt(rows.getChildCount() - 1).findViewById(R.id.item_pick_room_traveller_AS);
        for (int i = 0; i < children; i++) {
            childCounter.getChildAt(2).performClick();
        }
        people.findViewById(R.id.view_right).performClick();
        handBack(options, request, people);

        // the pick-up list is a web page; it hands back the chosen entry's index
        request = tapRow(options, 2);
        // The launched pick-up page is taken off the queue so it does not remain as the next
        // started activity that later follow calls and null checks see.
        shadowOf(options).getNextStartedActivity();
        // Index 1 is the pick-up that the order test's My bookings detail later shows as Airport
        // Hotel.
        shadowOf(options).receiveResult(request, 2576, new Intent().putExtra("option_position", 1));
        idle();
        return options;
    }

    @Test
    public void optionsDatesAndTravellersArePricedByTheServer() throws Exception {
        // Worked price: 2 × 89.00 + 59.00 + 3 × 15.00 = 178.00 + 59.00 + 45.00 = 282.00, with the
        // pick-up charged once per traveller.
        TourOptionsBookNowActivity options = chooseOptions("2027-03-13", 1);
        // 2 adults at 89.00, a child at 59.00 and the airport pick-up at 15.00 each
        waitUntil(() -> "282.00".equals(price(options)));

        // Add to cart carries the server's price into the PaymentInfo singleton, which the
        // check-out screens read later.
        options.findViewById(R.id.activity_tour_options_add_to_cart).performClick();
        BookStepOneActivity travellers = follow(options, BookStepOneActivity.class);
        assertEquals("282.00", PaymentInfo.getInstance().getTotal_charge());
    }

    /**
     * Two adults and two children make four travellers against three seats. The options screen
     * shows a dialog and keeps the price at 0.00. Add to cart is then refused with the server's
     * message, and the travellers screen is not opened.
     */
    @Test
    public void moreTravellersThanSeatsLeftAreRefusedByTheServer() throws Exception {
        // 2027-03-13 has three seats left: two adults and two children don't fit
        TourOptionsBookNowActivity options = chooseOptions("2027-03-13", 2);
        // The refusal arrives asynchronously as an alert dialog, so the test waits for it before
        // reading the price.
        waitUntil(() -> ShadowAlertDialog.getLatestAlertDialog() != null);
        assertEquals("0.00", price(options));
        options.findViewById(R.id.activity_tour_options_add_to_cart).performClick();
        assertEquals("Only 3 seats are left on 2027-03-13.", ShadowToast.getTextOfLatestToast());
        // Null means nothing was started, so the travellers screen was never opened.
        assertNull(shadowOf(options).getNextStartedActivity());
    }

    @Test
    public void roomToursArePricedPerRoomWithASingleSupplement() throws Exception {
        // T1003 is priced per room rather than per traveller, with a supplement for a room of one.
        TourOptionsBookNowActivity options = bookNow("T1003");
        // booked before a date is chosen
        options.findViewById(R.id.activity_tour_options_add_to_cart).performClick();
        // Without a date, add to cart only shows a toast. The date check comes before any pricing.
        assertEquals("Please fill in Departure Date", ShadowToast.getTextOfLatestToast());
        pickDate(options, "2027-05-01");
        // the one room starts with one adult: 420.00 and the 180.00 single supplement
        waitUntil(() -> "600.00".equals(price(options)));

        // The first room's adults counter goes from one to two: 2 × 420.00 = 840.00, and the
        // 180.00 supplement no longer applies.
        oneMoreOnTheRoomsPicker(options, R.id.item_pick_room_traveller_AS);
        // a second adult in the room: two at 420.00, no supplement
        waitUntil(() -> "840.00".equals(price(options)));
    }

    /** The rooms picker of a room tour, its counter given (the rooms, or the first room's adults) raised by one. */
    private static void oneMoreOnTheRoomsPicker(TourOptionsBookNowActivity options, int counter) throws Exception {
        // On a room tour, row 1 opens the rooms picker. The counter id chooses what is raised:
        // activity_pick_room_AS adds a room, and item_pick_room_traveller_AS adds an adult to the
        // first room.
        Intent request = tapRow(options, 1);
        PickRoomAndTravellerNumber rooms = follow(options, PickRoomAndTravellerNumber.class);
        ((ViewGroup) rooms.findViewById(counter)).getChildAt(2).performClick();
        // Confirming sets the picker's result; handBack then forwards it so the options screen
        // asks for a new price.
        rooms.findViewById(R.id.view_right).performClick();
        handBack(options, request, rooms);
    }


    /**
     * Sets text directly on an EditText found under any view, whether a screen's decor view or a
     * list row, without focus or key events. Text watchers on the field still run, since setText
     * notifies them.
     */
    private static void type(android.view.View screen, int field, String text) {
        ((EditText) screen.findViewById(field)).setText(text);
    }

    /**
     * For fields wrapped in a TextInputLayout the id belongs to the layout, so the EditText inside
     * is reached through getEditText.
     */
    private static void typeIn(android.app.Activity screen, int inputLayout, String text) {
        ((com.google.android.material.textfield.TextInputLayout) screen.findViewById(inputLayout)).getEditText().setText(text);
    }

    /** Taps a field that opens a picker dialog and picks there, as a person would. */
    private static void pickDate(android.app.Activity screen, int field, int year, int month, int day) {
        // The field opens the dialog itself, and the latest shown dialog is taken as the one it
        // opened.
        screen.findViewById(field).performClick();
        DatePickerDialog dialog = (DatePickerDialog) ShadowDialog.getLatestDialog();
        // DatePickerDialog takes zero-based months, hence month - 1: (2027, 8, 6) sets 6 August
        // 2027.
        dialog.updateDate(year, month - 1, day);
        // Clicking the positive button, not just updating the date, is what delivers the chosen
        // date to the field's listener.
        dialog.getButton(DialogInterface.BUTTON_POSITIVE).performClick();
        idle();
    }

    private static void pickTime(android.app.Activity screen, int field, int hour, int minute) {
        screen.findViewById(field).performClick();
        TimePickerDialog dialog = (TimePickerDialog) ShadowDialog.getLatestDialog();
        // Hours are given on the 24-hour clock: (16, 15) is later shown by the flight summary as
        // 04:15PM.
        dialog.updateTime(hour, minute);
        dialog.getButton(DialogInterface.BUTTON_POSITIVE).performClick();
        idle();
    }

    private static void pickItem(android.app.Activity screen, int field, int item) {
        screen.findViewById(field).performClick();
        // The field opens a list dialog, and clickOnItem picks the entry at the given zero-based
        // position.
        shadowOf(ShadowAlertDialog.getLatestAlertDialog()).clickOnItem(item);
        idle();
    }

    @Test
    public void aToursFlightIsFilledInOnItsOwnScreenBeforeTheTourIsPriced() throws Exception {
        // T1006 needs flight details, or to-be-advised, before it is priced. The flight screen
        // checks its fields before it sets any result.
        TourOptionsBookNowActivity options = bookNow("T1006");
        pickDate(options, "2027-08-07");
        // The flight row is its own view, not a RecyclerView row, so it is clicked directly and
        // the request is peeked here instead of through tapRow.
        options.findViewById(R.id.ll_item_flight_info_option).performClick();
        Intent request = shadowOf(options).peekNextStartedActivityForResult().intent;
        EditFlightInfoActivity flight = follow(options, EditFlightInfoActivity.class);

        flight.findViewById(R.id.view_right).performClick();
        // A refused save sets no result intent, so there is nothing yet for handBack to deliver.
        assertEquals("Please fill in Arrival Date", ShadowToast.getTextOfLatestToast());
        assertNull(shadowOf(flight).getResultIntent());

        // Arrival falls on 2027-08-06, the day before the tour date picked above, and the return
        // on 2027-08-09.
        pickDate(flight, R.id.tv_arrivalDate, 2027, 8, 6);
        // Item 1 of the airport list is the one the traveller details later record as BUR.
        pickItem(flight, R.id.tv_arrivalAirport, 1);
        type(flight.getWindow().getDecorView(), R.id.edt_ArrivalAirLine, "UA");
        type(flight.getWindow().getDecorView(), R.id.edt_arrivalFlight, "123");
        pickTime(flight, R.id.tv_arrivalTime, 10, 30);
        pickDate(flight, R.id.tv_return_date, 2027, 8, 9);
        type(flight.getWindow().getDecorView(), R.id.edt_returnLine, "UA");
        type(flight.getWindow().getDecorView(), R.id.edt_returnFlight, "456");
        pickTime(flight, R.id.tv_returnTime, 16, 15);
        flight.findViewById(R.id.view_right).performClick();
        handBack(options, request, flight);

        // The options row shows airline and number joined (UA + 123 = UA123), dates without
        // leading zeros and 12-hour times.
        assertEquals("Arrival flight: UA123 2027-8-6 10:30AM\nReturn flight: UA456 2027-8-9 04:15PM",
                ((TextView) options.findViewById(R.id.ll_flight_info).findViewById(R.id.item_tour_options_content)).getText().toString());
        // the flight given, the two adults are priced at 65.00 each
        waitUntil(() -> "130.00".equals(price(options)));
        // The traveller details are XML text held by the options screen, and the chosen airport is
        // written into it as its code.
        assertTrue(TourOptionsBookNowActivity.getTravelerDetails().contains("<arrival_airport>BUR</arrival_airport>"));

        // a passport for each traveller, paid by card: My bookings shows the flight and the passports
        options.findViewById(R.id.activity_tour_options_add_to_cart).performClick();
        BookStepOneActivity travellers = follow(options, BookStepOneActivity.class);
        ListView rows = travellers.findViewById(R.id.fragment_tour_review_travellers_info_lv);
        // The list holds two rows, one per adult, once it has loaded.
        waitUntil(() -> rows.getChildCount() == 2);
        // Rows 0 and 1 get passports P5550011 and P5550012, for Lucia and Marco Ferrante. The
        // booking is then paid by card and opened in My bookings.
        MyBookingProductDetailActivity detail = passportsPaidAndOpened(travellers, "Ferrante", "P555001", new int[] {0, 1},
                "Lucia", "Marco");
        ViewGroup flights = detail.findViewById(R.id.listFlightInfo);
        // The booking has one flight entry, with both legs in a single text.
        assertEquals(1, flights.getChildCount());
        assertEquals("Arrival flight UA123\nReturn Flight UA456",
                ((TextView) flights.getChildAt(0).findViewById(R.id.booking_detail_content)).getText().toString());
        ViewGroup customers = detail.findViewById(R.id.product_detail_customers_view);
        // Child 2 of the customers view is the second traveller's entry. Its passport screen shows
        // P5550012, the number built for i = 1.
        customers.getChildAt(2).findViewById(R.id.booking_detail_border).performClick();
        MyBookingPassportActivity passport = follow(detail, MyBookingPassportActivity.class);
        assertEquals("P5550012", ((TextView) passport.findViewById(R.id.tv_PassportNo)).getText().toString());
        // changeArrivalFlight comes from the My bookings detail tests; the new number must reach
        // the order the stub server stores.
        MyBookingDetailJobsTest.changeArrivalFlight(detail, "909");
        java.util.List<stubserver.AccountRoutes.Order> orders = stubserver.AccountRoutes.of(server()).bookingsOf("anna@example.com");
        // The account's last order is the one just placed. Its first entry's stock at index 1
        // holds the flight map that the change wrote to.
        assertEquals("909", orders.get(orders.size() - 1).entries.get(0).stocks.get(1).flight.get("arrival_flight"));
    }

    @Test
    public void aTravellersPassportIsFilledInOnItsOwnScreenAndShownInTheList() throws Exception {
        TourOptionsBookNowActivity options = bookNow("T1006");
        pickDate(options, "2027-08-14");
        ((android.widget.CompoundButton) options.findViewById(R.id.sb_to_be_advised)).setChecked(true);
        waitUntil(() -> "130.00".equals(price(options)));
        options.findViewById(R.id.activity_tour_options_add_to_cart).performClick();
        BookStepOneActivity travellers = follow(options, BookStepOneActivity.class);
        ListView rows = travellers.findViewById(R.id.fragment_tour_review_travellers_info_lv);
        waitUntil(() -> rows.getChildCount() == 2);
        TextView first = rows.getChildAt(0).findViewById(R.id.booking_detail_content);
        // Clicking the first row's content text opens the passport screen for that traveller.
        first.performClick();
        BookPassPortActivity passport = follow(travellers, BookPassPortActivity.class);

        typeIn(passport, R.id.lastName, "Lee");
        // Only the last name is filled, so saving is refused with a toast and no result is set.
        passport.findViewById(R.id.view_right).performClick();
        assertEquals("Please fill in First Name", ShadowToast.getTextOfLatestToast());
        assertNull(shadowOf(passport).getResultIntent());

        fillInPassport(travellers, passport, "Anna", "X1234567");
        // The row changes only after the passport result is handed back. The middle name is empty,
        // so two spaces separate first and last name.
        waitUntil(() -> first.getText().toString().endsWith("Anna  Lee"));
        assertTrue(TourOptionsBookNowActivity.getTravelerDetails().contains("<passport_number>X1234567</passport_number>"));
    }

    /** The passport screen's required fields filled in (the last name typed already) and saved. */
    private static void fillInPassport(BookStepOneActivity travellers, BookPassPortActivity passport,
                                       String firstName, String number) throws Exception {
        // The first name, gender item 1, birth date 1990-05-12, issuing country item 0 and the
        // number complete the required fields. The caller must have typed the last name already,
        // or the save is refused as in the test above.
        typeIn(passport, R.id.firstName, firstName);
        pickItem(passport, R.id.edt_gender, 1);
        pickDate(passport, R.id.edt_birthDate, 1990, 5, 12);
        pickItem(passport, R.id.edt_issuingCountry, 0);
        typeIn(passport, R.id.passportNo, number);
        passport.findViewById(R.id.view_right).performClick();
        // returnTo hands the passport screen's result to the travellers screen, so the row and the
        // traveller details update.
        com.quarevel.Screens.returnTo(travellers, passport);
    }

    @Test
    public void aRoomToursTravellersNamedOnThePassportScreenAreShownByRoom() throws Exception {
        TourOptionsBookNowActivity options = bookNow("T1005");
        pickDate(options, "2027-07-02");
        // T1005 starts with one room of one adult at 1300.00. A second room, also of one adult,
        // doubles the price to 2600.00.
        waitUntil(() -> "1300.00".equals(price(options)));
        // a second room, of one adult too
        oneMoreOnTheRoomsPicker(options, R.id.activity_pick_room_AS);
        waitUntil(() -> "2600.00".equals(price(options)));
        options.findViewById(R.id.activity_tour_options_add_to_cart).performClick();
        BookStepOneActivity travellers = follow(options, BookStepOneActivity.class);
        ListView rows = travellers.findViewById(R.id.fragment_tour_review_travellers_info_lv);
        // each room's row, then its one traveller's
        waitUntil(() -> rows.getChildCount() == 4);
        // Rows 1 and 3 are the travellers' rows, each under its room's row at 0 and 2. They get
        // X1234561 for Anna and X1234562 for Tom.
        MyBookingProductDetailActivity detail = passportsPaidAndOpened(travellers, "Lee", "X123456", new int[] {1, 3}, "Anna", "Tom");
        ViewGroup byRoom = detail.findViewById(R.id.product_detail_room_view);
        // the app's "Room " label, and a passport's first, middle and last name, are joined by a space
        assertEquals(java.util.List.of("2 Travelers, 2 Rooms", "Room  1", "Anna  Lee", "Room  2", "Tom  Lee"),
                MyBookingDetailJobsTest.contents(byRoom));
        // Child 4 of the room view is Tom Lee's row, so the passport shown is X1234562.
        byRoom.getChildAt(4).findViewById(R.id.booking_detail_border).performClick();
        MyBookingPassportActivity passport = follow(detail, MyBookingPassportActivity.class);
        assertEquals("X1234562", ((TextView) passport.findViewById(R.id.tv_PassportNo)).getText().toString());
    }

    /**
     * A passport for the traveller of each row given (numbered from the number given on), paid by
     * card: the booking's detail, opened in My bookings.
     */
    private static MyBookingProductDetailActivity passportsPaidAndOpened(BookStepOneActivity travellers, String lastName,
            String number, int[] rows, String... firstNames) throws Exception {
        ListView list = travellers.findViewById(R.id.fragment_tour_review_travellers_info_lv);
        // rows[i] and firstNames[i] are paired, so rows needs at least as many entries as there
        // are names. Each number is the given prefix followed by i + 1: prefix "X123456" gives
        // X1234561, then X1234562.
        for (int i = 0; i < firstNames.length; i++) {
            list.getChildAt(rows[i]).findViewById(R.id.booking_detail_content).performClick();
            BookPassPortActivity passport = follow(travellers, BookPassPortActivity.class);
            typeIn(passport, R.id.lastName, lastName);
            fillInPassport(travellers, passport, firstNames[i], number + (i + 1));
        }
        // The rest of the checkout follows: traveller names and sign-in, the contact, then a card
        // payment with the check left for later.
        BookFinalStepActivity checkout = travellersAndSignIn(travellers);
        addContact(checkout);
        OrderCompeltedActivity done = placedByCard(checkout);
        // Find other leads to the main screen, where My bookings is opened.
        done.findViewById(R.id.book_completed_findother).performClick();
        return openedInMyBookings(follow(done, com.quarevel.mvp.main.MainFragmentActivity.class),
                BookingRoutes.BOOKINGS.get("anna@example.com").get(0).orderCode);
    }

    /** Options → travellers: names typed into the traveller rows, signed in when the screen asks. */
    private static BookFinalStepActivity travellersAndSignIn(BookStepOneActivity travellers) throws Exception {
        ListView rows = travellers.findViewById(R.id.fragment_tour_review_travellers_info_lv);
        // The payment info's currency and the traveller rows both load asynchronously. Both are
        // waited for before any names are typed.
        waitUntil(() -> PaymentInfo.getInstance().getCurrency_code() != null && rows.getChildCount() > 0);
        // Only rows with a first name field get a name, and typed counts just those rows. The
        // first such row gets Anna Lee, the second Tom Lee and the third Mia Lee, whatever rows
        // lie between. At most three rows may carry name fields, the size of this table.
        String[][] names = {{"Anna", "Lee"}, {"Tom", "Lee"}, {"Mia", "Lee"}};
        int typed = 0;
        for (int i = 0; i < rows.getChildCount(); i++) {
            if (rows.getChildAt(i).findViewById(R.id.itemPeopletype_et_first_name) != null) {
                type(rows.getChildAt(i), R.id.itemPeopletype_et_first_name, names[typed][0]);
                type(rows.getChildAt(i), R.id.itemPeopletype_et_last_name, names[typed++][1]);
            }
        }
        // Signed out, the first continue opens the sign-in screen instead of check-out.
        travellers.findViewById(R.id.book1_lv_bt_continue).performClick();
        LogInActivity signIn = follow(travellers, LogInActivity.class);
        type(signIn.getWindow().getDecorView(), R.id.login_email, "anna@example.com");
        type(signIn.getWindow().getDecorView(), R.id.login_password, "travel123");
        signIn.findViewById(R.id.login_sign_in).performClick();
        // Sign-in completes asynchronously, and the screen finishes once it has succeeded.
        waitUntil(signIn::isFinishing);
        // Continue is clicked again once signed in, and this time it opens check-out.
        travellers.findViewById(R.id.book1_lv_bt_continue).performClick();
        return follow(travellers, BookFinalStepActivity.class);
    }

    @Test
    public void travellersAreNamedOrTheScreenRefusesToGoOn() throws Exception {
        // 2027-03-20 prices the same three travellers at 312.00, not the 282.00 of 2027-03-06 and
        // 2027-03-13.
        TourOptionsBookNowActivity options = chooseOptions("2027-03-20", 1);
        waitUntil(() -> "312.00".equals(price(options)));
        options.findViewById(R.id.activity_tour_options_add_to_cart).performClick();
        BookStepOneActivity travellers = follow(options, BookStepOneActivity.class);
        waitUntil(() -> PaymentInfo.getInstance().getCurrency_code() != null);

        // Continue with no names is refused with a toast, and no screen is started.
        travellers.findViewById(R.id.book1_lv_bt_continue).performClick();
        assertEquals(travellers.getString(R.string.fill_out_traveller_name), ShadowToast.getTextOfLatestToast());
        assertNull(shadowOf(travellers).getNextStartedActivity());

        // a row the list takes over for another traveller names that traveller only, and shows
        // each traveller's own name
        ListView list = travellers.findViewById(R.id.fragment_tour_review_travellers_info_lv);
        // Three rows: two adults and a child.
        waitUntil(() -> list.getChildCount() == 3);
        View row = list.getChildAt(0);
        List<Passenger> passengers = PeopleTravelerDetailEntry.getInstance().getPassengers();
        String firstTravellersName = passengers.get(0).getFirstName();
        // Binding row 0's view to position 1 is what the ListView does when it reuses a row. Text
        // typed afterwards must reach passenger 1, not the passenger the view was first bound to.
        list.getAdapter().getView(1, row, list);
        type(row, R.id.itemPeopletype_et_first_name, "Tom");
        assertEquals("Tom", passengers.get(1).getFirstName());
        assertEquals(firstTravellersName, passengers.get(0).getFirstName());
        // Bound back to position 0, the view shows the first traveller's name, still empty, and
        // not the Tom typed for the second.
        list.getAdapter().getView(0, row, list);
        assertEquals("", ((EditText) row.findViewById(R.id.itemPeopletype_et_first_name)).getText().toString());

        BookFinalStepActivity checkout = travellersAndSignIn(travellers);
        // The third name row is the child, Mia Lee, written into the traveller details as one name
        // element.
        assertTrue(PaymentInfo.getInstance().getTravelerDetails().contains("<name>Mia Lee</name>"));
    }

    /** The check-out screen of two adults and a child on a date, with the contact added on it. */
    private static BookFinalStepActivity checkout(String date) throws Exception {
        TourOptionsBookNowActivity options = chooseOptions(date, 1);
        // Any price other than empty or 0.00 counts, since each date used by callers has its own
        // price. 0.00 is also what a refusal shows.
        waitUntil(() -> !"0.00".equals(price(options)) && !price(options).isEmpty());
        options.findViewById(R.id.activity_tour_options_add_to_cart).performClick();
        BookFinalStepActivity checkout = travellersAndSignIn(follow(options, BookStepOneActivity.class));
        addContact(checkout);
        return checkout;
    }

    /** The contact added on the check-out screen. */
    static void addContact(BookFinalStepActivity checkout) {
        // add_address starts the contact picker. Its launch is taken off the queue and answered
        // with result code 101 and the Address under MANAGER_ADDRESS, as if picked there.
        checkout.findViewById(R.id.add_address).performClick();
        Address contact = new Address();
        contact.setFirstName("Anna");
        contact.setLastName("Lee");
        contact.setEmail("anna@example.com");
        contact.setPhone("4155550100");
        // The Address carries the purchaser's phone, which the order test later finds in the
        // booking detail.
        shadowOf(checkout).receiveResult(shadowOf(checkout).getNextStartedActivity(), 101,
                new Intent().putExtra("MANAGER_ADDRESS", contact));
        idle();
    }

    private static void applyCoupon(BookFinalStepActivity checkout, String code) throws Exception {
        type(checkout.getWindow().getDecorView(), R.id.edt_couponcode, code);
        // Whether the code is accepted comes back later from the server, so callers wait for the
        // toast or the new fee.
        checkout.findViewById(R.id.btn_couponcode_apply).performClick();
        idle();
    }

    /** Card way: a new card is added on the payment page, the terms agreed and the order completed. */
    static void payByCard(BookFinalStepActivity checkout) {
        // tv_credit_card opens the card manager. Rather than being filled in, its launch is
        // answered with this card under MANAGER_CREDIT_CARD.
        checkout.findViewById(R.id.tv_credit_card).performClick();
        CreditCard card = new CreditCard();
        card.setHolderName("Anna Lee");
        card.setCardType("2");
        card.setCardNumber("4111111111111111");
        card.setExpireMonth("12");
        card.setExpireYear("2030");
        CreditCard.BillingAddress billing = new CreditCard.BillingAddress();
        billing.setStreet("1 Market St");
        billing.setCity("San Francisco");
        billing.setZipcode("94105");
        billing.setCountry("US");
        card.setBillingAddress(billing);
        shadowOf(checkout).receiveResult(shadowOf(checkout).getNextStartedActivity(), 101,
                new Intent().putExtra("MANAGER_CREDIT_CARD", card));
        idle();
        // The CVV is typed on check-out after the card has been handed back, as the card object
        // carries none.
        type(checkout.getWindow().getDecorView(), R.id.edt_cvv, "123");
        completeOrder(checkout);
    }

    static void completeOrder(BookFinalStepActivity checkout) {
        ((android.widget.CompoundButton) checkout.findViewById(R.id.slide_agree)).setChecked(true);
        checkout.findViewById(R.id.complete_my_order).performClick();
        idle();
    }

    /**
     * Worked coupon: SPRING10 takes ten percent off 282.00, so 282.00 − 28.20 = 253.80. The
     * unknown NOPE1 only shows a toast and leaves the fee unchanged.
     */
    @Test
    public void couponsAreCheckedAndAThirdPartyPaymentStaysUnpaid() throws Exception {
        BookFinalStepActivity checkout = checkout("2027-03-06");
        TextView fee = checkout.findViewById(R.id.book_fee);
        assertTrue(fee.getText().toString().contains("282.00"));

        applyCoupon(checkout, "NOPE1");
        waitUntil(() -> "The coupon NOPE1 is not valid.".equals(ShadowToast.getTextOfLatestToast()));
        applyCoupon(checkout, "SPRING10");
        waitUntil(() -> fee.getText().toString().contains("253.80"));
        // The accepted coupon is kept in PaymentInfo's coupon list, so it goes with the order.
        assertEquals("SPRING10", PaymentInfo.getInstance().getCouponList().get(0).getCode_number());

        payByPayPalUnpaid(checkout);
    }

    /** PayPal books first and then runs the reservation, which finds the payment not received. */
    static void payByPayPalUnpaid(BookFinalStepActivity checkout) throws Exception {
        // rl_paypal selects PayPal. No PayPal payment is made, so the reservation comes back
        // unpaid, a dialog says so, and no booking is stored in the server map.
        checkout.findViewById(R.id.rl_paypal).performClick();
        completeOrder(checkout);
        waitUntil(() -> ShadowAlertDialog.getLatestAlertDialog() != null);
        assertEquals("The payment for this booking has not been received.",
                shadowOf(ShadowAlertDialog.getLatestAlertDialog()).getMessage().toString());
        assertTrue(BookingRoutes.BOOKINGS.isEmpty());
    }

    @Test
    public void theOrderIsPlacedAwaitsTheCardCheckAndLeadsBackToTheMainScreen() throws Exception {
        // A card payment with the check left for later places the booking at the full 282.00, with
        // status Awaiting card verification.
        OrderCompeltedActivity done = placedByCard(checkout("2027-03-06"));
        BookingRoutes.Booking booking = BookingRoutes.BOOKINGS.get("anna@example.com").get(0);
        assertEquals("282.00", booking.totalCharge);
        assertEquals("Awaiting card verification", booking.status);
        // The order summary opens from the done screen; follow only checks that it was started.
        done.findViewById(R.id.book_completed_ordersummry).performClick();
        follow(done, OrderSummaryReviewActivity.class);
        done.findViewById(R.id.book_completed_findother).performClick();
        MyBookingProductDetailActivity detail = openedInMyBookings(
                follow(done, com.quarevel.mvp.main.MainFragmentActivity.class), booking.orderCode);
        // the tour's name, the pick-up chosen and the purchaser's phone
        assertEquals("New York City and Niagara Falls 3-Day Tour", ((TextView) detail.findViewById(R.id.productName)).getText().toString());
        // The detail's product view lists only the pick-up chosen at index 1, and the order view
        // includes the contact's phone.
        assertEquals(java.util.List.of("Airport Hotel"), MyBookingDetailJobsTest.contents(detail.findViewById(R.id.product_detail_view)));
        assertTrue(MyBookingDetailJobsTest.contents(detail.findViewById(R.id.product_detail_order_view)).contains("4155550100"));
    }

    /** Pays by card and leaves the card check for later: the order is placed; returns the screen that says so. */
    static OrderCompeltedActivity placedByCard(BookFinalStepActivity checkout) throws Exception {
        // The card check starts after an asynchronous step, so the code waits until a launch is
        // queued.
        payByCard(checkout);
        waitUntil(() -> shadowOf(checkout).peekNextStartedActivity() != null);
        // The request is peeked so follow can still take the launch and the result can be
        // answered.
        Intent cardCheckRequest = shadowOf(checkout).peekNextStartedActivityForResult().intent;
        SecurityVerifyStepOneActivity cardCheck = follow(checkout, SecurityVerifyStepOneActivity.class);
        // rl_second leaves the card check for later. rl_first, used in the card check test, goes
        // on to the verify screen instead.
        cardCheck.findViewById(R.id.rl_second).performClick();
        idle();
        cardCheck.findViewById(R.id.btn_confirm).performClick();
        // The card check's result is delivered to check-out, which then opens the order completed
        // screen.
        shadowOf(checkout).receiveResult(cardCheckRequest,
                shadowOf(cardCheck).getResultCode(), shadowOf(cardCheck).getResultIntent());
        idle();
        return follow(checkout, OrderCompeltedActivity.class);
    }

    /** The main screen's My bookings lists the order. */
    static void listedInMyBookings(com.quarevel.mvp.main.MainFragmentActivity main, String orderCode) throws Exception {
        // My bookings loads its list asynchronously, so the code waits until the upcoming list is
        // shown and contains the order's code.
        main.openPage(R.id.item_my_booking);
        idle();
        android.view.ViewGroup upcoming = main.getCurrentPage().getView().findViewById(R.id.booking_upcoming);
        waitUntil(() -> com.quarevel.fragment.MyBookingJobsTest.listed(upcoming)
                && com.quarevel.fragment.MyBookingJobsTest.rows(upcoming).contains(orderCode));
    }

    /** My bookings lists the order; its product's detail, opened from the list. */
    static MyBookingProductDetailActivity openedInMyBookings(com.quarevel.mvp.main.MainFragmentActivity main, String orderCode) throws Exception {
        listedInMyBookings(main, orderCode);
        ViewGroup upcoming = main.getCurrentPage().getView().findViewById(R.id.booking_upcoming);
        // The product's row follows its order's row, hence indexOf + 1. tap clicks that row's
        // content view.
        int product = com.quarevel.fragment.MyBookingJobsTest.rows(upcoming).indexOf(orderCode) + 1;
        com.quarevel.Screens.tap((ListView) upcoming.getChildAt(0), product, R.id.itinerary_ll_content);
        return follow(main, MyBookingProductDetailActivity.class);
    }

    /** Each traveller's type and gender that the booking's detail shows, as "type,gender". */
    static java.util.List<String> travellersShown(MyBookingProductDetailActivity detail) {
        ViewGroup customers = detail.findViewById(R.id.product_detail_customers_view);
        java.util.List<String> shown = new java.util.ArrayList<>();
        for (int i = 0; i < customers.getChildCount(); i++) {
            TextView travelled = customers.getChildAt(i).findViewById(R.id.booking_detail_des);
            // Only texts starting with "CN: " count. replaceFirst removes "CN: " and everything up
            // to the first comma, so "CN: <cn>,Senior,<gender>" becomes "Senior,<gender>".
            if (travelled != null && travelled.getText().toString().startsWith("CN: ")) {
                // "CN: <cn>,<type>,<gender>"
                shown.add(travelled.getText().toString().replaceFirst("CN: [^,]*,", ""));
            }
        }
        return shown;
    }

    @Test
    public void eachTravellerKeepsTheTypeBookedInMyBookings() throws Exception {
        // T1004 has a senior type. The picker's last counter adds one senior to the two adults: 2
        // × 39.00 + 32.00 = 110.00.
        TourOptionsBookNowActivity options = bookNow("T1004");
        pickDate(options, "2027-06-05");
        Intent request = tapRow(options, 1);
        PickRoomAndTravellerNumber people = follow(options, PickRoomAndTravellerNumber.class);
        ViewGroup rows = people.findViewById(R.id.pickRTNumber_ll_parent);
        ((ViewGroup) rows.getChildAt(rows.getChildCount() - 1).findViewById(R.id.item_pick_room_traveller_AS))
                .getChildAt(2).performClick();
        people.findViewById(R.id.view_right).performClick();
        handBack(options, request, people);
        // two adults at 39.00 and a senior at 32.00
        waitUntil(() -> "110.00".equals(price(options)));
        options.findViewById(R.id.activity_tour_options_add_to_cart).performClick();
        BookFinalStepActivity checkout = travellersAndSignIn(follow(options, BookStepOneActivity.class));
        addContact(checkout);

        OrderCompeltedActivity done = placedByCard(checkout);
        done.findViewById(R.id.book_completed_findother).performClick();
        // No gender is set for any traveller, hence the trailing comma after each type.
        assertEquals(java.util.List.of("Adult,", "Adult,", "Senior,"), travellersShown(openedInMyBookings(
                follow(done, com.quarevel.mvp.main.MainFragmentActivity.class),
                BookingRoutes.BOOKINGS.get("anna@example.com").get(0).orderCode)));
    }

    @Test
    public void aDepartureIsPickedFromTheStationsOfItsCitiesOnTheMapList() throws Exception {
        com.quarevel.HotelRun.declarePlayServicesVersion();
        TourOptionsBookNowActivity options = bookNow("T1002");
        pickDate(options, "2027-04-03");
        // On T1002, row 2 opens the departure map screen rather than a web page picker.
        Intent request = tapRow(options, 2);
        DepartureMapActivity map = follow(options, DepartureMapActivity.class);

        // each city, then its stations
        RecyclerView list = map.findViewById(R.id.activity_departure_map_rv);
        // Four entries: two cities, each followed by one station, so positions 1 and 3 are the
        // stations.
        assertEquals(4, list.getAdapter().getItemCount());
        // the station that does not run on that date is greyed, the other one picked and handed back
        android.view.View unionStation = list.getLayoutManager().findViewByPosition(1).findViewById(R.id.layout_item_detail_schedule_map);
        android.view.View anaheim = list.getLayoutManager().findViewByPosition(3).findViewById(R.id.layout_item_detail_schedule_map);
        // Union Station has the grey background of a station not running on 2027-04-03, while
        // Anaheim's is white.
        assertEquals(map.getColor(R.color.grey_departure_map), ((ColorDrawable) unionStation.getBackground()).getColor());
        assertEquals(map.getColor(R.color.white), ((ColorDrawable) anaheim.getBackground()).getColor());
        anaheim.performClick();
        map.findViewById(R.id.view_right).performClick();
        handBack(options, request, map);
        // The picked station is written into the traveller details' option map under departure.
        assertEquals("Anaheim, Harbor Blvd", PeopleTravelerDetailEntry.getInstance().getOption().get("departure"));
    }

    @Test
    public void theCardCheckIsSentOnceTheCardsAndTheIdsPicturesAndASignatureAreTaken() throws Exception {
        // The check-out of 2027-03-13 totals 282.00, the amount the verify screen states.
        BookFinalStepActivity checkout = checkout("2027-03-13");
        payByCard(checkout);
        waitUntil(() -> shadowOf(checkout).peekNextStartedActivity() != null);
        SecurityVerifyStepOneActivity cardCheck = follow(checkout, SecurityVerifyStepOneActivity.class);
        // rl_first chooses to verify the card now, and confirming opens the verify screen for a
        // result.
        cardCheck.findViewById(R.id.rl_first).performClick();
        idle();
        cardCheck.findViewById(R.id.btn_confirm).performClick();
        Intent verifyRequest = shadowOf(cardCheck).peekNextStartedActivityForResult().intent;
        SecurityVerifyActivity verify = follow(cardCheck, SecurityVerifyActivity.class);
        assertEquals("● Amount to be charged in USD $282.00",
                ((TextView) verify.findViewById(R.id.tv_information_charge)).getText().toString());

        verify.findViewById(R.id.ibtn_signature).performClick();
        SignatureActivity signature = follow(verify, SignatureActivity.class);
        SignaturePad pad = signature.findViewById(R.id.signature_pad);
        // One stroke of four points: DOWN at the first, MOVE at the middle two, UP at the last, 20
        // ms apart.
        float[][] stroke = {{20, 40}, {60, 80}, {100, 50}, {140, 90}};
        for (int i = 0; i < stroke.length; i++) {
            int action = i == 0 ? MotionEvent.ACTION_DOWN : i == stroke.length - 1 ? MotionEvent.ACTION_UP : MotionEvent.ACTION_MOVE;
            pad.dispatchTouchEvent(MotionEvent.obtain(0, i * 20L, action, stroke[i][0], stroke[i][1], 0));
        }
        signature.findViewById(R.id.save_button).performClick();
        // Once the signature is handed back, its delete control is shown.
        com.quarevel.Screens.returnTo(verify, signature);
        assertEquals(android.view.View.VISIBLE, verify.findViewById(R.id.ll_image_delete_signature).getVisibility());

        // the card's and the id's pictures are still missing: the check is not sent
        verify.findViewById(R.id.btn_confirm).performClick();
        // Confirm checks the card's front picture first; with it missing the screen stays open.
        assertEquals("Please upload the front of your credit card!", ShadowToast.getTextOfLatestToast());
        assertFalse(verify.isFinishing());
        // back from it without a result, the first step waits for a choice again
        shadowOf(cardCheck).receiveResult(verifyRequest, android.app.Activity.RESULT_CANCELED, null);
        assertFalse(cardCheck.isFinishing());

        // the camera takes the card's and the id's pictures: the check is sent, and both steps close
        shadowOf(RuntimeEnvironment.getApplication()).grantPermissions(android.Manifest.permission.CAMERA);
        for (int picture : new int[] {R.id.ibtn_credit_front, R.id.ibtn_photo_id}) {
            // Idling before the click lets the previous picture's result be applied first.
            idle();
            verify.findViewById(picture).performClick();
            idle();
            Intent camera = shadowOf(verify).getNextStartedActivity();
            assertEquals(android.provider.MediaStore.ACTION_IMAGE_CAPTURE, camera.getAction());
            // Each capture is answered with an 80 × 50 bitmap under the data extra, the thumbnail
            // form ACTION_IMAGE_CAPTURE returns when no output file is given.
            shadowOf(verify).receiveResult(camera, android.app.Activity.RESULT_OK, new Intent().putExtra("data",
                    android.graphics.Bitmap.createBitmap(80, 50, android.graphics.Bitmap.Config.ARGB_8888)));
        }
        idle();
        verify.findViewById(R.id.btn_confirm).performClick();
        // With both pictures and the signature taken, confirm sends the check and finishes the
        // verify screen. Delivering its result then finishes the first step too.
        waitUntil(verify::isFinishing);
        shadowOf(cardCheck).receiveResult(verifyRequest, shadowOf(verify).getResultCode(), shadowOf(verify).getResultIntent());
        assertTrue(cardCheck.isFinishing());
        String orderCode = BookingRoutes.BOOKINGS.get("anna@example.com").get(0).orderCode;
        // The stub server's order list marks the booking as verified.
        assertTrue(stubserver.AccountRoutes.of(server()).bookingsOf("anna@example.com").stream()
                .anyMatch(order -> order.orderCode.equals(orderCode) && order.verified));
    }

    private static androidx.fragment.app.Fragment rmbTab(BookFinalStepActivity checkout) {
        // The RMB tab is the fragment tagged creditCard in check-out's fragment manager; it is
        // null until the tab is first shown.
        return checkout.getSupportFragmentManager().findFragmentByTag("creditCard");
    }

    /** A check-out for 2027-03-20 in Chinese, switched to its RMB tab: the tab's view. */
    private static View rmbTabOfACheckoutInChinese() throws Exception {
        // The language preference is switched before check-out opens, so the toast asserted later
        // is compared in Chinese.
        LanguageUtils.setLanguageSP(RuntimeEnvironment.getApplication(), "zh");
        BookFinalStepActivity checkout = checkout("2027-03-20");
        checkout.findViewById(R.id.rb_RMB_payment).performClick();
        // The fragment, its visibility and its view may only come after the click, so all three
        // are waited for.
        waitUntil(() -> rmbTab(checkout) != null && !rmbTab(checkout).isHidden() && rmbTab(checkout).getView() != null);
        return rmbTab(checkout).getView();
    }

    @Test
    public void alipayOnTheRmbTabLeavesTheOrderUnpaidAndTheChoicesOpen() throws Exception {
        View rmb = rmbTabOfACheckoutInChinese();
        android.widget.RadioButton alipay = rmb.findViewById(R.id.rb_alipay);
        // Alipay is the way already selected when the RMB tab opens.
        assertTrue(alipay.isChecked());

        ((android.widget.CompoundButton) rmb.findViewById(R.id.slide_agree)).setChecked(true);
        // The tab has its own terms switch and order button, separate from the card way's.
        rmb.findViewById(R.id.complete_my_order).performClick();
        // the booking is made, the payment service answers unpaid and the choices open again
        waitUntil(() -> "支付失败".equals(ShadowToast.getTextOfLatestToast()));
        assertTrue(alipay.isEnabled());
        // No booking is stored, since the payment service answered unpaid.
        assertTrue(BookingRoutes.BOOKINGS.isEmpty());
    }

    @Test
    public void seatsTakenMeanwhileOnTheRmbTabShowTheBookingsError() throws Exception {
        // Worked seats: 2027-03-20 has 14 seats, and Ben's booking takes 12, leaving 2 for the
        // check-out's three travellers, so the booking is refused.
        View rmb = rmbTabOfACheckoutInChinese();
        // meanwhile another traveller books 12 of the date's 14 seats
        BookingRoutes.Booking other = new BookingRoutes.Booking();
        other.tourCode = "T1001";
        other.date = "2027-03-20";
        other.travellers = java.util.Collections.nCopies(12, "Ben Wu");
        // The other booking is put straight into the server map after check-out was priced, so
        // only the booking step sees it.
        BookingRoutes.BOOKINGS.put("ben@example.com", new java.util.ArrayList<>(java.util.List.of(other)));

        ((android.widget.CompoundButton) rmb.findViewById(R.id.slide_agree)).setChecked(true);
        rmb.findViewById(R.id.complete_my_order).performClick();
        // the booking is refused: the choices open again and a dialog says why
        android.widget.RadioButton alipay = rmb.findViewById(R.id.rb_alipay);
        // The choices being enabled again marks the refusal as handled. The dialog is read
        // afterwards, as null if none is shown, so the assertion reports the missing message.
        waitUntil(alipay::isEnabled);
        android.app.AlertDialog dialog = ShadowAlertDialog.getLatestAlertDialog();
        assertEquals("Only 2 seats are left on 2027-03-20.",
                dialog == null ? null : shadowOf(dialog).getMessage().toString());
    }

    @Test
    public void aSecondBookingOfTheSameTourAndDateAsksFirst() throws Exception {
        // An earlier booking of T1001 on 2027-03-06 under the same account makes check-out ask
        // before booking again.
        BookingRoutes.Booking earlier = new BookingRoutes.Booking();
        earlier.tourCode = "T1001";
        earlier.date = "2027-03-06";
        BookingRoutes.BOOKINGS.put("anna@example.com", new java.util.ArrayList<>(java.util.List.of(earlier)));
        BookFinalStepActivity checkout = checkout("2027-03-06");
        payByCard(checkout);
        // the check-out screen asks before it books the same tour and date again
        waitUntil(() -> ShadowDialog.getShownDialogs().stream().anyMatch(d -> d.findViewById(android.R.id.message) != null
                && checkout.getString(R.string.duplicatedBooking).equals(((TextView) d.findViewById(android.R.id.message)).getText().toString())));
        // The count stays at one: no second booking is made while the question is open.
        assertEquals(1, BookingRoutes.BOOKINGS.get("anna@example.com").size());
    }
}
