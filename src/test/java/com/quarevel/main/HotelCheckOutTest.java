package com.quarevel.main;

import static com.quarevel.AppRun.follow;
import static com.quarevel.AppRun.idle;
import static com.quarevel.AppRun.waitUntil;
import static com.quarevel.HotelRun.openHotelsTab;
import static com.quarevel.HotelRun.search;
import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertNull;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.view.View;
import android.widget.EditText;
import android.widget.ExpandableListView;
import android.widget.ListView;
import android.widget.TextView;

import com.galvalix.common.entry.BaseLoginInfo;
import com.galvalix.common.entry.CheckPrice;
import com.quarevel.HotelRun;
import com.quarevel.entry.PaymentInfo;

import org.junit.Before;
import org.junit.BeforeClass;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.shadows.ShadowToast;

@RunWith(RobolectricTestRunner.class)
public class HotelCheckOutTest {

    @BeforeClass
    public static void pointHotelService() throws Exception {
        HotelRun.pointHotelServiceAtServer();
    }

    @Before
    public void signedOut() {
        BaseLoginInfo.destroy();
    }

    /** Searches New York for two nights and books the first room type of the first hotel. */
    private static HotelCheckOutActivity bookFirstRoom() throws Exception {
        WebViewHotelSearchResultActivity results = search(openHotelsTab(), "New York", 1, 3);
        ((ListView) results.findViewById(R.id.hotel_result_lv)).performItemClick(null, 0, 0);
        ExpandableListView rooms = results.findViewById(R.id.hotel_detail_rooms_elv);
        rooms.getExpandableListAdapter().getGroupView(0, false, null, rooms).findViewById(R.id.book).performClick();
        HotelCheckOutActivity checkOut = follow(results, HotelCheckOutActivity.class);
        TextView tax = checkOut.findViewById(R.id.checkout_tv_tax_value);
        waitUntil(() -> tax.getText().length() > 0);
        return checkOut;
    }

    private static void typeGuest(HotelCheckOutActivity checkOut, String first, String last) {
        ListView guests = checkOut.findViewById(R.id.list_rooms);
        View row = guests.getChildAt(0);
        ((EditText) row.findViewById(R.id.item_tv_first_name)).setText(first);
        ((EditText) row.findViewById(R.id.item_tv_last_name)).setText(last);
    }

    private static void pressCheckOut(HotelCheckOutActivity checkOut) {
        checkOut.findViewById(R.id.book1_lv_bt_continue).performClick();
        idle();
    }

    @Test
    public void checkingOutPricesTheStayAndTakesTheGuestsNameToPayment() throws Exception {
        HotelCheckOutActivity checkOut = bookFirstRoom();
        // Deluxe King, 2 nights at $189, 12% tax
        assertEquals("$45.36", ((TextView) checkOut.findViewById(R.id.checkout_tv_tax_value)).getText().toString());
        assertEquals("423.36", PaymentInfo.getInstance().getTotal_charge());

        typeGuest(checkOut, "Cleo", "Park");
        pressCheckOut(checkOut);
        LogInActivity signIn = follow(checkOut, LogInActivity.class);
        ((EditText) signIn.findViewById(R.id.login_email)).setText("anna@example.com");
        ((EditText) signIn.findViewById(R.id.login_password)).setText("travel123");
        signIn.findViewById(R.id.login_sign_in).performClick();
        waitUntil(signIn::isFinishing);

        pressCheckOut(checkOut);
        BookFinalStepActivity payment = follow(checkOut, BookFinalStepActivity.class);
        CheckPrice price = (CheckPrice) payment.getIntent().getSerializableExtra("checkPrice");
        assertEquals("423.36", price.getTotal_charge());
        String travelerDetails = PaymentInfo.getInstance().getTravelerDetails();
        assertTrue(travelerDetails, travelerDetails.contains("<beddingId>510101</beddingId><checkInGuest><name>Park Cleo</name>"));
    }

    @Test
    public void checkoutWaitsForEveryGuestsFullName() throws Exception {
        HotelCheckOutActivity checkOut = bookFirstRoom();
        typeGuest(checkOut, "Cleo", "");
        pressCheckOut(checkOut);
        assertEquals(checkOut.getString(R.string.fill_out_traveller_name), ShadowToast.getTextOfLatestToast());
        assertNull(shadowOf(checkOut).getNextStartedActivity());
    }
}
