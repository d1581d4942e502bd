/*
 * Tracks the app's open activities in a lazily created singleton that holds a list of weak
 * references, kept in the order they were added, plus an optional current activity set explicitly.
 * Lifecycle code adds and removes activities. The kill methods finish the matching activities and
 * drop them from the list. restartApp and closeApp finish everything before relaunching the launch
 * activity or ending the process. The list methods are synchronized on the instance; getInstance,
 * setCurrentActivity and canPopToRoot are not.
 */
package com.galvalix.common.tools;

import android.app.Activity;
import android.content.Context;
import android.content.Intent;

import java.lang.ref.WeakReference;
import java.util.LinkedList;
import java.util.List;

public class AppManager {
    private static AppManager instance;
    /**
     * Weak references let listed activities be garbage collected; a cleared entry stays in the
     * list and its get() returns null until something removes it.
     */
    private List<WeakReference<Activity>> mActivityList;
    /**
     * When set, this takes precedence over the list in getCurrentActivity.
     */
    private WeakReference<Activity> mCurrentActivity;

    public static AppManager getInstance() {
        if (instance == null) {
            instance = new AppManager();
            // The list is created here rather than in the constructor, so it is built once,
            // together with the instance.
            instance.mActivityList = new LinkedList<WeakReference<Activity>>();
        }
        return instance;
    }

    private AppManager() {
    }

    public void setCurrentActivity(Activity activity) {
        mCurrentActivity = activity == null ? null : new WeakReference<Activity>(activity);
    }

    public synchronized Activity getCurrentActivity() {
        // Once a current activity has been set, its reference is returned even if it has been
        // cleared, with no fallback to the list; with no current activity and a list of [A, B],
        // the result is B.
        if (mCurrentActivity != null)
            return mCurrentActivity.get();
        if (mActivityList.size() > 0)
            return mActivityList.get(mActivityList.size() - 1).get();
        return null;
    }

    public boolean canPopToRoot() {
        // Cleared references are counted too, so two entries give true even if one activity is
        // gone.
        int size = mActivityList.size();
        return size > 1;
    }

    public synchronized void addActivity(Activity activity) {
        // The check compares by identity, so adding the same activity twice keeps a single entry.
        if (!containsActivity(activity))
            mActivityList.add(new WeakReference<Activity>(activity));
    }

    public synchronized void removeActivity(Activity activity) {
        // Scanning from the end removes only the newest entry identical to activity.
        for (int i = mActivityList.size() - 1; i >= 0; i--) {
            if (activity == mActivityList.get(i).get()) {
                mActivityList.remove(i);
                break;
            }
        }
    }

    public synchronized void removeActivity(Class<? extends Activity> clazz) {
        // Every entry whose activity is an instance of clazz or a subclass is removed; cleared
        // entries never match because isInstance(null) is false, and iterating backwards keeps
        // indexes valid after each removal.
        for (int i = mActivityList.size() - 1; i >= 0; i--) {
            if (clazz.isInstance(mActivityList.get(i).get())) {
                mActivityList.remove(i);
            }
        }
    }

    public synchronized void killActivity(Class<? extends Activity> clazz) {
        for (int i = mActivityList.size() - 1; i >= 0; i--) {
            Activity activity = mActivityList.get(i).get();
            if (clazz.isInstance(activity)) {
                // finish is skipped if the activity is already finishing, and any exception it
                // throws is swallowed, so the entry is still removed.
                if (!activity.isFinishing())
                    try {
                        activity.finish();
                    } catch (Exception e) {
                    }
                mActivityList.remove(i);
            }
        }
    }

    public synchronized void killActivity(Activity act) {
        for (int i = mActivityList.size() - 1; i >= 0; i--) {
            if (act == mActivityList.get(i).get()) {
                if (!act.isFinishing())
                    try {
                        act.finish();
                    } catch (Exception e) {
                    }
                mActivityList.remove(i);
                break;
            }
        }
    }

    public synchronized boolean containsActivity(Activity activity) {
        for (int i = mActivityList.size() - 1; i >= 0; i--) {
            if (activity == mActivityList.get(i).get()) {
                return true;
            }
        }
        return false;
    }

    public synchronized boolean containsActivity(Class<? extends Activity> clazz) {
        for (int i = mActivityList.size() - 1; i >= 0; i--) {
            if (clazz.isInstance(mActivityList.get(i).get())) {
                return true;
            }
        }
        return false;
    }

    /**
     * Forgets every entry without finishing any activity.
     */
    public synchronized void removeAll() {
        mActivityList.clear();
    }

    public synchronized void killAll() {
        for (int i = mActivityList.size() - 1; i >= 0; i--) {
            Activity act = mActivityList.get(i).get();
            // Cleared references are skipped, but the list is emptied afterwards either way.
            if (act != null && !act.isFinishing())
                try {
                    act.finish();
                } catch (Exception e) {
                }
        }
        mActivityList.clear();
    }

    public void restartApp(Context context) {
        killAll();
        Intent intent = context.getPackageManager().getLaunchIntentForPackage(context.getPackageName());
        // These flags start the launch activity in a fresh task and clear the existing one.
        intent.addFlags(Intent.FLAG_ACTIVITY_NEW_TASK | Intent.FLAG_ACTIVITY_RESET_TASK_IF_NEEDED | Intent.FLAG_ACTIVITY_CLEAR_TASK);
        context.startActivity(intent);
    }

    public void closeApp() {
        killAll();
        killCurrentProcess();
    }

    public void killCurrentProcess() {
        android.os.Process.killProcess(android.os.Process.myPid());
        System.exit(10);
    }


    /**
     * Returns the first entry added, or null when the list is empty or that reference has been
     * cleared.
     */
    public synchronized Activity getRootActivity() {
        if (mActivityList.size() > 0) {
            return mActivityList.get(0).get();
        }
        return null;
    }
}
