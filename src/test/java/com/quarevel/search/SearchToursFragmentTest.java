/*
 * Checks the tour search box against the test server. Choosing a departure, a start date or
 * durations changes the match count shown. The search button stops with a toast when no
 * destination or departure is set, or when nothing matches. Each test opens the box through
 * SearchBox, changes a filter through its own screen or popup, and hands the result back. The
 * count text only updates later, so every check waits for its first character.
 */
package com.quarevel.search;

import static org.junit.Assert.assertEquals;
import static org.robolectric.Shadows.shadowOf;

import android.view.View;
import android.widget.PopupWindow;

import androidx.recyclerview.widget.RecyclerView;

import com.chad.library.adapter.base.BaseQuickAdapter;
import com.galvalix.common.utils.DateProcessor;
import com.quarevel.AppRun;
import com.quarevel.entry.TourBean;
import com.quarevel.main.R;
import com.quarevel.main.StartDateSelectActivity;
import com.quarevel.main.TourSearchResultActivity;
import com.quarevel.mvp.destination.DestinationSearchActivity;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.shadows.ShadowToast;

import java.time.LocalDate;

@RunWith(RobolectricTestRunner.class)
public class SearchToursFragmentTest {

    /**
     * The match count view's id comes from the common module's R rather than the app's.
     */
    private static final int MATCHES = com.galvalix.common.R.id.matches;

    @Test
    public void searchesFromTheChosenDepartureAndOpensTheResults() throws Exception {
        SearchToursFragment box = SearchBox.open();
        box.getView().findViewById(R.id.sp_btn_search).performClick();
        // With nothing chosen, the search button only shows a toast and starts no screen.
        assertEquals(box.getString(R.string.no_destination_departure_tourcode), ShadowToast.getTextOfLatestToast());

        box.getView().findViewById(R.id.fragment_search_tours_departure_rl).performClick();
        DestinationSearchActivity departures = AppRun.follow(box.getActivity(), DestinationSearchActivity.class);
        RecyclerView all = departures.findViewById(R.id.activity_destination_search_all_destination_rv);
        // Waits until the five departures from the server are listed, then lays them out so their
        // rows can be clicked.
        AppRun.waitUntil(() -> all.getAdapter().getItemCount() == 5);
        SearchBox.layout(all);
        BaseQuickAdapter<?, ?> rows = (BaseQuickAdapter<?, ?>) all.getAdapter();
        // New York is found by name, not position, so the order the list comes back in does not
        // matter.
        for (int i = 0; i < rows.getItemCount(); i++) {
            if ("New York".equals(((TourBean) rows.getItem(i)).getName())) {
                all.findViewHolderForAdapterPosition(i).itemView.performClick();
            }
        }
        SearchBox.returnTo(box.getActivity(), departures);
        // Only the leading character of the count is compared; the waits that follow use the same
        // check.
        AppRun.waitUntil(() -> SearchBox.text(box, MATCHES).startsWith("2"));
        assertEquals("New York", SearchBox.text(box, R.id.sp_tv_depart));

        // no 1-day tour leaves New York: the search says so; clearing the duration brings the tours back
        chooseDurations(box, 0);
        AppRun.waitUntil(() -> SearchBox.text(box, MATCHES).startsWith("0"));
        box.getView().findViewById(R.id.sp_btn_search).performClick();
        assertEquals(box.getString(R.string.no_match_travel), ShadowToast.getTextOfLatestToast());
        // The close icon clears the duration filter.
        box.getView().findViewById(R.id.fragment_search_tours_duration_close_iv).performClick();
        AppRun.waitUntil(() -> SearchBox.text(box, MATCHES).startsWith("2"));
        box.getView().findViewById(R.id.sp_btn_search).performClick();
        assertEquals(TourSearchResultActivity.class.getName(),
                shadowOf(box.getActivity()).getNextStartedActivity().getComponent().getClassName());
    }

    @Test
    public void aChosenStartDateNarrowsTheSearch() throws Exception {
        SearchToursFragment box = SearchBox.open();
        box.getView().findViewById(R.id.fragment_search_tours_start_dates_rl).performClick();
        StartDateSelectActivity dates = AppRun.follow(box.getActivity(), StartDateSelectActivity.class);
        LocalDate day = LocalDate.now().plusDays(37);
        // Searches the whole window for the day cell, since the cells sit inside a custom calendar
        // widget.
        SearchBox.tapDay(dates.getWindow().getDecorView(), day);
        // The Done button's id comes from the common module's R.
        dates.findViewById(com.galvalix.common.R.id.view_right).performClick();
        SearchBox.returnTo(box.getActivity(), dates);
        AppRun.waitUntil(() -> SearchBox.text(box, MATCHES).startsWith("3"));
        // The chosen date is shown in the US format the common date formatter produces from the
        // day's ISO string.
        assertEquals(DateProcessor.formateDateToUs(day.toString(), false), SearchBox.text(box, R.id.sp_start_dates));
    }

    @Test
    public void chosenDurationsAreShownAndCounted() throws Exception {
        SearchToursFragment box = SearchBox.open();
        // Cells 0 and 2 are the one-day and three-day entries, shown joined by a semicolon and a
        // space.
        chooseDurations(box, 0, 2);
        AppRun.waitUntil(() -> SearchBox.text(box, MATCHES).startsWith("2"));
        assertEquals("1 day; 3 days", SearchBox.text(box, R.id.sp_tv_duration));
    }

    private static void chooseDurations(SearchToursFragment box, int... cells) {
        box.getView().findViewById(R.id.sp_lay_duration).performClick();
        // The duration picker is a PopupWindow outside the fragment's views, so it is reached as
        // the application's latest popup.
        PopupWindow window = shadowOf(RuntimeEnvironment.getApplication()).getLatestPopupWindow();
        RecyclerView list = window.getContentView().findViewById(R.id.window_duration_select_rv);
        for (int position : cells) {
            // Lays the list out before each click so that the holder at that position exists.
            SearchBox.layout(list);
            list.findViewHolderForAdapterPosition(position).itemView.findViewById(R.id.item_duration_select_tv).performClick();
        }
        // Done closes the picker and applies the chosen durations to the box.
        window.getContentView().findViewById(R.id.window_duration_select_done).performClick();
    }
}
