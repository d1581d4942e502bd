/*
 * Drives the signed-in account's address and credit-card lists under Robolectric against a stub
 * server, using the AccountRoutes view to see what the server kept. Lists are opened from the main
 * screen's settings page with openFromSettings. Edit screens are filled with type and saved with
 * save, which waits for the edit screen to finish before going back to the list. The tests cover
 * adding, a refused incomplete address, editing, removal, a failed removal that leaves the card in
 * place, and a select screen that must not hand back a card deleted in its manager.
 */
package com.galvalix.common.activity.userInfo;

import static com.quarevel.AppRun.follow;
import static com.quarevel.AppRun.idle;
import static com.quarevel.AppRun.open;
import static com.quarevel.AppRun.server;
import static com.quarevel.AppRun.startApp;
import static com.quarevel.AppRun.waitUntil;
import static com.quarevel.Screens.returnTo;
import static com.quarevel.Screens.signedIn;
import static com.quarevel.Screens.tap;
import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.app.Activity;
import android.content.Intent;
import android.view.View;
import android.widget.ListAdapter;
import android.widget.ListView;
import android.widget.TextView;

import androidx.appcompat.app.AlertDialog;

import com.galvalix.common.entry.BaseLoginInfo;
import com.galvalix.common.entry.CreditCard;
import com.quarevel.entry.QuareVelLoginInfo;
import com.quarevel.main.R;
import com.quarevel.mvp.main.MainFragmentActivity;

import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.shadows.ShadowDialog;
import org.robolectric.shadows.ShadowToast;

import java.io.IOException;
import java.util.List;
import java.util.Map;
import java.util.concurrent.atomic.AtomicBoolean;

import stubserver.AccountRoutes;

@RunWith(RobolectricTestRunner.class)
public class AddressAndCardJobsTest {

    private AccountRoutes accounts;

    /**
     * Runs before each test: AccountRoutes wraps the current stub server, and
     * BaseLoginInfo.destroy is called before the test signs in.
     */
    @Before
    public void setUp() throws Exception {
        accounts = AccountRoutes.of(server());
        BaseLoginInfo.destroy();
    }

    /** Opens a list from the settings page. */
    private static <T extends Activity> T openFromSettings(MainFragmentActivity main, int item, Class<T> screen)
            throws Exception {
        // openPage adds the settings page to the main pager the first time and shows it; idle lets
        // the fragment's view be created before its item is clicked.
        main.openPage(R.id.item_settings);
        idle();
        // getCurrentPage finds the settings fragment by the pager's tag, and the clicked item
        // starts the list screen that follow returns.
        main.getCurrentPage().getView().findViewById(item).performClick();
        return follow(main, screen);
    }

    private static void type(Activity screen, int field, String text) {
        ((TextView) screen.findViewById(field)).setText(text);
    }

    private static ListAdapter list(Activity screen) {
        return ((ListView) screen.findViewById(R.id.listView)).getAdapter();
    }

    private static <T extends Activity> T save(Activity list, T edit) throws Exception {
        edit.findViewById(R.id.save).performClick();
        // Waits until the edit screen is finishing before going back to the list, so the list is
        // read only after the save has ended.
        waitUntil(edit::isFinishing);
        returnTo(list, edit);
        return edit;
    }

    @Test
    public void addressesAreAddedEditedAndRemovedAndAMissingFieldIsRefused() throws Exception {
        MainFragmentActivity main = signedIn("anna@example.com", "travel123");
        MagrAddressActivity addresses = openFromSettings(main, R.id.manager_address, MagrAddressActivity.class);
        assertEquals(View.VISIBLE, addresses.findViewById(R.id.noResult).getVisibility());

        addresses.findViewById(R.id.view_right).performClick();
        EditShipAddActivity add = follow(addresses, EditShipAddActivity.class);
        type(add, R.id.edt_firstName, "Anna");
        type(add, R.id.edt_email, "anna@example.com");
        type(add, R.id.edt_phone, "415-555-0101");
        add.findViewById(R.id.save).performClick();
        // With the last name empty, the save is refused with a toast and nothing reaches the
        // server.
        assertEquals("Please enter last name", ShadowToast.getTextOfLatestToast());
        assertTrue(accounts.addressesOf("anna@example.com").isEmpty());

        type(add, R.id.edt_lastName, "Lee");
        save(addresses, add);
        List<Map<String, String>> kept = accounts.addressesOf("anna@example.com");
        assertEquals(1, kept.size());
        // The row's address id matches the aid the server stored, so the list shows what the
        // server kept.
        assertEquals(kept.get(0).get("aid"), ((com.galvalix.common.entry.Address) list(addresses).getItem(0)).getAddressId());
        assertEquals(View.GONE, addresses.findViewById(R.id.noResult).getVisibility());

        // the app starts again, signed in with the kept token: the saved address is listed
        QuareVelLoginInfo.destroy();
        // After QuareVelLoginInfo.destroy, startApp launches the main screen again. The wait ends
        // when the automatic sign-in with the kept token, autoLogin in MainFragmentActivity, has
        // signed the user in.
        MainFragmentActivity restarted = startApp();
        waitUntil(() -> BaseLoginInfo.getInstance().isLoggedIn());
        MagrAddressActivity again = openFromSettings(restarted, R.id.manager_address, MagrAddressActivity.class);
        assertEquals(1, list(again).getCount());
        tap(again.findViewById(R.id.listView), 0, R.id.item);
        EditShipAddActivity edit = follow(again, EditShipAddActivity.class);
        type(edit, R.id.edt_phone, "415-555-0199");
        save(again, edit);
        assertEquals("415-555-0199", accounts.addressesOf("anna@example.com").get(0).get("phone"));
        // Editing changed the one stored address rather than adding a second one.
        assertEquals(1, accounts.addressesOf("anna@example.com").size());

        // Tapping the row's trash icon removes it; the wait covers the server round trip.
        tap(again.findViewById(R.id.listView), 0, R.id.trash);
        waitUntil(() -> list(again).getCount() == 0);
        assertTrue(accounts.addressesOf("anna@example.com").isEmpty());
        assertEquals(View.VISIBLE, again.findViewById(R.id.noResult).getVisibility());
    }

    @Test
    public void cardsAreAddedEditedAndRemoved() throws Exception {
        MainFragmentActivity main = signedIn("anna@example.com", "travel123");
        MagrCreditCardActivity cards = openFromSettings(main, R.id.manager_creditCard, MagrCreditCardActivity.class);
        addCard(cards, "Anna Lee", "4111111111111111");

        List<Map<String, String>> kept = accounts.cardsOf("anna@example.com");
        assertEquals(1, kept.size());
        // card_type and country are the values stored for addCard's Visa button and its country
        // choice.
        assertEquals("2", kept.get(0).get("card_type"));
        assertEquals("us", kept.get(0).get("country"));
        assertEquals(1, list(cards).getCount());
        assertEquals(View.GONE, cards.findViewById(R.id.noResult).getVisibility());

        // Opening the card list again from settings gives a new screen that loads the saved card.
        MagrCreditCardActivity again = openFromSettings(main, R.id.manager_creditCard, MagrCreditCardActivity.class);
        tap(again.findViewById(R.id.listView), 0, R.id.item);
        EditCreditCardActivity edit = follow(again, EditCreditCardActivity.class);
        type(edit, R.id.book3_city_value, "Oakland");
        save(again, edit);
        assertEquals("Oakland", accounts.cardsOf("anna@example.com").get(0).get("city"));

        // a removal that the server fails (500) is not taken for done: the card stays listed
        AtomicBoolean failed = new AtomicBoolean();
        // failed starts false, so on the first call getAndSet returns false and the handler
        // throws. On each later call it returns true and the handler returns null, so only the
        // first removal fails.
        server().action("RemoveCreditCard", request -> {
            if (failed.getAndSet(true)) {
                return null;
            }
            throw new IOException("the card store is down");
        });
        tap(again.findViewById(R.id.listView), 0, R.id.trash);
        // The failed call shows the no-connection toast, and the card stays both in the list and
        // on the server.
        waitUntil(() -> again.getString(R.string.no_internet_connection).equals(ShadowToast.getTextOfLatestToast()));
        assertEquals(1, list(again).getCount());
        assertEquals(1, accounts.cardsOf("anna@example.com").size());

        tap(again.findViewById(R.id.listView), 0, R.id.trash);
        waitUntil(() -> list(again).getCount() == 0);
        assertTrue(accounts.cardsOf("anna@example.com").isEmpty());
    }

    /** A Visa card added from a card list's add button and saved. */
    private static void addCard(Activity cards, String holder, String number) throws Exception {
        cards.findViewById(R.id.view_right).performClick();
        EditCreditCardActivity add = follow(cards, EditCreditCardActivity.class);
        add.findViewById(R.id.book3_visa).performClick();
        type(add, R.id.book3_holder_value, holder);
        type(add, R.id.book3_card_number_value, number);
        add.findViewById(R.id.book3_expiration_value).performClick();
        // Closes the expiry dialog with its done button, keeping whatever value the dialog shows.
        ShadowDialog.getLatestDialog().findViewById(com.galvalix.common.R.id.done).performClick();
        type(add, R.id.book3_cvv_value, "123");
        type(add, R.id.book3_street_value, "1 Market St");
        type(add, R.id.book3_city_value, "San Francisco");
        type(add, R.id.book3_zip_code_value, "94105");
        add.findViewById(R.id.book3_country_value).performClick();
        ((AlertDialog) ShadowDialog.getLatestDialog()).getListView().performItemClick(null, 227, 227);
        save(cards, add);
    }

    /** The select screen's manage button opens the card list; its back arrow hands the change back. */
    private static MagrCreditCardActivity manage(SelectCreditCardActivity select) throws Exception {
        select.findViewById(R.id.view_right).performClick();
        return follow(select, MagrCreditCardActivity.class);
    }

    private static void back(SelectCreditCardActivity select, MagrCreditCardActivity cards) {
        cards.findViewById(R.id.view_left).performClick();
        returnTo(select, cards);
    }

    @Test
    public void aCardDeletedFromTheSelectScreensManagerIsNotHandedBackToThePayment() throws Exception {
        MainFragmentActivity main = signedIn("ben@example.com", "tours2024");
        MagrCreditCardActivity saved = openFromSettings(main, R.id.manager_creditCard, MagrCreditCardActivity.class);
        addCard(saved, "Ben Ortiz", "4111111111111111");
        // The first saved card's id stands for the card the payment screen has chosen.
        String chosen = ((CreditCard) list(saved).getItem(0)).getCreditCardId();

        // the payment screen opens the select screen with its chosen card, as FragDollarPay does
        SelectCreditCardActivity select = open(SelectCreditCardActivity.class, new Intent()
                .putExtra(SelectCreditCardActivity.SELECT_CCID, chosen).putExtra("isLogin", true));
        MagrCreditCardActivity cards = manage(select);
        addCard(cards, "Ben Ortiz", "4012888888881881");
        back(select, cards);
        // list(cards) reads the manager that was just left, which holds the card saved from
        // settings and the one added here.
        assertEquals(2, list(cards).getCount());

        // the chosen card is deleted on a second visit to the manager
        MagrCreditCardActivity again = manage(select);
        // Finds the chosen card's row by its id rather than by its position.
        int row = 0;
        while (!chosen.equals(((CreditCard) list(again).getItem(row)).getCreditCardId())) {
            row++;
        }
        tap(again.findViewById(R.id.listView), row, R.id.trash);
        waitUntil(() -> list(again).getCount() == 1);
        back(select, again);

        // Leaving the select screen by its back arrow sets the result the payment screen would
        // receive, which is read here from the shadow.
        select.findViewById(R.id.view_left).performClick();
        CreditCard handedBack = (CreditCard) shadowOf(select).getResultIntent()
                .getSerializableExtra(SelectCreditCardActivity.SELECT_CREDITCARD);
        // not the deleted card, but the one card left
        assertEquals("card handed back", ((CreditCard) list(again).getItem(0)).getCreditCardId(), handedBack.getCreditCardId());
    }
}
