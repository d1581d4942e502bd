/*
 * Runs the hotel flow end to end under Robolectric against a stub hotel service. The flow covers a
 * search, the first result's detail, and then its pictures, features and map screens. It goes on
 * to the room list with each room's policy and the checkout's policy screen. Each screen is
 * reached by a click on the one before and is picked up with follow, and asynchronous loads are
 * awaited with waitUntil.
 */
package com.galvalix.common.activity.hotel;

import static com.quarevel.AppRun.follow;
import static com.quarevel.AppRun.waitUntil;
import static com.quarevel.HotelRun.day;
import static com.quarevel.HotelRun.openHotelsTab;
import static com.quarevel.HotelRun.search;
import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertTrue;

import android.view.View;
import android.widget.ExpandableListAdapter;
import android.widget.ExpandableListView;
import android.widget.ListView;
import android.widget.TextView;

import com.galvalix.common.entry.hotelModel.HotelLocation;
import com.galvalix.common.utils.DateUtils;
import com.quarevel.HotelRun;
import com.quarevel.main.HotelCheckOutActivity;
import com.quarevel.main.R;

import org.junit.BeforeClass;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;

@RunWith(RobolectricTestRunner.class)
public class HotelPagesTest {

    /**
     * Runs once before the tests so that the hotel requests made in this class reach the stub
     * server.
     */
    @BeforeClass
    public static void pointHotelService() throws Exception {
        HotelRun.pointHotelServiceAtServer();
    }

    private static String text(android.app.Activity screen, int id) {
        return ((TextView) screen.findViewById(id)).getText().toString();
    }

    @Test
    public void aHotelsPageShowsItsPicturesFeaturesMapRoomsAndPolicy() throws Exception {
        BaseHotelSearchResultActivity results = search(openHotelsTab(), "New York", 4, 6);
        ListView list = results.findViewById(R.id.hotel_result_lv);
        // Clicking the first row shows the hotel's detail inside the results screen, so the detail
        // views below are looked up on results.
        list.performItemClick(null, 0, 0);
        assertEquals("Harbor View Hotel", text(results, R.id.hotel_detail_name_tv));

        results.findViewById(R.id.hotel_detail_photos_tv).performClick();
        CheckImageActivity pictures = follow(results, CheckImageActivity.class);
        // The picture viewer opens at the first of the hotel's three pictures.
        assertEquals("1/3", text(pictures, R.id.index));

        results.findViewById(R.id.hotel_detail_features_tv).performClick();
        BaseHotelFeaturesActivity features = follow(results, BaseHotelFeaturesActivity.class);
        assertTrue(text(features, R.id.sp_hotel_amenities).contains("Free WiFi"));
        assertEquals("Valet parking, $55 a night", text(features, R.id.sp_parking));
        // A facility the hotel does not list is hidden rather than shown empty.
        assertEquals(View.GONE, features.findViewById(R.id.sp_meeting_facility).getVisibility());

        HotelRun.declarePlayServicesVersion();
        results.findViewById(R.id.hotel_detail_map_tv).performClick();
        BaseHotelMapActivity map = follow(results, BaseHotelMapActivity.class);
        // The location handed to the map screen is read from its intent rather than from a drawn
        // map.
        HotelLocation location = (HotelLocation) map.getIntent().getSerializableExtra(BaseHotelDetailActivity.HOTEL_LOCATION);
        assertEquals("40.7033", location.getLatitude());

        // the first room type, opened: its board and the policy the service gives for the stay
        ExpandableListView rooms = results.findViewById(R.id.hotel_detail_rooms_elv);
        ExpandableListAdapter adapter = rooms.getExpandableListAdapter();
        assertEquals(2, adapter.getGroupCount());
        // Binds the first room group as expanded, with no view to reuse, the way the list does
        // when it first shows a row.
        View roomRow = adapter.getGroupView(0, true, null, rooms);
        assertEquals("Deluxe King", ((TextView) roomRow.findViewById(R.id.roomType)).getText().toString());
        // on sale: the price, and what the discount saves
        assertEquals("$189.00", ((TextView) roomRow.findViewById(R.id.price)).getText().toString());
        assertEquals("Save $30.00", ((TextView) roomRow.findViewById(R.id.discountPrice)).getText().toString());
        TextView policy = adapter.getChildView(0, 0, true, null, rooms).findViewById(R.id.policyContent);
        // the second room type opened right after the first: each row keeps its own room's policy
        TextView secondPolicy = adapter.getChildView(1, 0, true, null, rooms).findViewById(R.id.policyContent);
        // Policies load asynchronously for each room. Both rows are bound before the wait, so a
        // reply meant for one room must not land in the other room's row.
        waitUntil(() -> policy.getText().length() > 0 && secondPolicy.getText().length() > 0);
        // The cancellation deadline is built from day(1) and formatted with DateUtils.sdf3, so the
        // expected text is computed rather than fixed.
        assertEquals("Free cancellation until " + DateUtils.sdf3.format(day(1).getDate()) + ".\n"
                + "Cancelled later, the first night is charged.\nA stay not taken is charged in full.", policy.getText().toString());
        // the first room's row bound again shows the policy kept for it
        assertEquals(policy.getText().toString(), ((TextView) adapter.getChildView(0, 0, true, null, rooms)
                .findViewById(R.id.policyContent)).getText().toString());

        // booked, the checkout's review shows the same policy on its own screen
        roomRow.findViewById(R.id.book).performClick();
        // The booking button leads to HotelCheckOutActivity, whose policy link opens
        // HotelPolicyActivity; that screen must show the same text as the room row.
        HotelCheckOutActivity checkOut = follow(results, HotelCheckOutActivity.class);
        checkOut.findViewById(R.id.policy).performClick();
        HotelPolicyActivity policyScreen = follow(checkOut, HotelPolicyActivity.class);
        assertEquals(policy.getText().toString(), text(policyScreen, R.id.policy_tv_text));
    }
}
