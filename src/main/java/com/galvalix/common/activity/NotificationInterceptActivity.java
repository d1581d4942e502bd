/*
 * Handles a tapped notification. It posts a read event, clears the stored unread flag, forwards
 * the notification's URL to a web view when the interceptor returns one, and then always closes
 * itself without staying on screen.
 */
package com.galvalix.common.activity;

import android.content.Context;
import android.content.Intent;
import android.content.SharedPreferences;
import android.os.Bundle;
import android.text.TextUtils;

import com.galvalix.common.R;
import com.galvalix.common.config.CompanyConfig;
import com.galvalix.common.entry.event.NotificationReadEvent;
import com.galvalix.common.intercept.URLInterceptManager;

import org.greenrobot.eventbus.EventBus;

/**
 * Notification拦截转发界面
 */
public class NotificationInterceptActivity extends CompanyBaseActivity {

    /**
     * These are intent extra keys; the URL extra is the only one whose value is used.
     */
    public static final String NOTIFICATION_URL = "absolute_url"; //跳转到h5
    public static final String NOTIFICATION_BODY = "notification";

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_notification_intercept);

        init();
    }

    private void init() {

        // Delivered through the default EventBus to any subscriber of NotificationReadEvent.
        EventBus.getDefault().post(new NotificationReadEvent(1));

        //清除为读取通知标志
        SharedPreferences sp = getSharedPreferences(CompanyConfig.PREFS_NAME, Context.MODE_PRIVATE);
        SharedPreferences.Editor editor = sp.edit();
        // apply writes the preference asynchronously, so init does not wait for the disk write.
        editor.putBoolean("NotReadNotification", false);
        editor.apply();

        Intent intent = getIntent();
        String url = intent.getStringExtra(NOTIFICATION_URL);
        intent.getStringExtra(NOTIFICATION_BODY);

        // A missing or empty URL skips forwarding entirely.
        if (!TextUtils.isEmpty(url)) {

            //用拦截器先去判断拦截
            String transURL = URLInterceptManager.get().handleURL(url);

            // An empty result from handleURL means nothing is opened; otherwise the result is
            // passed to CommonWebViewActivity under "urlKey".
            if (!TextUtils.isEmpty(transURL)) {
                Intent gotoNewIntent = new Intent(this, CommonWebViewActivity.class);
                gotoNewIntent.putExtra("urlKey", transURL);
                startActivity(gotoNewIntent);
            }

        }

        finish(); //目前是直接退出此界面的
    }
}
