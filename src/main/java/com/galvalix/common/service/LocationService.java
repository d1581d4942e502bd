/*
 * Started service that obtains a location fix from the platform LocationManager, stores it in the
 * LocationData singleton and broadcasts the action android.intent.action.location. onCreate
 * registers one listener with the network provider and one with the GPS provider. The first
 * non-null fix stops the service, and onDestroy unregisters both listeners. Binding returns null,
 * so the service can only be started.
 */
package com.galvalix.common.service;

import android.Manifest;
import android.annotation.SuppressLint;
import android.app.Service;
import android.content.Context;
import android.content.Intent;
import android.content.pm.PackageManager;
import android.location.Location;
import android.location.LocationManager;
import android.os.Bundle;
import android.os.IBinder;

import androidx.core.app.ActivityCompat;

import com.galvalix.common.entry.LocationData;
import com.orhanobut.logger.Logger;

public class LocationService extends Service {
    private static final String TAG = "LocationService";
    /**
     * Zero minimum time and zero minimum distance ask for every update each provider produces.
     */
    private static final int LOCATION_INTERVAL = 0;
    private static final float LOCATION_DISTANCE = 0f;

    private class LocationListener implements android.location.LocationListener {

        public LocationListener(String provider) {
            Logger.e(TAG, "LocationListener " + provider);
        }

        @SuppressLint("LongLogTag")
        @Override
        public void onLocationChanged(Location location) {
            // The location is stored even when it is null; only a non-null one triggers the
            // broadcast and the stop.
            LocationData.getInstance().setLocation(location);

            if (location != null) {
                Intent intent = new Intent();
                intent.setAction("android.intent.action.location");
                // The intent carries no extras, so the fix is available only through LocationData.
                sendBroadcast(intent);

                // Stopping after the first fix makes this a one-shot lookup, and onDestroy then
                // removes both listeners.
                LocationService.this.stopSelf();
            }

            Logger.e(TAG, "onLocationChanged: " + location);
        }

        @SuppressLint("LongLogTag")
        @Override
        public void onProviderDisabled(String provider) {
            Logger.e(TAG, "onProviderDisabled: " + provider);
        }

        @SuppressLint("LongLogTag")
        @Override
        public void onProviderEnabled(String provider) {
            Logger.e(TAG, "onProviderEnabled: " + provider);

        }

        @SuppressLint("LongLogTag")
        @Override
        public void onStatusChanged(String provider, int status, Bundle extras) {
            Logger.e(TAG, "onStatusChanged: " + provider);
        }
    }

    /**
     * Index 0 is the GPS listener and index 1 the network listener; onCreate and onDestroy rely on
     * this order.
     */
    LocationListener[] mLocationListeners = new LocationListener[] {
            new LocationListener(LocationManager.GPS_PROVIDER),
            new LocationListener(LocationManager.NETWORK_PROVIDER)
    };

    private LocationManager mLocationManager = null;

    @Override
    public IBinder onBind(Intent arg0) {
        return null;
    }

    @Override
    public int onStartCommand(Intent intent, int flags, int startId) {
        Logger.e(TAG, "onStartCommand");
        super.onStartCommand(intent, flags, startId);
        //START_STICKY：如果service进程被kill掉，保留service的状态为开始状态，但不保留递送的intent对象。
        return START_STICKY;
    }

    @Override
    public void onCreate() {
        Logger.e(TAG, "onCreate");
        initializeLocationManager();

        // Network is registered before GPS. Each registration has its own try, so a missing
        // permission or an absent provider skips only that one. The service keeps running even if
        // neither registers.
        try {
            mLocationManager.requestLocationUpdates(LocationManager.NETWORK_PROVIDER, LOCATION_INTERVAL, LOCATION_DISTANCE,
                    mLocationListeners[1]);
        } catch (java.lang.SecurityException ex) {
            Logger.i(TAG, "fail to request location update, ignore", ex);
        } catch (IllegalArgumentException ex) {
            Logger.d(TAG, "network provider does not exist, " + ex.getMessage());
        }
        try {
            mLocationManager.requestLocationUpdates(LocationManager.GPS_PROVIDER, LOCATION_INTERVAL, LOCATION_DISTANCE,
                    mLocationListeners[0]);
        } catch (java.lang.SecurityException ex) {
            Logger.i(TAG, "fail to request location update, ignore", ex);
        } catch (IllegalArgumentException ex) {
            Logger.d(TAG, "gps provider does not exist " + ex.getMessage());
        }

    }
    @SuppressLint("LongLogTag")
    @Override
    public void onDestroy() {
        Logger.e(TAG, "onDestroy");
        super.onDestroy();
        if (mLocationManager != null) {
            // Each removal is wrapped, so a failure on one listener is logged and the loop goes on
            // to the next.
            for (int i = 0; i < mLocationListeners.length; i++) {
                try {
                    if (ActivityCompat.checkSelfPermission(this, Manifest.permission.ACCESS_FINE_LOCATION) != PackageManager.PERMISSION_GRANTED && ActivityCompat.checkSelfPermission(this, Manifest.permission.ACCESS_COARSE_LOCATION) != PackageManager.PERMISSION_GRANTED) {
                        return;
                    }
                    mLocationManager.removeUpdates(mLocationListeners[i]);
                } catch (Exception ex) {
                    Logger.i(TAG, "fail to remove location onTitleBarClickListener, ignore", ex);
                }
            }
        }
    }

    @SuppressLint("LongLogTag")
    private void initializeLocationManager() {
        Logger.e(TAG, "initializeLocationManager - " + "LOCATION_INTERVAL: " + LOCATION_INTERVAL + " LOCATION_DISTANCE: " + LOCATION_DISTANCE);
        // The manager is fetched from the application context once and reused.
        if (mLocationManager == null) {
            mLocationManager = (LocationManager) getApplicationContext().getSystemService(Context.LOCATION_SERVICE);
        }
    }
}
