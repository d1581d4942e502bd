package com.quarevel.search;

import static com.quarevel.HotelRun.openHotelsTab;
import static com.quarevel.HotelRun.search;
import static org.junit.Assert.assertEquals;

import android.widget.ListAdapter;
import android.widget.ListView;
import android.widget.TextView;

import com.galvalix.common.entry.hotelModel.Hotel;
import com.quarevel.HotelRun;
import com.quarevel.main.R;
import com.quarevel.main.WebViewHotelSearchResultActivity;

import org.junit.BeforeClass;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;

import java.util.ArrayList;
import java.util.List;

@RunWith(RobolectricTestRunner.class)
public class HotelSearchTest {

    @BeforeClass
    public static void pointHotelService() throws Exception {
        HotelRun.pointHotelServiceAtServer();
    }

    private static List<String> hotelNames(WebViewHotelSearchResultActivity results) {
        ListAdapter adapter = ((ListView) results.findViewById(R.id.hotel_result_lv)).getAdapter();
        List<String> names = new ArrayList<>();
        for (int i = 0; i < adapter.getCount(); i++) {
            names.add(((Hotel) adapter.getItem(i)).getProductName());
        }
        return names;
    }

    @Test
    public void searchingACityListsItsHotelsWithRoomsForTheStay() throws Exception {
        WebViewHotelSearchResultActivity results = search(openHotelsTab(), "New York", 1, 3);

        // the summer lodge is closed in winter
        assertEquals(List.of("Harbor View Hotel", "Midtown Budget Inn"), hotelNames(results));
        ListView list = results.findViewById(R.id.hotel_result_lv);
        android.view.View row = list.getAdapter().getView(0, null, list);
        assertEquals("$189.00", ((TextView) row.findViewById(R.id.current_price)).getText().toString());
    }
}
