package com.quarevel.main;

import static org.junit.Assert.assertEquals;

import android.app.Activity;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ExpandableListView;
import android.widget.ListAdapter;
import android.widget.ListView;
import android.widget.TextView;

import com.galvalix.common.widget.PullToRefreshView;
import com.quarevel.AppRun;
import com.quarevel.entry.TourProductEntry;
import com.quarevel.search.SearchBox;
import com.quarevel.search.SearchToursFragment;
import com.quarevel.widget.DurationWidget;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;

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
        AppRun.waitUntil(() -> !codes(results).isEmpty());
        return results;
    }

    private static List<String> codes(TourSearchResultActivity results) {
        ListAdapter rows = ((ListView) results.findViewById(R.id.listView)).getAdapter();
        List<String> codes = new ArrayList<>();
        for (int i = 0; i < rows.getCount(); i++) {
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
        assertEquals(List.of("T1006", "T1001", "T1002"), codes(results));
        assertEquals("Total 4 tours", title(results));
        // a row opens its tour: the count of reviews it lists, and no list price struck out where it has none
        ListView list = results.findViewById(R.id.listView);
        list.performItemClick(null, 2, 2);
        TourDetailActivity detail = AppRun.follow(results, TourDetailActivity.class);
        assertEquals("1 Reviews", ((TextView) detail.findViewById(R.id.reviews)).getText().toString());
        assertEquals("$145", ((TextView) detail.findViewById(R.id.td_tv_lowestPrice)).getText().toString());
        assertEquals(View.GONE, detail.findViewById(R.id.td_tv_listPrice).getVisibility());

        results.onFooterRefresh((PullToRefreshView) results.findViewById(R.id.pullView));
        AppRun.waitUntil(() -> codes(results).size() == 4);
        assertEquals("T1003", codes(results).get(3));
    }

    /** Opens a filter screen from the results, lets it be used, confirms it and submits the filters. */
    private static <T extends Activity> void filter(TourSearchResultActivity results, int row, Class<T> screen,
                                                    Consumer<T> use, int done) throws Exception {
        results.findViewById(com.galvalix.common.R.id.view_right).performClick();
        FilterTourActivity filters = AppRun.follow(results, FilterTourActivity.class);
        filters.findViewById(row).performClick();
        T opened = AppRun.follow(filters, screen);
        use.accept(opened);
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
            offered(durations.getWindow().getDecorView(), offered);
            assertEquals(List.of("2", "3", "4", "13+"),
                    offered.stream().map(DurationWidget::getDate).collect(Collectors.toList()));
            offered.get(1).doItemClick();
        }, R.id.filter_duaction_done);
        AppRun.waitUntil(() -> codes(results).equals(List.of("T1001")));
    }

    @Test
    public void aChosenStartDateNarrowsTheList() throws Exception {
        TourSearchResultActivity results = searchNorthAmerica();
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
            list.performItemClick(canada, 2, 0);
        }, R.id.filter_destination_done);
        AppRun.waitUntil(() -> "Total 3 tours".contentEquals(title(results)));
        assertEquals(List.of("T1006", "T1001", "T1003"), codes(results));
    }

    private static void offered(View view, List<DurationWidget> cells) {
        if (view instanceof DurationWidget && ((DurationWidget) view).isEnable()) {
            cells.add((DurationWidget) view);
        } else if (view instanceof ViewGroup) {
            for (int i = 0; i < ((ViewGroup) view).getChildCount(); i++) {
                offered(((ViewGroup) view).getChildAt(i), cells);
            }
        }
    }
}
