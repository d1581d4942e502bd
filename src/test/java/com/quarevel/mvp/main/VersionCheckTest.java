/*
 * Runs a version check at launch against the shared test server, once with a minimum version the
 * app meets and once with one it does not. In the first case, the launch stores the server's web
 * cache version in the SP_APP preferences and shows no dialog. In the second case, a dialog that
 * cannot be cancelled sends the user to the store page and closes the main screen, and no web
 * cache version is stored.
 */
package com.quarevel.mvp.main;

import static com.quarevel.AppRun.idle;
import static com.quarevel.AppRun.server;
import static com.quarevel.AppRun.startApp;
import static com.quarevel.AppRun.waitUntil;
import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertNull;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.app.AlertDialog;
import android.content.Context;
import android.content.Intent;

import com.quarevel.main.R;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.shadows.ShadowAlertDialog;

import stubserver.SettingsRoutes;

@RunWith(RobolectricTestRunner.class)
public class VersionCheckTest {

    /**
     * Reads the web cache version kept in the SP_APP preferences. The empty default means nothing
     * has been stored yet, and both the wait and the last assertion rely on that.
     */
    private static String webCacheVersion() {
        return RuntimeEnvironment.getApplication().getSharedPreferences("SP_APP", Context.MODE_PRIVATE)
                .getString("web_cache_version", "");
    }

    @Test
    public void aCurrentVersionStartsAndTakesTheServersAppInfo() throws Exception {
        SettingsRoutes.of(server()).setMinimumVersion("3.1.11");
        MainFragmentActivity main = startApp();
        // The app info answer arrives off the main thread, so the test polls until a version is
        // stored instead of asserting right after launch.
        waitUntil(() -> !webCacheVersion().isEmpty());

        assertEquals("2026.12.1", webCacheVersion());
        assertNull(ShadowAlertDialog.getLatestAlertDialog());
        assertFalse(main.isFinishing());
    }

    @Test
    public void anOutdatedVersionCanOnlyGoToTheStore() throws Exception {
        SettingsRoutes.of(server()).setMinimumVersion("3.2.0");
        MainFragmentActivity main = startApp();
        // The dialog only appears once the version answer has come back, hence the wait before
        // reading it.
        waitUntil(() -> ShadowAlertDialog.getLatestAlertDialog() != null);
        AlertDialog dialog = ShadowAlertDialog.getLatestAlertDialog();

        assertEquals(main.getString(R.string.update_quareVel_app), shadowOf(dialog).getMessage().toString());
        // Back or a tap outside cannot dismiss it, so the positive button is the way forward the
        // test takes.
        assertFalse(shadowOf(dialog).isCancelable());
        dialog.getButton(AlertDialog.BUTTON_POSITIVE).performClick();
        // Lets the click's queued work run before the started activity and the finishing state are
        // read.
        idle();
        Intent store = shadowOf(main).getNextStartedActivity();
        assertEquals("market://details?id=com.quarevel.main", store.getDataString());
        assertTrue(main.isFinishing());
        // On the outdated path the server's app info must not be stored.
        assertTrue(webCacheVersion().isEmpty());
    }
}
