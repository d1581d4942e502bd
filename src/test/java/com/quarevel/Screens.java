package com.quarevel;

import static com.quarevel.AppRun.follow;
import static com.quarevel.AppRun.idle;
import static com.quarevel.AppRun.startApp;
import static com.quarevel.AppRun.waitUntil;
import static org.robolectric.Shadows.shadowOf;

import android.app.Activity;
import android.content.Intent;
import android.widget.EditText;
import android.widget.ListView;

import com.google.android.material.bottomnavigation.BottomNavigationView;
import com.quarevel.main.LogInActivity;
import com.quarevel.main.R;
import com.quarevel.mvp.main.MainFragmentActivity;

/** Steps of the jobs that several screens share. */
public final class Screens {
    private Screens() {
    }

    /** Starts the app and signs in from the cart page's sign-in button, as a person would. */
    public static MainFragmentActivity signedIn(String email, String password) throws Exception {
        MainFragmentActivity main = startApp();
        ((BottomNavigationView) main.findViewById(R.id.main_bottom_bar)).setSelectedItemId(R.id.item_shop_cart);
        idle();
        main.getCurrentPage().getView().findViewById(R.id.fragment_web_view_login).performClick();
        LogInActivity signIn = follow(main, LogInActivity.class);
        ((EditText) signIn.findViewById(R.id.login_email)).setText(email);
        ((EditText) signIn.findViewById(R.id.login_password)).setText(password);
        signIn.findViewById(R.id.login_sign_in).performClick();
        waitUntil(signIn::isFinishing);
        return main;
    }

    /** Hands the result a screen set back to the screen that started it for a result, as Android would. */
    public static void returnTo(Activity caller, Activity finished) {
        Intent started;
        do {
            started = shadowOf(caller).getNextStartedActivityForResult().intent;
        } while (!finished.getClass().getName().equals(started.getComponent().getClassName()));
        shadowOf(caller).receiveResult(started, shadowOf(finished).getResultCode(), shadowOf(finished).getResultIntent());
        idle();
    }

    /** A row of a list, bound as the list binds it, tapped where the user taps. */
    public static void tap(ListView list, int row, int where) {
        list.getAdapter().getView(row, null, list).findViewById(where).performClick();
        idle();
    }
}
