// Stand-in for the Piwik (Matomo) Android SDK: a tracker that keeps every tracked screen, event,
// cart update and order in memory instead of sending it.
package org.piwik.sdk;

import java.util.ArrayList;
import java.util.Collections;
import java.util.LinkedHashMap;
import java.util.List;
import java.util.Map;

public class Tracker {

    private final TrackerConfig config;
    private final List<Map<String, String>> tracked = new ArrayList<>();
    private long dispatchInterval;
    private String userId;

    Tracker(TrackerConfig config) {
        this.config = config;
    }

    /**
     * Kept for the record only: nothing is ever sent, so there is nothing to schedule.
     */
    public void setDispatchInterval(long dispatchInterval) {
        this.dispatchInterval = dispatchInterval;
    }

    /**
     * Stamped on everything tracked from now on; null stops stamping.
     */
    public synchronized void setUserId(String userId) {
        this.userId = userId;
    }

    /**
     * Records one tracked item, adding the site id, tracker name and current user id.
     */
    public synchronized void track(Map<String, String> values) {
        Map<String, String> record = new LinkedHashMap<>(values);
        record.put("siteId", String.valueOf(config.siteId));
        record.put("tracker", String.valueOf(config.trackerName));
        if (userId != null) {
            record.put("userId", userId);
        }
        tracked.add(Collections.unmodifiableMap(record));
    }

    /**
     * Everything tracked so far, oldest first.
     */
    public synchronized List<Map<String, String>> getTracked() {
        return Collections.unmodifiableList(new ArrayList<>(tracked));
    }

    /**
     * Sending is not part of this stand-in: the records stay in memory.
     */
    public void dispatch() {
    }
}
