/*
 * Receives Firebase messaging token refreshes, logs the new token and stores it through
 * AWSSharePreference when it is not empty.
 */
package com.quarevel.service;

import android.content.SharedPreferences;
import android.text.TextUtils;

import com.google.firebase.messaging.FirebaseMessagingService;
import com.galvalix.common.sns.AWSSharePreference;
import com.orhanobut.logger.Logger;
import com.quarevel.tools.QuareVelConfig;

public class MyFirebaseInstanceIDService extends FirebaseMessagingService {

    private static final String TAG = "MyFirebaseIIDService";

    /**
     * Firebase calls this when it issues a new token. Unlike MyFirebaseMessagingService, no app
     * registration call follows the save.
     */
    @Override
    public void onNewToken(String token) {
        SharedPreferences settings = getSharedPreferences(QuareVelConfig.PREFS_NAME, 0);
        boolean isOpenNotifications = settings.getBoolean("is_open_notifications", true);

        Logger.d(TAG, "Refreshed token: " + token);

        sendRegistrationToServer(token);
    }
    /**
     * Saves a non-empty token locally.
     *
     * @param token The new token.
     */
    private void sendRegistrationToServer(String token) {
        // A null or empty token is skipped, which leaves any token saved earlier in place.
        if (!TextUtils.isEmpty(token)) {
            AWSSharePreference.saveToken(this, token);
        }

    }
}
