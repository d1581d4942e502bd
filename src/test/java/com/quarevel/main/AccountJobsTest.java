/*
 * End-to-end account tests that drive a started app the way a user does: sign-in from the cart
 * page, refused sign-ins, registration, a password reset with the code the server mailed, and a
 * password change. They also cover the kept token at the next start and sign-out from both the
 * account web page and the settings page. Each test reaches the sign-in screen through openSignIn,
 * fills fields with type and taps buttons. Sign-in and account calls finish asynchronously, so
 * each test then waits on screen or server state.
 */
package com.quarevel.main;

import static com.quarevel.AppRun.follow;
import static com.quarevel.AppRun.idle;
import static com.quarevel.AppRun.pageCalls;
import static com.quarevel.AppRun.server;
import static com.quarevel.AppRun.startApp;
import static com.quarevel.AppRun.waitUntil;
import static com.quarevel.AppRun.webView;
import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertNull;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.app.AlertDialog;
import android.content.Context;
import android.view.View;
import android.widget.EditText;
import android.widget.TextView;

import com.galvalix.common.activity.ChangePasswordActivity;
import com.galvalix.common.activity.ForgetPasswordActivity;
import com.galvalix.common.config.CompanyConfig;
import com.galvalix.common.entry.BaseLoginInfo;
import com.galvalix.common.fragment.ShopCartFragment;
import com.google.android.material.bottomnavigation.BottomNavigationView;
import com.quarevel.Screens;
import com.quarevel.entry.QuareVelLoginInfo;
import com.quarevel.fragment.MoreFraTest;
import com.quarevel.mvp.main.MainFragmentActivity;

import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.shadows.ShadowAlertDialog;
import org.robolectric.shadows.ShadowToast;

import stubserver.StandInServer;

@RunWith(RobolectricTestRunner.class)
public class AccountJobsTest {

    private StandInServer server;

    @Before
    public void setUp() throws Exception {
        // A single server serves every test in the JVM, so anything a test changes on it, such as
        // a password, is still there for later tests.
        server = server();
        // a new start of the app: nobody is signed in yet
        BaseLoginInfo.destroy();
    }

    private static void type(android.app.Activity screen, int field, String text) {
        ((EditText) screen.findViewById(field)).setText(text);
    }

    /** Main screen → cart page → its sign-in button → the sign-in screen. */
    private static LogInActivity openSignIn(MainFragmentActivity main) throws Exception {
        ((BottomNavigationView) main.findViewById(R.id.main_bottom_bar)).setSelectedItemId(R.id.item_shop_cart);
        idle();
        main.getCurrentPage().getView().findViewById(R.id.fragment_web_view_login).performClick();
        return follow(main, LogInActivity.class);
    }

    /**
     * This only types and taps. Callers wait for whatever outcome they expect, since a sign-in can
     * be refused on the device, refused by the server, or succeed later.
     */
    private static void signIn(LogInActivity screen, String email, String password) {
        type(screen, R.id.login_email, email);
        type(screen, R.id.login_password, password);
        screen.findViewById(R.id.login_sign_in).performClick();
    }

    /**
     * The cart page's address on the test server; after sign-in the cart page is expected to load
     * it.
     */
    private String cartUrl() {
        return server.url() + "/cart/view";
    }

    @Test
    public void signInFromTheCartKeepsTheUserAndLoadsTheCart() throws Exception {
        MainFragmentActivity main = startApp();
        LogInActivity signInScreen = openSignIn(main);

        signIn(signInScreen, "anna@example.com", "travel123");
        waitUntil(signInScreen::isFinishing);

        assertTrue(BaseLoginInfo.getInstance().isLoggedIn());
        assertEquals("anna@example.com", QuareVelLoginInfo.getInstance().getEmail());
        // The cookie string must also be stored under cookie_string in the app's private
        // preferences. theKeptSignInComesBackAtStartAndSigningOutEndsIt relies on that kept token
        // at the next start.
        String kept = RuntimeEnvironment.getApplication()
                .getSharedPreferences(CompanyConfig.PREFS_NAME, Context.MODE_PRIVATE)
                .getString("cookie_string", "");
        assertEquals(QuareVelLoginInfo.getInstance().getCookie_string(), kept);
        ShopCartFragment cart = (ShopCartFragment) main.getCurrentPage();
        // A successful sign-in hides the sign-in block of the cart page.
        assertEquals(View.GONE, cart.getView().findViewById(R.id.fragment_web_view_login_ll).getVisibility());
        // the blank page in its place is replaced by the cart
        assertEquals("window.location.replace('" + cartUrl() + "');",
                shadowOf(webView(cart)).getLastEvaluatedJavascript());
    }

    @Test
    public void aWrongPasswordShowsTheServersMessageAndAnEmptyFieldIsRefused() throws Exception {
        LogInActivity signInScreen = openSignIn(startApp());

        signIn(signInScreen, "anna@example.com", "");
        // An empty password is refused on the device: the toast is checked at once, without
        // waiting, and no server error dialog appears.
        assertEquals(signInScreen.getString(R.string.user_password_not_empty), ShadowToast.getTextOfLatestToast());
        assertTrue(ShadowAlertDialog.getLatestAlertDialog() == null);

        signIn(signInScreen, "anna@example.com", "wrong");
        // A wrong password is refused by the server, so its answer arrives later and is shown in a
        // dialog with the server's own text.
        waitUntil(() -> ShadowAlertDialog.getLatestAlertDialog() != null);
        AlertDialog dialog = ShadowAlertDialog.getLatestAlertDialog();
        assertEquals("The email or password is incorrect.", shadowOf(dialog).getMessage().toString());
        assertFalse(signInScreen.isFinishing());
        assertFalse(BaseLoginInfo.getInstance().isLoggedIn());
    }

    @Test
    public void registeringSignsTheNewUserIn() throws Exception {
        MainFragmentActivity main = startApp();
        LogInActivity signInScreen = openSignIn(main);
        signInScreen.findViewById(R.id.login_sign_up).performClick();
        RegisterActivity register = follow(signInScreen, RegisterActivity.class);

        type(register, R.id.register_email, "cleo@example.com");
        type(register, R.id.register_password, "sunny-days");
        type(register, R.id.register_re_password, "sunny-days");
        type(register, R.id.register_first_name, "Cleo");
        type(register, R.id.register_last_name, "Park");
        register.findViewById(R.id.register_sign_up).performClick();
        waitUntil(register::isFinishing);

        assertTrue(BaseLoginInfo.getInstance().isLoggedIn());
        assertEquals("cleo@example.com", QuareVelLoginInfo.getInstance().getEmail());
        assertEquals("Cleo", QuareVelLoginInfo.getInstance().getFirstName());
        // the sign-in screen closes and the cart page no longer offers to sign in
        Screens.returnTo(signInScreen, register);
        assertTrue(signInScreen.isFinishing());
        assertEquals(View.GONE, main.getCurrentPage().getView().findViewById(R.id.fragment_web_view_login_ll).getVisibility());
    }

    @Test
    public void aForgottenPasswordIsResetWithTheMailedCodeAndThenSignsIn() throws Exception {
        MainFragmentActivity main = startApp();
        LogInActivity signInScreen = openSignIn(main);
        signInScreen.findViewById(R.id.login_forget_password).performClick();
        ForgetPasswordActivity reset = follow(signInScreen, ForgetPasswordActivity.class);

        type(reset, R.id.activity_fp_email_value, "ben@example.com");
        reset.findViewById(R.id.activity_fp_get_code_btn).performClick();
        // The server keeps the code it would mail to this address, and the test reads it as the
        // user would from the mail.
        waitUntil(() -> server.mailedResetCode("ben@example.com") != null);
        type(reset, R.id.activity_fp_code_value, server.mailedResetCode("ben@example.com"));
        type(reset, R.id.activity_fp_password_value, "new-pass-42");
        type(reset, R.id.activity_fp_re_password_value, "new-pass-42");
        reset.findViewById(R.id.activity_fp_commit_btn).performClick();
        // The server forgets the code once the reset is accepted, which marks the commit as done
        // before the sign-in with the new password.
        waitUntil(() -> server.mailedResetCode("ben@example.com") == null);

        // The sign-in screen is still open beneath the reset screen, so that same screen signs in.
        signIn(signInScreen, "ben@example.com", "new-pass-42");
        waitUntil(signInScreen::isFinishing);
        assertEquals("ben@example.com", QuareVelLoginInfo.getInstance().getEmail());
    }

    @Test
    public void aSignedInUserChangesThePasswordFromTheSettingsPage() throws Exception {
        MainFragmentActivity main = startApp();
        LogInActivity signInScreen = openSignIn(main);
        signIn(signInScreen, "dana@example.com", "harbour77");
        waitUntil(signInScreen::isFinishing);

        main.openPage(R.id.item_settings);
        idle();
        main.getCurrentPage().getView().findViewById(R.id.tv_change_password).performClick();
        ChangePasswordActivity change = follow(main, ChangePasswordActivity.class);
        type(change, R.id.change_password_old, "wrong");
        type(change, R.id.change_password_new, "mountains9");
        type(change, R.id.change_password_re_new, "mountains9");
        change.findViewById(R.id.change_password_commit).performClick();
        // A wrong old password is refused with a toast and the screen stays open, so the same
        // screen is used for the second attempt.
        waitUntil(() -> "The current password is incorrect.".equals(ShadowToast.getTextOfLatestToast()));

        type(change, R.id.change_password_old, "harbour77");
        change.findViewById(R.id.change_password_commit).performClick();
        String changed = change.getString(R.string.successfully_modified);
        waitUntil(() -> ShadowAlertDialog.getLatestAlertDialog() != null
                && changed.equals(shadowOf(ShadowAlertDialog.getLatestAlertDialog()).getMessage().toString()));
        // The OK button of the success dialog finishes the change-password screen.
        ShadowAlertDialog.getLatestAlertDialog().getButton(AlertDialog.BUTTON_POSITIVE).performClick();
        idle();
        assertTrue(change.isFinishing());

        // A fresh start and a sign-in with the new password show that the server took the change.
        LogInActivity again = openSignIn(startApp());
        signIn(again, "dana@example.com", "mountains9");
        waitUntil(again::isFinishing);
    }

    @Test
    public void theKeptSignInComesBackAtStartAndSigningOutEndsIt() throws Exception {
        LogInActivity signInScreen = openSignIn(startApp());
        signIn(signInScreen, "anna@example.com", "travel123");
        waitUntil(signInScreen::isFinishing);
        // The login object is cleared next, so the following start has to sign in from the token
        // the app kept.
        String token = QuareVelLoginInfo.getInstance().getCookie_string();
        QuareVelLoginInfo.destroy();

        // the app starts again: the kept token signs the user in
        MainFragmentActivity main = startApp();
        waitUntil(() -> BaseLoginInfo.getInstance().isLoggedIn());
        assertEquals(token, BaseLoginInfo.getInstance().getCookie_string());

        // the settings page, open beside it, follows the sign-out
        main.openPage(R.id.item_settings);
        idle();
        // The settings view is kept before the page switch, so it can be checked after a sign-out
        // made from another page.
        View settings = main.getCurrentPage().getView();
        // the account page asks to sign out
        ((BottomNavigationView) main.findViewById(R.id.main_bottom_bar)).setSelectedItemId(R.id.item_more);
        idle();
        // The account page's sign-out goes through the bridge and asks for confirmation in a
        // dialog, which the next line confirms with the positive button.
        pageCalls(webView(main.getCurrentPage()), "appBridge.logOut", "null");
        ShadowAlertDialog.getLatestAlertDialog().getButton(AlertDialog.BUTTON_POSITIVE).performClick();
        waitUntil(() -> !BaseLoginInfo.getInstance().isLoggedIn());
        // The settings page hides its sign-out entry, and its top row now opens the sign-in
        // screen, which follow checks.
        assertEquals(View.GONE, settings.findViewById(R.id.more_login_out).getVisibility());
        settings.findViewById(R.id.ll_login_top).performClick();
        follow(main, LogInActivity.class);

        // the token is gone: the next start stays signed out
        QuareVelLoginInfo.destroy();
        startApp();
        // Staying signed out changes no state that could be waited on. Half a second lets a token
        // sign-in run, if one started, before the check.
        Thread.sleep(500);
        idle();
        assertFalse(BaseLoginInfo.getInstance().isLoggedIn());
    }

    @Test
    public void signingOutFromTheSettingsPageTakesTheTokenBack() throws Exception {
        MainFragmentActivity main = startApp();
        // MoreFraTest.signIn waits until the user app id is known, not only until the sign-in
        // screen finishes.
        MoreFraTest.signIn(main, "anna@example.com", "travel123");
        String token = QuareVelLoginInfo.getInstance().getCookie_string();
        main.openPage(R.id.item_settings);
        idle();
        View settings = main.getCurrentPage().getView();
        settings.findViewById(R.id.more_login_out).performClick();
        ShadowAlertDialog.getLatestAlertDialog().getButton(AlertDialog.BUTTON_POSITIVE).performClick();
        waitUntil(() -> !BaseLoginInfo.getInstance().isLoggedIn());

        // Signing out tells the server, which then maps the old token to no user.
        assertNull(server.userOf(token));
        assertEquals(View.GONE, settings.findViewById(R.id.more_login_out).getVisibility());
        // Once signed out, the account row shows the login/register text instead of an email.
        assertEquals(main.getString(R.string.login_register),
                ((TextView) settings.findViewById(R.id.tv_account_email)).getText().toString());
    }
}
