package com.galvalix.common.service;

import static com.quarevel.AppRun.follow;
import static com.quarevel.AppRun.idle;
import static com.quarevel.AppRun.server;
import static com.quarevel.AppRun.startApp;
import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.Manifest;
import android.app.Application;
import android.content.Context;
import android.content.Intent;
import android.location.Location;
import android.location.LocationManager;

import com.galvalix.common.entry.LocationData;
import com.quarevel.main.R;
import com.quarevel.mvp.destination.DestinationSearchActivity;
import com.quarevel.mvp.main.MainFragmentActivity;
import com.quarevel.search.SearchTourOrHotelActivity;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.android.controller.ServiceController;

@RunWith(RobolectricTestRunner.class)
public class LocationServiceTest {

    @Test
    public void theDepartureSearchLocatesTheDeviceThroughTheLocationService() throws Exception {
        server();
        Application app = RuntimeEnvironment.getApplication();
        shadowOf(app).grantPermissions(Manifest.permission.ACCESS_COARSE_LOCATION, Manifest.permission.ACCESS_FINE_LOCATION);
        MainFragmentActivity main = startApp();
        main.openPage(R.id.item_search);
        idle();
        main.getCurrentPage().getView().findViewById(R.id.fragment_index_search_ll).performClick();
        SearchTourOrHotelActivity search = follow(main, SearchTourOrHotelActivity.class);
        search.findViewById(R.id.fragment_search_tours_departure_rl).performClick();
        follow(search, DestinationSearchActivity.class);

        Intent started = shadowOf(app).getNextStartedService();
        assertEquals(LocationService.class.getName(), started.getComponent().getClassName());
        ServiceController<LocationService> service = Robolectric.buildService(LocationService.class, started).create();

        Location fix = new Location(LocationManager.NETWORK_PROVIDER);
        fix.setLatitude(40.7128);
        fix.setLongitude(-74.0060);
        shadowOf((LocationManager) app.getSystemService(Context.LOCATION_SERVICE)).simulateLocation(fix);
        idle();

        assertEquals(40.7128, LocationData.getInstance().getLocation().getLatitude(), 1e-6);
        assertTrue(shadowOf(service.get()).isStoppedBySelf());
        assertEquals("android.intent.action.location", shadowOf(app).getBroadcastIntents().get(0).getAction());
    }
}
