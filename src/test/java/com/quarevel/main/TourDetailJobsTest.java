/*
 * Robolectric tests that drive the tour detail screen and the screens it opens (itinerary, stops,
 * reviews, sign-in and the review form), then check the text and visibility the views end up with.
 * Before each test, setUp calls server() and destroys the stored login info, so every test starts
 * signed out. open starts the app's main screen, launches the detail from it and waits for the
 * reviews row to appear; openByLink and openFromResults differ only in the extras they put on the
 * intent. All reading goes through texts, which flattens a view tree into newline-ended strings,
 * so most checks use contains or startsWith.
 */
package com.quarevel.main;

import static com.quarevel.AppRun.follow;
import static com.quarevel.AppRun.idle;
import static com.quarevel.AppRun.server;
import static com.quarevel.AppRun.startApp;
import static com.quarevel.AppRun.waitUntil;
import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.app.Activity;
import android.content.DialogInterface;
import android.content.Intent;
import android.view.View;
import android.view.ViewGroup;
import android.widget.AdapterView;
import android.widget.EditText;
import android.widget.TextView;

import com.galvalix.common.entry.BaseLoginInfo;
import com.quarevel.entry.TourProductEntry;
import com.quarevel.mvp.main.MainFragmentActivity;

import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.shadows.ShadowAlertDialog;
import org.robolectric.shadows.ShadowToast;

@RunWith(RobolectricTestRunner.class)
public class TourDetailJobsTest {

    /**
     * Destroying the login info before each test means the review test reaches the sign-in screen
     * whatever order the tests run in.
     */
    @Before
    public void setUp() throws Exception {
        server();
        BaseLoginInfo.destroy();
    }

    /** All the text a view shows, its children's included. */
    private static String texts(View view) {
        // A TextView gives its own text plus a newline, and its children are not walked; EditText
        // and Button are TextViews, so their text counts too.
        if (view instanceof TextView) {
            return ((TextView) view).getText() + "\n";
        }
        // Any other view adds nothing unless it is a ViewGroup, whose children are appended
        // depth-first in child order; a group holding "Day 2" and ": Grand Canyon South Rim"
        // yields "Day 2\n: Grand Canyon South Rim\n", which is what the itinerary test matches
        // with startsWith.
        StringBuilder all = new StringBuilder();
        if (view instanceof ViewGroup) {
            for (int i = 0; i < ((ViewGroup) view).getChildCount(); i++) {
                all.append(texts(((ViewGroup) view).getChildAt(i)));
            }
        }
        return all.toString();
    }

    private static String text(Activity screen, int id) {
        // trim drops the trailing newline, so a single TextView's "$89\n" compares equal to "$89".
        return texts(screen.findViewById(id)).trim();
    }

    /** The rows a list shows, as its adapter draws them. */
    private static String row(AdapterView<?> list, int position) {
        // A null convertView makes the adapter build a fresh row, so a row can be read even if the
        // list was never laid out; the result keeps its newlines.
        return texts(list.getAdapter().getView(position, null, list));
    }

    private static TourDetailActivity open(Intent intent) throws Exception {
        MainFragmentActivity main = startApp();
        main.startActivity(intent.setClass(main, TourDetailActivity.class));
        TourDetailActivity detail = follow(main, TourDetailActivity.class);
        // The reviews row becoming visible is the sign the detail has loaded; the header checks in
        // the tests rely on this wait.
        waitUntil(() -> detail.findViewById(R.id.customer_reviews).getVisibility() == View.VISIBLE);
        return detail;
    }

    /** A tour link opens the detail with the tour code only, the header then coming from the server. */
    private static TourDetailActivity openByLink(String code) throws Exception {
        // Only the code and the isHomePage flag are sent, with no product object.
        return open(new Intent().putExtra("isHomePage", true).putExtra("TourCode", code));
    }

    /** A row of the search results opens the detail with that row's product. */
    private static TourDetailActivity openFromResults(String code, String name) throws Exception {
        // The product carries one review, a 5.0 rating and four days, and reaches the detail as
        // the "product" extra.
        TourProductEntry product = new TourProductEntry();
        product.setTourCode(code);
        product.setProductName(name);
        product.setReviewTotal("1");
        product.setStarRating("5.0");
        product.setDays("4");
        return open(new Intent().putExtra("product", product));
    }

    @Test
    public void aTourLinkShowsTheToursPriceHighlightsAndPriceTable() throws Exception {
        TourDetailActivity detail = openByLink("T1001");

        assertEquals("New York City and Niagara Falls 3-Day Tour", text(detail, R.id.td_tv_productName));
        assertEquals("$89", text(detail, R.id.td_tv_lowestPrice));
        assertEquals("$109", text(detail, R.id.td_tv_listPrice));
        // The deals banner is expected for this tour because the list price ($109) is above the
        // lowest price ($89).
        assertEquals(View.VISIBLE, detail.findViewById(R.id.iv_detail_banner_deals).getVisibility());
        assertTrue(text(detail, R.id.expand_highlights).contains("Maid of the Mist boat ride"));
        assertTrue(text(detail, R.id.expand_specialRemarks).contains("Bring a photo ID"));
        assertEquals(View.VISIBLE, detail.findViewById(R.id.td_wv_lowestPrice).getVisibility());
        assertTrue(text(detail, R.id.reviews).startsWith("3"));
        // This tour has no parking row, while T1002 in the stops test does.
        assertEquals(View.GONE, detail.findViewById(R.id.tour_parking).getVisibility());
    }

    @Test
    public void theItineraryListsEveryDayOfTheTour() throws Exception {
        TourDetailActivity detail = openFromResults("T1002", "Grand Canyon and Las Vegas 4-Day Tour");
        detail.findViewById(R.id.tour_itinerary).performClick();
        ItineraryDetailActivity itinerary = follow(detail, ItineraryDetailActivity.class);

        AdapterView<?> days = itinerary.findViewById(R.id.itinerary_lv_detail);
        // Row 0 holds the tour's summary rather than a day, so day 2 sits at position 2.
        assertEquals(6, days.getCount());
        assertTrue(row(days, 0).contains("Four days from Los Angeles to the Grand Canyon and Las Vegas."));
        assertTrue(row(days, 2).startsWith("Day 2\n: Grand Canyon South Rim\n"));
        assertTrue(row(days, 4).contains("Return through Barstow"));
    }

    @Test
    public void theDepartureAndParkingStopsAreListed() throws Exception {
        TourDetailActivity detail = openFromResults("T1002", "Grand Canyon and Las Vegas 4-Day Tour");
        detail.findViewById(R.id.tour_dept_return).performClick();
        StopActivity stops = follow(detail, StopActivity.class);
        AdapterView<?> list = stops.findViewById(R.id.lv_stop);
        assertEquals(2, list.getCount());
        assertTrue(row(list, 0).contains("Union Station, Alameda St"));
        // One row carries both the stop's place and its departure time.
        assertTrue(row(list, 0).contains("08:00"));

        // Each row starts its own StopActivity, and follow is asked again from the detail, so it
        // returns the newer screen.
        detail.findViewById(R.id.tour_parking).performClick();
        StopActivity parking = follow(detail, StopActivity.class);
        assertTrue(row(parking.findViewById(R.id.lv_stop), 0).contains("Union Station Parking"));
    }

    @Test
    public void aSignedInTravellersReviewIsPostedAndThenListed() throws Exception {
        TourDetailActivity detail = openByLink("T1004");
        detail.findViewById(R.id.customer_reviews).performClick();
        ReviewsActivity reviews = follow(detail, ReviewsActivity.class);
        AdapterView<?> list = reviews.findViewById(R.id.listView);
        // The reviews load after the screen opens, so the count is awaited before any row is read.
        waitUntil(() -> list.getCount() == 2);
        assertTrue(row(list, 0).contains("Posted by: Sam Patel on 2026-07-19"));

        // not signed in yet: writing one goes through the sign-in screen first
        reviews.findViewById(R.id.view_right).performClick();
        // Because setUp left no login, the write button starts LogInActivity instead of the form.
        LogInActivity signIn = follow(reviews, LogInActivity.class);
        ((EditText) signIn.findViewById(R.id.login_email)).setText("ben@example.com");
        ((EditText) signIn.findViewById(R.id.login_password)).setText("tours2024");
        signIn.findViewById(R.id.login_sign_in).performClick();
        // The sign-in screen finishes itself once the server accepts the login.
        waitUntil(signIn::isFinishing);
        // The sign-in result is handed back to the reviews screen by hand with receiveResult; only
        // then does the reviews screen start the form.
        shadowOf(reviews).receiveResult(signIn.getIntent(), shadowOf(signIn).getResultCode(), shadowOf(signIn).getResultIntent());
        PostReviewActivity post = follow(reviews, PostReviewActivity.class);

        ((EditText) post.findViewById(R.id.firstName)).setText("Ben");
        ((EditText) post.findViewById(R.id.lastName)).setText("Ortiz");
        ((EditText) post.findViewById(R.id.comments)).setText("Mist & rainbows <3");
        // The comment contains & and <, so the later row check shows they come back as typed.
        post.findViewById(R.id.postReview).performClick();
        waitUntil(() -> ShadowAlertDialog.getLatestAlertDialog() != null);
        assertEquals("Thank you! Your review has been posted.", shadowOf(ShadowAlertDialog.getLatestAlertDialog()).getMessage());
        // Pressing the dialog's positive button finishes the form; idle runs the pending
        // main-thread work before isFinishing is checked.
        ShadowAlertDialog.getLatestAlertDialog().getButton(DialogInterface.BUTTON_POSITIVE).performClick();
        idle();
        assertTrue(post.isFinishing());

        // A new reviews screen is opened so the list is fetched again: the new review comes first
        // and the count goes from 2 to 3.
        detail.findViewById(R.id.customer_reviews).performClick();
        ReviewsActivity again = follow(detail, ReviewsActivity.class);
        AdapterView<?> listed = again.findViewById(R.id.listView);
        waitUntil(() -> listed.getCount() == 3);
        // Only the fixed part of the line is checked, not the posting date.
        assertTrue(row(listed, 0).contains("Posted by: Ben Ortiz on "));
        assertTrue(row(listed, 0).contains("Mist & rainbows <3"));
        assertTrue(text(again, R.id.tv_title_center).endsWith("(3)"));
    }

    @Test
    public void aTourWithoutReviewsSaysSoAndAnIncompleteOrUnsignedReviewIsRefused() throws Exception {
        TourDetailActivity detail = openByLink("T1003");
        detail.findViewById(R.id.customer_reviews).performClick();
        ReviewsActivity reviews = follow(detail, ReviewsActivity.class);
        // T1003 has no reviews, so the empty-list view is shown.
        assertEquals(View.VISIBLE, reviews.findViewById(R.id.noResult).getVisibility());

        // a one-day tour is rated once (the form opened as the reviews screen opens it)
        PostReviewActivity post = Robolectric.buildActivity(PostReviewActivity.class, new Intent()
                .putExtra("TourCode", "T1003").putExtra("accessToken", "").putExtra("DAYS", "1")).setup().get();
        // The form is built directly with an empty accessToken; with DAYS "1" the accommodation
        // rating bar is hidden.
        assertEquals(View.GONE, post.findViewById(R.id.rtb_accommodation).getVisibility());
        ((EditText) post.findViewById(R.id.firstName)).setText("Ben");
        // Only the first name is filled and comments are empty, so the form refuses locally with a
        // toast, read after idle.
        post.findViewById(R.id.postReview).performClick();
        idle();
        assertEquals("Please enter comments", ShadowToast.getTextOfLatestToast());

        // a sign-in the server no longer knows is refused with its message, and the form stays
        ((EditText) post.findViewById(R.id.comments)).setText("Great views");
        // With comments present the post goes out with the empty token; the server's refusal comes
        // back as a dialog, and the form stays open.
        post.findViewById(R.id.postReview).performClick();
        waitUntil(() -> ShadowAlertDialog.getLatestAlertDialog() != null);
        assertEquals("Please login", shadowOf(ShadowAlertDialog.getLatestAlertDialog()).getMessage());
        assertFalse(post.isFinishing());
    }
}
