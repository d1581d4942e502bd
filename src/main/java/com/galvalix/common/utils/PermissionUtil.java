package com.galvalix.common.utils;

import android.Manifest;
import android.app.Activity;
import android.content.pm.PackageManager;

import androidx.core.content.ContextCompat;

import com.tbruyelle.rxpermissions2.RxPermissions;

import io.reactivex.functions.Consumer;

/**
 * Runtime permissions. The named helpers ask the user for one feature's permissions through
 * RxPermissions; requestPermission only checks what is already granted. Either way the answer goes
 * to a RequestPermission callback.
 */
public class PermissionUtil {

    /**
     * Told whether every permission asked for was granted.
     */
    public interface RequestPermission {
        void onRequestPermissionSuccess();

        void onRequestPermissionFailure();
    }

    /**
     * Coarse and fine location.
     */
    public static void getlocation(RequestPermission requestPermission, RxPermissions rxPermissions) {
        request(requestPermission, rxPermissions,
                Manifest.permission.ACCESS_COARSE_LOCATION, Manifest.permission.ACCESS_FINE_LOCATION);
    }

    public static void launchCamera(RequestPermission requestPermission, RxPermissions rxPermissions) {
        request(requestPermission, rxPermissions, Manifest.permission.CAMERA);
    }

    public static void callPhone(RequestPermission requestPermission, RxPermissions rxPermissions) {
        request(requestPermission, rxPermissions, Manifest.permission.CALL_PHONE);
    }

    /**
     * Reading and writing the calendar, since the app's events are added there as well as read.
     */
    public static void readCalendars(RequestPermission requestPermission, RxPermissions rxPermissions) {
        request(requestPermission, rxPermissions,
                Manifest.permission.READ_CALENDAR, Manifest.permission.WRITE_CALENDAR);
    }

    /**
     * Asks with the system dialog for the permissions not granted yet. Success only when all of
     * them end up granted; one refusal is a failure.
     */
    private static void request(final RequestPermission requestPermission, RxPermissions rxPermissions,
                                String... permissions) {
        rxPermissions.request(permissions).subscribe(new Consumer<Boolean>() {
            @Override
            public void accept(Boolean granted) throws Exception {
                if (granted) {
                    requestPermission.onRequestPermissionSuccess();
                } else {
                    requestPermission.onRequestPermissionFailure();
                }
            }
        });
    }

    /**
     * Checks, without asking, whether the activity already holds every one of the permissions:
     * success if so, failure if any is missing. No permissions at all counts as success.
     */
    public static void requestPermission(Activity activity, RequestPermission requestPermission, String... permissions) {
        for (String permission : permissions) {
            if (ContextCompat.checkSelfPermission(activity, permission) != PackageManager.PERMISSION_GRANTED) {
                requestPermission.onRequestPermissionFailure();
                return;
            }
        }
        requestPermission.onRequestPermissionSuccess();
    }
}
