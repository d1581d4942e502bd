/*
 * Checks that Matomo tracking starts with the app: the first event the tracker records is the main
 * screen's view, sent to the configured site. An error passed to uploadErrorByService reaches the
 * tracker only once the statistics service that call started has actually run.
 */
package com.galvalix.common.utils;

import static com.quarevel.AppRun.server;
import static com.quarevel.AppRun.startApp;
import static org.junit.Assert.assertEquals;
import static org.robolectric.Shadows.shadowOf;

import com.galvalix.common.service.MatomoStatisticsService;
import com.quarevel.mvp.main.MainFragmentActivity;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.piwik.sdk.Tracker;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;

import java.util.List;
import java.util.Map;

@RunWith(RobolectricTestRunner.class)
public class MatomoManagerTest {

    @Test
    public void screensAreTrackedFromTheStartAndErrorsGoThroughTheStatisticsService() throws Exception {
        server();
        startApp();
        Tracker tracker = MatomoManager.get().getTracker();
        Map<String, String> screen = tracker.getTracked().get(0);
        assertEquals(MainFragmentActivity.class.getName(), screen.get("path"));
        // the English site's id
        assertEquals("22", screen.get("siteId"));

        MatomoManager.get().uploadErrorByService("checkout failed");
        // Robolectric records started services instead of running them. So the queued intent is
        // taken from the application and handed to a built service, and create then startCommand
        // (flags 0, start id 1) runs its work.
        Robolectric.buildService(MatomoStatisticsService.class,
                shadowOf(RuntimeEnvironment.getApplication()).getNextStartedService()).create().startCommand(0, 1);
        List<Map<String, String>> tracked = tracker.getTracked();
        Map<String, String> error = tracked.get(tracked.size() - 1);
        assertEquals("uploadError", error.get("category"));
        assertEquals("checkout failed", error.get("name"));
    }
}
