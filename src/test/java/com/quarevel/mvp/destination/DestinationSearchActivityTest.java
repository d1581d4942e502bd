package com.quarevel.mvp.destination;

import static org.junit.Assert.assertEquals;

import com.quarevel.main.R;
import com.quarevel.search.SearchBox;
import com.quarevel.search.SearchToursFragment;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;

@RunWith(RobolectricTestRunner.class)
public class DestinationSearchActivityTest {

    @Test
    public void aTypedDestinationIsChosenAndTheSearchBoxCountsItsTours() throws Exception {
        SearchToursFragment box = SearchBox.open();
        // typing an alias finds its place
        DestinationSearchActivity screen = SearchBox.chooseDestination(box, "horse");
        assertEquals("1", ((android.widget.TextView) screen.findViewById(R.id.activity_destination_search_num)).getText());
        assertEquals("Niagara Falls", SearchBox.text(box, R.id.sp_tv_dest));
        assertEquals("3 tours found", SearchBox.text(box, com.galvalix.common.R.id.matches));
    }
}
