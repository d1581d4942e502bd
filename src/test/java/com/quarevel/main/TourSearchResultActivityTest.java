/*
 * Robolectric tests of the tour search results, reached from the app's search box by a North
 * America search, covering order and paging, a failing load-more, and the duration, start-date and
 * region filters. searchNorthAmerica is the shared starting point; codes reads tour codes from the
 * list adapter and title reads the header. filter goes from the results to FilterTourActivity,
 * then to one filter screen, confirms it and submits, using SearchBox.returnTo at each step back.
 * The paging test points the galvalix.server system property at failing addresses and restores it
 * in a finally block.
 */
package com.quarevel.main;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertTrue;

import android.app.Activity;
import android.view.MotionEvent;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ExpandableListView;
import android.widget.ListAdapter;
import android.widget.ListView;
import android.widget.TextView;

import com.galvalix.common.widget.PullToRefreshView;
import com.quarevel.AppRun;
import com.quarevel.entry.FilterTourParam;
import com.quarevel.entry.TourProductEntry;
import com.quarevel.search.SearchBox;
import com.quarevel.search.SearchToursFragment;
import com.quarevel.widget.DurationWidget;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;

import java.io.IOException;
import java.net.InetAddress;
import java.net.ServerSocket;
import java.time.LocalDate;
import java.util.ArrayList;
import java.util.List;
import java.util.function.Consumer;
import java.util.stream.Collectors;

@RunWith(RobolectricTestRunner.class)
public class TourSearchResultActivityTest {

    /** From the app's start: a search for the tours to North America. */
    private static TourSearchResultActivity searchNorthAmerica() throws Exception {
        SearchToursFragment box = SearchBox.open();
        SearchBox.chooseDestination(box, "north");
        box.getView().findViewById(R.id.sp_btn_search).performClick();
        TourSearchResultActivity results = AppRun.follow(box.getActivity(), TourSearchResultActivity.class);
        // The results arrive after the screen opens, so the wait holds until the first rows are in
        // the adapter.
        AppRun.waitUntil(() -> !codes(results).isEmpty());
        return results;
    }

    private static List<String> codes(TourSearchResultActivity results) {
        ListAdapter rows = ((ListView) results.findViewById(R.id.listView)).getAdapter();
        List<String> codes = new ArrayList<>();
        for (int i = 0; i < rows.getCount(); i++) {
            // Items of any other type are skipped, so the list holds only tour codes.
            if (rows.getItem(i) instanceof TourProductEntry) {
                codes.add(((TourProductEntry) rows.getItem(i)).getTourCode());
            }
        }
        return codes;
    }

    private static String title(TourSearchResultActivity results) {
        return ((TextView) results.findViewById(com.galvalix.common.R.id.tv_title_center)).getText().toString();
    }

    @Test
    public void theResultsComeCheapestFirstAPageAtATime() throws Exception {
        TourSearchResultActivity results = searchNorthAmerica();
        // The first page holds three of the four tours found; the fourth only appears after a
        // load-more.
        assertEquals(List.of("T1006", "T1001", "T1002"), codes(results));
        assertEquals("Total 4 tours", title(results));
        // a row opens its tour: the count of reviews it lists, and no list price struck out where it has none
        ListView list = results.findViewById(R.id.listView);
        // The row at position 2 is opened; its detail shows one review, $145 and no struck-out
        // list price.
        list.performItemClick(null, 2, 2);
        TourDetailActivity detail = AppRun.follow(results, TourDetailActivity.class);
        assertEquals("1 Reviews", ((TextView) detail.findViewById(R.id.reviews)).getText().toString());
        assertEquals("$145", ((TextView) detail.findViewById(R.id.td_tv_lowestPrice)).getText().toString());
        assertEquals(View.GONE, detail.findViewById(R.id.td_tv_listPrice).getVisibility());

        // a pull for more while the server can't be reached, or answers 404: the spinner stops and
        // the rows stay, and the next pull asks for the second page again
        PullToRefreshView pull = results.findViewById(R.id.pullView);
        // The working address is kept so that each failing run can restore it.
        String server = System.getProperty("galvalix.server");
        // Two failures are tried: a loopback port nothing listens on, and the working server with
        // "/gone" appended, which the comment above says answers 404.
        for (String failing : List.of("http://127.0.0.1:" + closedPort(), server + "/gone")) {
            System.setProperty("galvalix.server", failing);
            try {
                pullUp(pull);
                // Right after the drag the pull view is scrolled to show its footer spinner, so a
                // positive scrollY proves the pull took effect.
                assertTrue(pull.getScrollY() > 0);
                // Polls up to 100 times at 50 ms (about 5 s), idling the main looper each time,
                // until the spinner is hidden and scrollY is back to 0.
                for (int i = 0; i < 100 && pull.getScrollY() != 0; i++) {
                    Thread.sleep(50);
                    AppRun.idle();
                }
            } finally {
                // Restoring in finally keeps a failed assert from leaving later requests pointed
                // at a dead address.
                System.setProperty("galvalix.server", server);
            }
            assertEquals("the spinner of the failed pull is still shown", 0, pull.getScrollY());
            assertEquals(List.of("T1006", "T1001", "T1002"), codes(results));
        }

        // The footer callback is called directly; T1003 arriving as the fourth code shows this
        // asks for page two, so the failed pulls did not advance the page.
        results.onFooterRefresh((PullToRefreshView) results.findViewById(R.id.pullView));
        AppRun.waitUntil(() -> codes(results).size() == 4);
        assertEquals("T1003", codes(results).get(3));
    }

    /** A finger dragging the list up to its end and past it, and letting go. */
    private static void pullUp(PullToRefreshView pull) {
        // The list is the pull view's first child; selecting its last row scrolls it to the end,
        // so the drag counts as a pull past the end.
        ListView list = (ListView) pull.getChildAt(0);
        list.setSelection(list.getCount() - 1);
        AppRun.idle();
        // Down at y 400, moves to 200 and 0, then up at 0: a 400-pixel upward drag, with event
        // times 20 ms apart.
        int[] actions = {MotionEvent.ACTION_DOWN, MotionEvent.ACTION_MOVE, MotionEvent.ACTION_MOVE, MotionEvent.ACTION_UP};
        float[] ys = {400, 200, 0, 0};
        for (int i = 0; i < actions.length; i++) {
            // The obtain arguments are downTime 0, eventTime, action, x 100, y and metaState 0.
            pull.dispatchTouchEvent(MotionEvent.obtain(0, i * 20L, actions[i], 100, ys[i], 0));
        }
    }

    /** A port of this machine that nothing listens on. */
    private static int closedPort() throws IOException {
        // Port 0 lets the system pick a free loopback port; the socket closes when the try block
        // ends, so nothing is listening on the returned port afterward.
        try (ServerSocket socket = new ServerSocket(0, 1, InetAddress.getLoopbackAddress())) {
            return socket.getLocalPort();
        }
    }

    /** Opens a filter screen from the results, lets it be used, confirms it and submits the filters. */
    private static <T extends Activity> void filter(TourSearchResultActivity results, int row, Class<T> screen,
                                                    Consumer<T> use, int done) throws Exception {
        // The header's right button opens FilterTourActivity.
        results.findViewById(com.galvalix.common.R.id.view_right).performClick();
        FilterTourActivity filters = AppRun.follow(results, FilterTourActivity.class);
        filters.findViewById(row).performClick();
        T opened = AppRun.follow(filters, screen);
        use.accept(opened);
        // Each filter screen has its own confirm button, so its id is passed in.
        opened.findViewById(done).performClick();
        SearchBox.returnTo(filters, opened);
        filters.findViewById(R.id.filter_tour_submit).performClick();
        SearchBox.returnTo(results, filters);
    }

    @Test
    public void aChosenDurationNarrowsTheList() throws Exception {
        TourSearchResultActivity results = searchNorthAmerica();
        filter(results, R.id.filter_tour_duration_layout, FilterDurationActivity.class, durations -> {
            // the cells offered are the durations of the tours found: 2, 3, 4 and 14 (13+) days
            List<DurationWidget> offered = new ArrayList<>();
            // Only enabled DurationWidget cells are collected, so the list holds the durations
            // actually offered.
            offered(durations.getWindow().getDecorView(), offered);
            assertEquals(List.of("2", "3", "4", "13+"),
                    offered.stream().map(DurationWidget::getDate).collect(Collectors.toList()));
            // Index 1 is the "3" cell; only T1001 remains, the 3-day tour.
            offered.get(1).doItemClick();
        }, R.id.filter_duaction_done);
        AppRun.waitUntil(() -> codes(results).equals(List.of("T1001")));
    }

    @Test
    public void aDurationTickedAndUntickedAgainIsNotKeptOnCancel() throws Exception {
        TourSearchResultActivity results = searchNorthAmerica();
        results.findViewById(com.galvalix.common.R.id.view_right).performClick();
        FilterTourActivity filters = AppRun.follow(results, FilterTourActivity.class);
        // The durations held in the FilterTourParam singleton before the visit, compared after
        // cancelling.
        String chosen = FilterTourParam.getInstance().getDurations();
        filters.findViewById(R.id.filter_tour_duration_layout).performClick();
        FilterDurationActivity durations = AppRun.follow(filters, FilterDurationActivity.class);
        List<DurationWidget> offered = new ArrayList<>();
        offered(durations.getWindow().getDecorView(), offered);
        // Ticking the same cell twice leaves it unticked; cancelling must then leave the
        // singleton's durations as they were.
        offered.get(1).doItemClick();
        offered.get(1).doItemClick();
        durations.findViewById(R.id.filter_duaction_cancel).performClick();
        SearchBox.returnTo(filters, durations);
        assertEquals(chosen, FilterTourParam.getInstance().getDurations());
        // the next visit shows it unticked
        filters.findViewById(R.id.filter_tour_duration_layout).performClick();
        // This is a new screen, so its cells are gathered again; the old widgets belong to the
        // finished one.
        durations = AppRun.follow(filters, FilterDurationActivity.class);
        offered.clear();
        offered(durations.getWindow().getDecorView(), offered);
        assertFalse(offered.get(1).isbSelected());
    }

    @Test
    public void aChosenStartDateNarrowsTheList() throws Exception {
        TourSearchResultActivity results = searchNorthAmerica();
        // The day 44 days from today is tapped, and the header's right button confirms; only T1003
        // remains.
        filter(results, R.id.filter_tour_start_dates_layout, FilterStartDatesActivity.class,
                dates -> SearchBox.tapDay(dates.getWindow().getDecorView(), LocalDate.now().plusDays(44)),
                com.galvalix.common.R.id.view_right);
        AppRun.waitUntil(() -> codes(results).equals(List.of("T1003")));
    }

    @Test
    public void aChosenCountryOfTheRegionNarrowsTheList() throws Exception {
        TourSearchResultActivity results = searchNorthAmerica();
        filter(results, R.id.filter_tour_region_layout, FilterRegionActivity.class, regions -> {
            ExpandableListView list = regions.findViewById(R.id.des_expandableList);
            // North America is open: United States (3 tours), Canada (3 tours)
            View canada = list.getExpandableListAdapter().getChildView(0, 1, false, null, list);
            assertEquals("Canada(3)", ((TextView) canada.findViewById(R.id.filter_destination_item_text)).getText().toString());
            // With group 0 expanded, the flat position is 2: group row 0, then child 0 at 1 and
            // child 1 at 2.
            list.performItemClick(canada, 2, 0);
        }, R.id.filter_destination_done);
        AppRun.waitUntil(() -> "Total 3 tours".contentEquals(title(results)));
        // T1002 drops out, and the three tours left keep their cheapest-first order.
        assertEquals(List.of("T1006", "T1001", "T1003"), codes(results));
    }

    private static void offered(View view, List<DurationWidget> cells) {
        // Enabled cells are added without walking into them; a disabled cell is neither added nor
        // searched.
        if (view instanceof DurationWidget && ((DurationWidget) view).isEnable()) {
            cells.add((DurationWidget) view);
        } else if (view instanceof ViewGroup) {
            for (int i = 0; i < ((ViewGroup) view).getChildCount(); i++) {
                offered(((ViewGroup) view).getChildAt(i), cells);
            }
        }
    }
}
