package com.quarevel;

import static org.robolectric.Shadows.shadowOf;

import android.app.Activity;
import android.content.Intent;
import android.os.Looper;
import android.os.Parcel;
import android.view.ViewGroup;
import android.webkit.WebView;

import androidx.fragment.app.Fragment;

import com.galvalix.common.utils.ButtonUtils;
import com.quarevel.main.R;
import com.quarevel.mvp.main.MainFragmentActivity;

import org.robolectric.Robolectric;
import org.robolectric.android.controller.ActivityController;

import java.lang.reflect.Field;
import java.lang.reflect.Method;
import java.util.ArrayList;
import java.util.List;
import java.util.function.BooleanSupplier;

import stubserver.StandInServer;

/**
 * Runs the app from its start against the stand-in server, the way a person would use it.
 */
public final class AppRun {
    private AppRun() {
    }

    /** The stand-in server, started once for this JVM, with the app pointed at it. */
    private static StandInServer server;

    public static synchronized StandInServer server() throws Exception {
        if (server == null) {
            server = StandInServer.start().pointAppAtIt();
        }
        return server;
    }

    /** The screens opened since the last closeScreens, newest last. */
    private static final List<ActivityController<?>> OPENED = new ArrayList<>();

    /** Creates and shows a screen as Android does; closeScreens ends it. */
    public static <T extends Activity> T open(Class<T> screen, Intent intent) {
        ActivityController<T> controller = Robolectric.buildActivity(screen, intent).setup();
        OPENED.add(controller);
        return controller.get();
    }

    /**
     * Ends the screens a test opened, newest first, as Android ends them, so that none of them
     * still answers the app-wide events (a sign-in) of the next test. The double-tap guard forgets
     * its last tap too: it is static, and the next test's first tap on the same button (Complete
     * My Order) may come within its second.
     */
    public static void closeScreens() {
        for (int i = OPENED.size() - 1; i >= 0; i--) {
            OPENED.get(i).close();
        }
        OPENED.clear();
        try {
            Field lastButton = ButtonUtils.class.getDeclaredField("lastButtonId");
            lastButton.setAccessible(true);
            lastButton.setInt(null, -1);
        } catch (ReflectiveOperationException e) {
            throw new AssertionError(e);
        }
    }

    public static MainFragmentActivity startApp() {
        MainFragmentActivity main = open(MainFragmentActivity.class, null);
        idle();
        return main;
    }

    /** Opens the screen that activity last started, as Android would. */
    @SuppressWarnings("unchecked")
    public static <T extends Activity> T follow(Activity activity, Class<T> screen) throws Exception {
        Intent next = shadowOf(activity).getNextStartedActivity();
        if (next == null || !screen.getName().equals(next.getComponent().getClassName())) {
            throw new AssertionError("expected " + screen.getSimpleName() + " to be started, got " + next);
        }
        // Android hands the screen its own copy of the intent: the extras written to a parcel and read back
        Parcel parcel = Parcel.obtain();
        next.writeToParcel(parcel, 0);
        parcel.setDataPosition(0);
        T opened = open(screen, Intent.CREATOR.createFromParcel(parcel));
        parcel.recycle();
        idle();
        return opened;
    }

    public static void idle() {
        shadowOf(Looper.getMainLooper()).idle();
    }

    /** Lets the app's background work (server calls) finish, up to ten seconds. */
    public static void waitUntil(BooleanSupplier done) throws InterruptedException {
        for (int i = 0; i < 200 && !done.getAsBoolean(); i++) {
            Thread.sleep(50);
            idle();
        }
        if (!done.getAsBoolean()) {
            throw new AssertionError("timed out");
        }
    }

    /** The web view a web page fragment shows. */
    public static WebView webView(Fragment page) {
        ViewGroup container = page.getView().findViewById(R.id.webview_container);
        return (WebView) container.getChildAt(container.getChildCount() - 1);
    }

    /** A call from the page into the app, as the page makes it through DSBridge. */
    public static void pageCalls(WebView webView, String method, String argumentJson) throws Exception {
        Object bridge = shadowOf(webView).getJavascriptInterface("_dsbridge");
        Method call = bridge.getClass().getMethod("call", String.class, String.class);
        call.setAccessible(true);
        call.invoke(bridge, method, "{\"data\":" + argumentJson + ",\"_dscbstub\":\"callback\"}");
        idle();
    }
}
