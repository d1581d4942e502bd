package com.quarevel.main;

import android.app.Activity;
import android.app.Application;
import android.os.Bundle;

import com.alibaba.android.arouter.launcher.ARouter;
import com.galvalix.common.tools.AppManager;
import com.galvalix.common.utils.CustomApplication;
import com.galvalix.common.utils.MatomoManager;

/**
 * The app's Application (named in the manifest). Besides the shared set-up of CustomApplication,
 * it keeps AppManager's list of open screens and its current screen up to date, adds the
 * app's screens to ARouter's routes and tracks each screen shown (MatomoManager).
 */
public class QuareVelApplication extends CustomApplication {

    @Override
    public void onCreate() {
        super.onCreate();
        registerActivityLifecycleCallbacks(new ActivityTracker());
        ARouter.getInstance().addRouteGroup(new QuareVelRoutes());
        MatomoManager.get().trackerAllActivity(this);
    }

    private static class ActivityTracker implements Application.ActivityLifecycleCallbacks {
        @Override
        public void onActivityCreated(Activity activity, Bundle savedInstanceState) {
            AppManager.getInstance().addActivity(activity);
        }

        @Override
        public void onActivityResumed(Activity activity) {
            AppManager.getInstance().setCurrentActivity(activity);
        }

        @Override
        public void onActivityPaused(Activity activity) {
            if (AppManager.getInstance().getCurrentActivity() == activity) {
                AppManager.getInstance().setCurrentActivity(null);
            }
        }

        @Override
        public void onActivityDestroyed(Activity activity) {
            AppManager.getInstance().removeActivity(activity);
        }

        @Override
        public void onActivityStarted(Activity activity) {
        }

        @Override
        public void onActivityStopped(Activity activity) {
        }

        @Override
        public void onActivitySaveInstanceState(Activity activity, Bundle outState) {
        }
    }
}
