package com.quarevel.main;

import static com.quarevel.AppRun.server;
import static com.quarevel.AppRun.startApp;
import static org.junit.Assert.assertEquals;
import static org.robolectric.Shadows.shadowOf;

import android.content.Intent;

import com.quarevel.mvp.main.MainFragmentActivity;

import java.security.Permission;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;

import cat.ereza.customactivityoncrash.activity.DefaultErrorActivity;
import cat.ereza.customactivityoncrash.provider.CaocInitProvider;

@RunWith(RobolectricTestRunner.class)
public class CrashScreenTest {

    /** Runs what ends the process on a crash, with the exit it ends in turned into an exception. */
    @SuppressWarnings("removal")
    private static void untilItExits(Runnable run) {
        System.setSecurityManager(new SecurityManager() {
            @Override
            public void checkPermission(Permission permission) {
            }

            @Override
            public void checkExit(int status) {
                throw new SecurityException("exit " + status);
            }
        });
        try {
            run.run();
        } catch (SecurityException exited) {
            // the process would end here
        } finally {
            System.setSecurityManager(null);
        }
    }

    /** An uncaught error shows the error screen (CaocConfig in CustomApplication), whose button starts the app again. */
    @Test
    public void aCrashShowsTheErrorScreenThatRestartsTheApp() throws Exception {
        server();
        // Android creates the manifest's providers, the crash library's among them; Robolectric does not
        Robolectric.setupContentProvider(CaocInitProvider.class);
        startApp();
        untilItExits(() -> Thread.getDefaultUncaughtExceptionHandler()
                .uncaughtException(Thread.currentThread(), new IllegalStateException("a fault")));

        Intent error = shadowOf(RuntimeEnvironment.getApplication()).getNextStartedActivity();
        assertEquals(DefaultErrorActivity.class.getName(), error.getComponent().getClassName());
        DefaultErrorActivity screen = Robolectric.buildActivity(DefaultErrorActivity.class, error).setup().get();
        untilItExits(() -> screen.findViewById(cat.ereza.customactivityoncrash.R.id.customactivityoncrash_error_activity_restart_button).performClick());
        assertEquals(MainFragmentActivity.class.getName(),
                shadowOf(screen).getNextStartedActivity().getComponent().getClassName());
        Thread.setDefaultUncaughtExceptionHandler(null);
    }
}
