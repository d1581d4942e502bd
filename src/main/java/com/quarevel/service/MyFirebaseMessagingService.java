/*
 * Handles Firebase messaging events for the app: a new token is saved and the app is registered
 * again, and each incoming message becomes a local notification. The notification's title, body
 * and link come from the message's data map. Tapping the notification opens MainFragmentActivity
 * with the link passed as the "absolute_url" extra.
 */
package com.quarevel.service;

import android.app.PendingIntent;
import android.content.Context;
import android.content.Intent;

import com.google.firebase.messaging.FirebaseMessagingService;
import com.google.firebase.messaging.RemoteMessage;
import com.galvalix.common.R;
import com.galvalix.common.sns.AWSSharePreference;
import com.galvalix.common.tools.LoginManager;
import com.galvalix.common.utils.CustomApplication;
import com.galvalix.common.utils.NotificationUtils;
import com.orhanobut.logger.Logger;
import com.quarevel.mvp.main.MainFragmentActivity;

import org.apache.commons.lang3.StringUtils;

import java.util.Random;

public class MyFirebaseMessagingService extends FirebaseMessagingService {

    private static final String TAG = "MyFirebaseMsgService";

    @Override
    public void onNewToken(String token ) {
        Logger.d(TAG, "Refreshed token: " + token);
        // The token is saved before LoginManager.registerApp runs, using the application context
        // from CustomApplication.
        Context context = CustomApplication.getAppContext();
        AWSSharePreference.saveToken(context, token );
        LoginManager.registerApp(context);
    }

    @Override
    public void onMessageReceived(RemoteMessage remoteMessage) {
        // The notification payload is only logged; the notification that is shown is built from
        // the data map below.
        if (remoteMessage.getNotification() != null) {
            Logger.d(TAG, "Message Notification Body: " + remoteMessage.getNotification().getBody());
        }

        if (remoteMessage.getData() != null) {
            sendNotification(remoteMessage);
        }
    }

    private void sendNotification(RemoteMessage remoteMessage) {
        // A missing body stays null and is passed on as it is. A missing or empty title falls back
        // to the app name string.
        String messageBody = remoteMessage.getData().get("body");
        String title = remoteMessage.getData().get("title");

        if(StringUtils.isEmpty(title)) {
            title = getString(R.string.app_name);
        }

        String absoluteUrl = remoteMessage.getData().get("absolute_url");

        Intent intent = new Intent(this, MainFragmentActivity.class);
        intent.putExtra("absolute_url", absoluteUrl);

        // FLAG_IMMUTABLE is required for PendingIntents on Android 12 and later; FLAG_ONE_SHOT
        // lets this intent be sent only once. A request code of its own keeps each notification's
        // intent (and link) apart from the others'.
        PendingIntent pendingIntent = PendingIntent.getActivity(this, new Random().nextInt(), intent,
                PendingIntent.FLAG_ONE_SHOT | PendingIntent.FLAG_IMMUTABLE);

        // Auto-cancel is set before sending, so the notification is removed once it is tapped.
        NotificationUtils notificationUtils = new NotificationUtils(this);
        notificationUtils.setAutoCancel(true);
        notificationUtils.sendNotification(title, messageBody, pendingIntent);
    }


}
