// Stand-in for the Piwik (Matomo) Android SDK: where a tracker would report and for which site.
package org.piwik.sdk;

public class TrackerConfig {

    final String apiUrl;
    final int siteId;
    final String trackerName;

    public TrackerConfig(String apiUrl, int siteId, String trackerName) {
        this.apiUrl = apiUrl;
        this.siteId = siteId;
        this.trackerName = trackerName;
    }
}
