// Stand-in for the Piwik (Matomo) Android SDK: the entry point that creates trackers.
package org.piwik.sdk;

import android.content.Context;

public class Piwik {

    private static Piwik instance;

    private Piwik() {
    }

    /**
     * One shared instance; the trackers it makes keep their records in memory, so the context
     * is not needed.
     */
    public static synchronized Piwik getInstance(Context context) {
        if (instance == null) {
            instance = new Piwik();
        }
        return instance;
    }

    public Tracker newTracker(TrackerConfig config) {
        return new Tracker(config);
    }
}
