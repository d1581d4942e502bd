/*
 * Runs as a foreground service that feeds high-accuracy fused location updates to a callback
 * handed in by a bound client. A client binds, gets the instance through MyBinder.getService, and
 * then calls setLocationCallback. That call drops the updates of any earlier callback and requests
 * new ones, and updates only start at that point. Both onBind and onStartCommand put the service
 * in the foreground with the same notification id, and onDestroy removes the current callback's
 * updates.
 */
package com.galvalix.common.service;

import android.annotation.SuppressLint;
import android.app.Service;
import android.content.Intent;
import android.os.Binder;
import android.os.IBinder;

import com.google.android.gms.location.FusedLocationProviderClient;
import com.google.android.gms.location.LocationCallback;
import com.google.android.gms.location.LocationRequest;
import com.google.android.gms.location.LocationServices;
import com.galvalix.common.utils.NotificationUtils;
import com.orhanobut.logger.Logger;

public class ForegroundLocationService extends Service {

    private static final String TAG = "LocationService";
    private LocationCallback locationCallback;
    private FusedLocationProviderClient mClient;
    /**
     * The requested interval is 10 000 ms. The fastest interval lets updates arrive as often as
     * every 2 000 ms when available, but no faster.
     */
    private final int UPDATE_INTERVAL = 10 * 1000;  /* 10 secs */
    private final int FASTEST_INTERVAL = 2000; /* 2 sec */

    public void setLocationCallback(LocationCallback callback) {
        // mClient is null until the first startLocationUpdates, so the first call has nothing to
        // remove.
        if (mClient != null && locationCallback != null) {
            mClient.removeLocationUpdates(locationCallback);
        }
        this.locationCallback = callback;
        startLocationUpdates();
    }

    private MyBinder binder = new MyBinder();

    public class MyBinder extends Binder {
        public ForegroundLocationService getService() {
            return ForegroundLocationService.this;
        }
    }

    @Override
    public IBinder onBind(Intent intent) {
        // 启动前台服务而不是普通的后台服务
        // 通知的id不可以设置为0，否则不启动前台服务
        startForeground(111,new NotificationUtils(this).getNotification("Notice", "Continuous positioning",null));
        return binder;
    }

    @Override
    public int onStartCommand(Intent intent, int flags, int startId) {
        super.onStartCommand(intent, flags, startId);
        // 通知的id不可以设置为0，否则不启动前台服务
        startForeground(111,new NotificationUtils(this).getNotification("Notice", "Continuous positioning",null));
        return Service.START_STICKY;
    }

    @SuppressLint("MissingPermission")
    private void startLocationUpdates() {
        LocationRequest request = LocationRequest.create()
                .setPriority(LocationRequest.PRIORITY_HIGH_ACCURACY)
                .setInterval(UPDATE_INTERVAL)
                .setFastestInterval(FASTEST_INTERVAL);
        // A fresh client is fetched on each call and replaces mClient, which onDestroy and the
        // next setLocationCallback use to remove updates.
        mClient = LocationServices.getFusedLocationProviderClient(this);
        mClient.requestLocationUpdates(
                request,
                locationCallback,
                null);
    }

    @Override
    public void onDestroy() {
        if (mClient != null) {
            mClient.removeLocationUpdates(locationCallback);
        }
        Logger.e(TAG, "onDestroy");
        super.onDestroy();
        stopForeground(true);
        stopSelf();
    }
}
