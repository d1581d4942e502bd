package com.quarevel.mvp.destination;

import static org.junit.Assert.assertEquals;
import static org.robolectric.Shadows.shadowOf;

import android.widget.EditText;

import androidx.recyclerview.widget.RecyclerView;

import com.quarevel.AppRun;
import com.quarevel.entry.TourSearchData;
import com.quarevel.main.R;
import com.quarevel.search.SearchBox;
import com.quarevel.search.SearchToursFragment;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;

@RunWith(RobolectricTestRunner.class)
public class DestinationSearchActivityTest {

    private static void tapRow(RecyclerView list, int position) {
        list.measure(0, 0);
        list.layout(0, 0, 1080, 5000);
        list.findViewHolderForAdapterPosition(position).itemView.performClick();
        AppRun.idle();
    }

    @Test
    public void aTypedDestinationIsChosenAndTheSearchBoxCountsItsTours() throws Exception {
        SearchToursFragment box = SearchBox.open();
        box.getView().findViewById(R.id.fragment_search_tours_destination_rl).performClick();
        DestinationSearchActivity screen = AppRun.follow(box.getActivity(), DestinationSearchActivity.class);
        RecyclerView all = screen.findViewById(R.id.activity_destination_search_all_destination_rv);
        AppRun.waitUntil(() -> all.getAdapter().getItemCount() > 0);

        // an alias finds its place
        ((EditText) screen.findViewById(R.id.activity_destination_search_et)).setText("horse");
        RecyclerView found = screen.findViewById(R.id.activity_destination_search_search_rv);
        assertEquals(1, found.getAdapter().getItemCount());
        tapRow(found, 0);
        AppRun.waitUntil(() -> "3".equals(TourSearchData.getInstance().getMatchedTotal()));

        screen.findViewById(R.id.activity_destination_search_bottom_complete_tv).performClick();
        shadowOf(box.getActivity()).receiveResult(shadowOf(box.getActivity()).getNextStartedActivityForResult().intent,
                shadowOf(screen).getResultCode(), shadowOf(screen).getResultIntent());
        AppRun.idle();
        assertEquals("Niagara Falls", SearchBox.text(box, R.id.sp_tv_dest));
        assertEquals("3 tours found", SearchBox.text(box, com.galvalix.common.R.id.matches));
    }
}
