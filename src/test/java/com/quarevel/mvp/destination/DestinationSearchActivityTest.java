/*
 * Robolectric tests of the destination picker opened from the search box: finding a place by a
 * typed alias, region tabs that list places alphabetically with a letter index, and the recent
 * list that a finished search fills. Each test starts from SearchBox.open(); the last test runs a
 * search first, because that search is what puts an entry in the recent list.
 */
package com.quarevel.mvp.destination;

import static org.junit.Assert.assertEquals;

import android.view.MotionEvent;
import android.view.View;

import androidx.recyclerview.widget.LinearLayoutManager;
import androidx.recyclerview.widget.RecyclerView;

import com.galvalix.common.widget.MyLetterListView;
import com.google.android.material.tabs.TabLayout;

import com.quarevel.AppRun;
import com.quarevel.main.R;
import com.quarevel.main.TourSearchResultActivity;
import com.quarevel.search.SearchBox;
import com.quarevel.search.SearchToursFragment;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;

import java.util.ArrayList;
import java.util.List;

@RunWith(RobolectricTestRunner.class)
public class DestinationSearchActivityTest {

    @Test
    public void aTypedDestinationIsChosenAndTheSearchBoxCountsItsTours() throws Exception {
        SearchToursFragment box = SearchBox.open();
        // typing an alias finds its place
        DestinationSearchActivity screen = SearchBox.chooseDestination(box, "horse");
        // One match for the alias "horse"; choosing it puts Niagara Falls and its tour count into
        // the search box.
        assertEquals("1", ((android.widget.TextView) screen.findViewById(R.id.activity_destination_search_num)).getText());
        assertEquals("Niagara Falls", SearchBox.text(box, R.id.sp_tv_dest));
        assertEquals("3 tours found", SearchBox.text(box, com.galvalix.common.R.id.matches));
    }

    @Test
    public void eachRegionTabListsItsPlacesWithALetterIndex() throws Exception {
        SearchToursFragment box = SearchBox.open();
        box.getView().findViewById(R.id.fragment_search_tours_destination_rl).performClick();
        DestinationSearchActivity screen = AppRun.follow(box.getActivity(), DestinationSearchActivity.class);
        TabLayout tabs = screen.findViewById(R.id.activity_destination_search_country_tl);
        // The tabs load after the screen opens, so the count of three is awaited before tab 1 is
        // read.
        AppRun.waitUntil(() -> tabs.getTabCount() == 3);
        assertEquals("Europe", tabs.getTabAt(1).getText());
        tabs.getTabAt(1).select();
        AppRun.idle();
        RecyclerView all = screen.findViewById(R.id.activity_destination_search_all_destination_rv);
        DestinationAllAdapter rows = (DestinationAllAdapter) all.getAdapter();
        List<String> names = new ArrayList<>();
        for (int i = 0; i < rows.getItemCount(); i++) {
            names.add(rows.getItem(i).getName());
        }
        // Countries and cities share one list, sorted by name.
        assertEquals(List.of("France", "Italy", "Paris", "Rome"), names);

        // the strip holds Top, F, I, P, R: its last entry jumps to Rome
        MyLetterListView letters = screen.findViewById(R.id.activity_destination_search_letter_lv);
        // Nothing has laid out the letter strip, so it is given 500 pixels by hand; a touch at y
        // 499 falls in the last of its five entries, R.
        letters.layout(0, 0, 40, 500);
        letters.dispatchTouchEvent(MotionEvent.obtain(0, 0, MotionEvent.ACTION_DOWN, 20, 499, 0));
        // Giving the list a height of only 10 pixels lets just one row fit, so the first visible
        // position (3, Rome) shows where the letter scrolled it.
        all.measure(View.MeasureSpec.makeMeasureSpec(1080, View.MeasureSpec.EXACTLY),
                View.MeasureSpec.makeMeasureSpec(10, View.MeasureSpec.EXACTLY));
        all.layout(0, 0, 1080, 10);
        assertEquals(3, ((LinearLayoutManager) all.getLayoutManager()).findFirstVisibleItemPosition());
    }

    @Test
    public void aSearchedDestinationIsOfferedAgainAsRecent() throws Exception {
        SearchToursFragment box = SearchBox.open();
        SearchBox.chooseDestination(box, "north");
        box.getView().findViewById(R.id.sp_btn_search).performClick();
        AppRun.follow(box.getActivity(), TourSearchResultActivity.class);

        box.getView().findViewById(R.id.fragment_search_tours_destination_rl).performClick();
        DestinationSearchActivity screen = AppRun.follow(box.getActivity(), DestinationSearchActivity.class);
        RecyclerView recent = screen.findViewById(R.id.activity_destination_search_recent_rv);
        // The recent list loads after the screen opens; one search gives exactly one entry.
        AppRun.waitUntil(() -> recent.getAdapter().getItemCount() == 1);
        assertEquals("North America", ((DestinationRecentAdapter) recent.getAdapter()).getItem(0).getName());
    }
}
