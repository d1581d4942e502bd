/*
 * Builds and posts status-bar notifications, picking a per-app small icon and accent color from
 * CompanyConfig. On Android O and later, the constructor first registers one default-importance
 * channel, and getNotification then targets that channel. Older releases instead use a compat
 * builder with maximum priority and default sound, vibration and lights. sendNotification builds
 * the notification, optionally adds auto-cancel, and posts it under a random id through a
 * NotificationManager fetched on first use. setAutoCancel must be called before sendNotification
 * for the flag to take effect.
 */
package com.galvalix.common.utils;

import android.app.Notification;
import android.app.NotificationChannel;
import android.app.NotificationManager;
import android.app.PendingIntent;
import android.content.Context;
import android.content.ContextWrapper;
import android.graphics.Color;
import android.os.Build;

import androidx.annotation.RequiresApi;
import androidx.core.app.NotificationCompat;

import com.galvalix.common.R;
import com.galvalix.common.config.CompanyConfig;

import java.util.Random;

public class NotificationUtils extends ContextWrapper {
    private NotificationManager manager;
    /**
     * Defaults to false; when true, sendNotification makes each posted notification dismiss itself
     * when tapped.
     */
    private boolean isAutoCancel;
    /**
     * Channel id shared by createChannels and the O+ builder in getNotification; the two must
     * match for notifications to land in the registered channel.
     */
    public static final String id = "channel_1";
    public static final String name = "Miscellaneous";

    public NotificationUtils(Context context) {
        super(context);

        // Notification channels exist only from API 26 (O), so older releases register nothing
        // here.
        if (Build.VERSION_CODES.O <= Build.VERSION.SDK_INT) {
            createChannels();
        }
    }

    /**
     * 创建信道
     */
    @RequiresApi(api = Build.VERSION_CODES.O)
    public void createChannels() {
        NotificationChannel channel = new NotificationChannel(id, name, NotificationManager.IMPORTANCE_DEFAULT);
        getManager().createNotificationChannel(channel);
    }

    /**
     * 获取管理者
     */
    private NotificationManager getManager() {
        // Fetched on first use and cached for every later call.
        if (manager == null) {
            manager = (NotificationManager) getSystemService(Context.NOTIFICATION_SERVICE);
        }

        return manager;
    }

    /**
     * 构建消息体
     */
    public Notification getNotification(String title, String content, PendingIntent contentIntent) {
        int smallIcon;
        // Each known app name maps to its own small-icon resource name, and any other name falls
        // through to icon_small; a resource that is not found gives an id of 0 from getResource.
        if (CompanyConfig.APPNAME.equals("galvalix")) {
            smallIcon = getResource("icon_small");
        } else if (CompanyConfig.APPNAME.equals("eastwestbus")) {
            smallIcon = getResource("eastwestbus_small");
        } else if (CompanyConfig.APPNAME.equals("coachrun")) {
            smallIcon = getResource("coachrun_small");
        } else if (CompanyConfig.APPNAME.equals("chinatown-bus")) {
            smallIcon = getResource("chinatown_logo_small");
        } else if (CompanyConfig.isQuareVel()) {
            smallIcon = getResource("icon_small_quarevel");
        } else {
            smallIcon = getResource("icon_small");
        }
        int color;
        // The accent color is fixed red for one app; all others read it from the themeColor
        // resource through the application context.
        if (CompanyConfig.APPNAME.equals("chinatown-bus"))
            color = Color.RED;
        else
            color = CustomApplication.getAppContext().getResources().getColor(R.color.themeColor);

        if (Build.VERSION_CODES.O <= Build.VERSION.SDK_INT) {
            // On O+ the builder is bound to the channel id, so sound and importance come from the
            // channel rather than from builder calls.
            Notification.Builder builder25 = new Notification.Builder(getApplicationContext(), id);
            builder25.setContentTitle(title)
                    .setSmallIcon(smallIcon)
                    .setContentText(content)
                    .setColor(color)
                    .setStyle(new Notification.BigTextStyle()
                            .bigText(content))
                    .setContentIntent(contentIntent)
                    .setWhen(System.currentTimeMillis());

            return builder25.build();
        } else {
            // Pre-O path: defaults and priority are set on the builder itself because there is no
            // channel to carry them.
            NotificationCompat.Builder builder = new NotificationCompat.Builder(getBaseContext());
            builder.setSmallIcon(smallIcon)
                    .setDefaults(Notification.DEFAULT_ALL)
                    .setContentTitle(title)
                    .setContentText(content)
                    .setStyle(new NotificationCompat.BigTextStyle()
                            .bigText(content))
                    .setContentIntent(contentIntent)
                    .setColor(color)
                    .setPriority(NotificationCompat.PRIORITY_MAX);

            return builder.build();
        }
    }

    /**
     * 发送通知
     */
    public void sendNotification(String title, String content, PendingIntent contentIntent) {
        Notification notification = getNotification(title, content, contentIntent);

        // Auto-cancel is added to the flags already on the built notification.
        if (isAutoCancel) {
            notification.flags |= Notification.FLAG_AUTO_CANCEL;
        }

        // The id is drawn from 0 to Integer.MAX_VALUE - 2, so each post normally adds a new
        // notification instead of replacing the previous one; only a repeated id would overwrite.
        Random rand = new Random();
        int n = rand.nextInt(Integer.MAX_VALUE - 1);

        getManager().notify(n, notification);
    }


    private int getResource(String resourcesName) {
        // Looks in mipmap first, then in drawable, within this package; returns 0 when neither
        // holds the name.
        int id = getResources().getIdentifier(resourcesName, "mipmap", getPackageName());
        if (id == 0) {
            id = getResources().getIdentifier(resourcesName, "drawable", getPackageName());
        }

        return id;
    }

    public void setAutoCancel(boolean autoCancel) {
        isAutoCancel = autoCancel;
    }
}
