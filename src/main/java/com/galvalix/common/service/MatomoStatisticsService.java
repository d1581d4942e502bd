/*
 * Started service that forwards tracking requests to the shared MatomoManager tracker. Callers put
 * an upload type in the upload_type extra. UPLOAD_TYPE_ERROR_MSG sends the errorMsg string as an
 * error, and UPLOAD_TYPE_PAGE_TRACK records a screen view with pagePath and pageTitle. Any other
 * value, including a missing extra read as 0, is ignored.
 */
package com.galvalix.common.service;

import android.app.Service;
import android.content.Intent;
import android.os.IBinder;

import com.galvalix.common.utils.MatomoManager;

import org.piwik.sdk.extra.TrackHelper;

public class MatomoStatisticsService extends Service {
    public MatomoStatisticsService() {
    }

    public static final String PAGE_PATH = "pagePath";
    public static final String PAGE_TITLE = "pageTitle";

    public static final int UPLOAD_TYPE_ERROR_MSG = 1;
    public static final int UPLOAD_TYPE_PAGE_TRACK = 3;

    public static final String ERROR_UPLOAD = "errorMsg";

    public static final String UPLOAD_TYPE = "upload_type";


    @Override
    public IBinder onBind(Intent intent) {
        throw new UnsupportedOperationException("Not yet implemented");
    }

    @Override
    public int onStartCommand(Intent intent, int flags, int startId) {
        if (intent != null) {
            if (intent.getIntExtra(UPLOAD_TYPE, 0) == UPLOAD_TYPE_ERROR_MSG) {
                String errorString = intent.getStringExtra(ERROR_UPLOAD);
                MatomoManager.get().uploadError(errorString);
            } else if (intent.getIntExtra(UPLOAD_TYPE, 0) == UPLOAD_TYPE_PAGE_TRACK) {
                String pagePath = intent.getStringExtra(PAGE_PATH);
                String pageTitle = intent.getStringExtra(PAGE_TITLE);
                TrackHelper.track().screen(pagePath).title(pageTitle).with(MatomoManager.get().getTracker());
            }
        }
        // With START_NOT_STICKY the service is not recreated after being killed unless start
        // intents are still pending.
        return START_NOT_STICKY;
    }
}
