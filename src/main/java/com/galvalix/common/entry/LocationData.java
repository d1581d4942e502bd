package com.galvalix.common.entry;

import android.location.Location;

/**
 * Process-wide holder of the last location fix LocationService received; null until the first fix.
 */
public class LocationData {

    private static final LocationData instance = new LocationData();

    private Location location;

    private LocationData() {
    }

    public static LocationData getInstance() {
        return instance;
    }

    public Location getLocation() {
        return location;
    }

    public void setLocation(Location location) {
        this.location = location;
    }
}
