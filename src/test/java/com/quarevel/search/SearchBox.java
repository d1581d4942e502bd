/*
 * Helpers that bring up the tour search box from a fresh start and fill it in. open resets
 * TourSearchData, starts the main screen, goes to the search page, taps its search row, and waits
 * until destination data has loaded. chooseDestination and the tests use returnTo to pass a
 * finished screen's result back to its opener. layout makes RecyclerView rows exist before they
 * are clicked, and tapDay clicks a day cell anywhere in a view tree.
 */
package com.quarevel.search;

import static org.robolectric.Shadows.shadowOf;

import android.app.Activity;
import android.view.View;
import android.view.ViewGroup;
import android.widget.EditText;
import android.widget.TextView;

import androidx.recyclerview.widget.RecyclerView;

import com.quarevel.AppRun;
import com.quarevel.entry.TourDataManager;
import com.quarevel.entry.TourSearchData;
import com.quarevel.main.R;
import com.quarevel.mvp.destination.DestinationSearchActivity;
import com.quarevel.mvp.main.MainFragmentActivity;
import com.quarevel.widget.DateWidgetDayCell;

import java.time.LocalDate;
import java.util.Calendar;

/** Opens the search box from the app's start (main screen, home-search page, its search row) and fills it in. */
public final class SearchBox {
    private SearchBox() {
    }

    public static SearchToursFragment open() throws Exception {
        // Called before startApp so the server is in place when the app launches; the returned
        // server is not kept.
        AppRun.server();
        // Resets tour search state an earlier test may have left, so the match counts start from
        // the server's data.
        TourSearchData.destroy();
        MainFragmentActivity main = AppRun.startApp();
        main.openPage(R.id.item_search);
        AppRun.idle();
        main.getCurrentPage().getView().findViewById(R.id.fragment_index_search_ll).performClick();
        SearchTourOrHotelActivity box = AppRun.follow(main, SearchTourOrHotelActivity.class);
        // Destination data loads in the background, and this wait lets callers click without
        // racing that load.
        AppRun.waitUntil(() -> !TourDataManager.getInstance().getDestinationData().isEmpty());
        // The first fragment of the search screen is the tours tab.
        return (SearchToursFragment) box.getSupportFragmentManager().getFragments().get(0);
    }

    /** Types into the destination screen, picks the first place found and completes; returns the screen. */
    public static DestinationSearchActivity chooseDestination(SearchToursFragment box, String typed) throws Exception {
        box.getView().findViewById(R.id.fragment_search_tours_destination_rl).performClick();
        DestinationSearchActivity screen = AppRun.follow(box.getActivity(), DestinationSearchActivity.class);
        RecyclerView all = screen.findViewById(R.id.activity_destination_search_all_destination_rv);
        // Waits for the full destination list before typing, so the typed search runs over loaded
        // data.
        AppRun.waitUntil(() -> all.getAdapter().getItemCount() > 0);
        ((EditText) screen.findViewById(R.id.activity_destination_search_et)).setText(typed);
        RecyclerView found = screen.findViewById(R.id.activity_destination_search_search_rv);
        // A RecyclerView only creates row holders during layout; without it
        // findViewHolderForAdapterPosition finds nothing to click.
        layout(found);
        found.findViewHolderForAdapterPosition(0).itemView.performClick();
        AppRun.idle();
        // Waits for the match count that the choice triggers before tapping complete.
        AppRun.waitUntil(() -> !TourSearchData.getInstance().getMatchedTotal().isEmpty());
        screen.findViewById(R.id.activity_destination_search_bottom_complete_tv).performClick();
        returnTo(box.getActivity(), screen);
        return screen;
    }

    /** Hands the result of a screen back to the one that opened it, as Android would. */
    public static void returnTo(Activity opener, Activity screen) {
        // Takes the opener's pending start-for-result, which consumes it, and pairs the screen's
        // result code and data with that request.
        shadowOf(opener).receiveResult(shadowOf(opener).getNextStartedActivityForResult().intent,
                shadowOf(screen).getResultCode(), shadowOf(screen).getResultIntent());
        AppRun.idle();
    }

    public static void layout(View view) {
        // The width is fixed at exactly 1080. A height spec of 0 is UNSPECIFIED, so the view
        // measures to its own height.
        view.measure(View.MeasureSpec.makeMeasureSpec(1080, View.MeasureSpec.EXACTLY), 0);
        // A 5000-pixel-tall frame leaves room for many rows to be laid out at once.
        view.layout(0, 0, 1080, 5000);
    }

    public static String text(SearchToursFragment box, int id) {
        return ((TextView) box.getView().findViewById(id)).getText().toString();
    }

    /** Taps the calendar cell of that day (only a cell of its own month answers). */
    public static void tapDay(View view, LocalDate day) {
        // Walks the tree recursively: a day cell is compared with the date, any other group is
        // searched through its children, and other views are skipped.
        if (view instanceof DateWidgetDayCell) {
            Calendar date = ((DateWidgetDayCell) view).getDate();
            // Calendar counts months from 0 and LocalDate from 1, hence the minus one; March is 3
            // in LocalDate and 2 in Calendar.
            if (date.get(Calendar.YEAR) == day.getYear() && date.get(Calendar.MONTH) == day.getMonthValue() - 1
                    && date.get(Calendar.DAY_OF_MONTH) == day.getDayOfMonth()) {
                ((DateWidgetDayCell) view).doItemClick();
            }
        } else if (view instanceof ViewGroup) {
            for (int i = 0; i < ((ViewGroup) view).getChildCount(); i++) {
                tapDay(((ViewGroup) view).getChildAt(i), day);
            }
        }
    }
}
