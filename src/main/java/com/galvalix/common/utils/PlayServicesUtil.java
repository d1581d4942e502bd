/*
 * Checks whether Google Play services are usable and, when they are not, shows the library's
 * resolution dialog. Both methods share the static resultCode, so the dialog reflects the most
 * recent availability check and should follow a call to isGooglePlayServicesAvailable.
 */
package com.galvalix.common.utils;

import android.app.Activity;
import android.app.Dialog;
import android.content.Context;

import com.google.android.gms.common.ConnectionResult;
import com.google.android.gms.common.GoogleApiAvailability;

public class PlayServicesUtil {
    private static GoogleApiAvailability googleApiAvailability;
    private static int resultCode;
    private static final int PLAY_SERVICE_ERROR_REQUEST_CODE = 1000;

    public static boolean isGooglePlayServicesAvailable(Context ctx) {
        googleApiAvailability = GoogleApiAvailability.getInstance();

        resultCode = googleApiAvailability.isGooglePlayServicesAvailable(ctx);

        return resultCode == ConnectionResult.SUCCESS;
    }

    public static void showGooglePlayServicesAvailabilityErrorDialog(final Context ctx) {
        googleApiAvailability = GoogleApiAvailability.getInstance();

        // ctx must be an Activity, otherwise the cast throws ClassCastException.
        Dialog dialog = googleApiAvailability.getErrorDialog((Activity) ctx,
                resultCode, PLAY_SERVICE_ERROR_REQUEST_CODE);
        dialog.show();
    }
}
