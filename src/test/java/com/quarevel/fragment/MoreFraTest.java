/*
 * Exercises the language switch of the settings page in a started app, together with the server's
 * site change. Signed out, picking the second language item switches at once and finishes the main
 * screen, which must then be reopened. Signed in, the server is asked first to move the account,
 * and only its success restarts the app; a refusal leaves the language as it was. setUp clears the
 * login singleton before each test, and the static signIn helper is shared with other test
 * classes.
 */
package com.quarevel.fragment;

import static com.quarevel.AppRun.follow;
import static com.quarevel.AppRun.idle;
import static com.quarevel.AppRun.pageCalls;
import static com.quarevel.AppRun.server;
import static com.quarevel.AppRun.startApp;
import static com.quarevel.AppRun.waitUntil;
import static com.quarevel.AppRun.webView;
import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.content.Intent;
import android.text.TextUtils;
import android.widget.EditText;
import android.widget.TextView;

import com.galvalix.common.entry.BaseLoginInfo;
import com.galvalix.common.utils.LanguageUtils;
import com.galvalix.common.utils.MatomoManager;
import com.google.android.material.bottomnavigation.BottomNavigationView;
import com.quarevel.main.AboutQuareVelActivity;
import com.quarevel.main.FeedbackActivity;
import com.quarevel.main.LogInActivity;
import com.quarevel.main.R;
import com.quarevel.mvp.main.MainFragmentActivity;

import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.shadows.ShadowAlertDialog;
import org.robolectric.shadows.ShadowToast;

import stubserver.SettingsRoutes;
import stubserver.StandInServer;

@RunWith(RobolectricTestRunner.class)
public class MoreFraTest {

    private StandInServer server;

    @Before
    public void setUp() throws Exception {
        server = server();
        // Login state is static and outlives a test, so without this a previous test's sign-in
        // would change which branch of the language switch runs.
        BaseLoginInfo.destroy();
    }

    /** Signs in from the cart page and waits until the server has registered the device. */
    public static void signIn(MainFragmentActivity main, String email, String password) throws Exception {
        ((BottomNavigationView) main.findViewById(R.id.main_bottom_bar)).setSelectedItemId(R.id.item_shop_cart);
        idle();
        main.getCurrentPage().getView().findViewById(R.id.fragment_web_view_login).performClick();
        LogInActivity screen = follow(main, LogInActivity.class);
        ((EditText) screen.findViewById(R.id.login_email)).setText(email);
        ((EditText) screen.findViewById(R.id.login_password)).setText(password);
        screen.findViewById(R.id.login_sign_in).performClick();
        // Unlike Screens.signedIn, which waits for the sign-in screen to finish, this waits for
        // the user app id. The language tests below behave differently with and without that id.
        waitUntil(() -> !TextUtils.isEmpty(BaseLoginInfo.getInstance().getUserAppId()));
    }

    private static void chooseChinese(MainFragmentActivity main) {
        main.openPage(R.id.item_settings);
        idle();
        main.getCurrentPage().getView().findViewById(R.id.more_language).performClick();
        // Item 1 of the language dialog is the choice that makes LanguageUtils.isChinese() true in
        // the tests below.
        shadowOf(ShadowAlertDialog.getLatestAlertDialog()).clickOnItem(1);
        idle();
    }

    @Test
    public void signedOutTheLanguageChangesAtOnceAndTheAppRestarts() throws Exception {
        MainFragmentActivity main = startApp();
        chooseChinese(main);

        assertTrue(LanguageUtils.isChinese());
        assertTrue(main.isFinishing());
        // follow fails unless finishing the main screen also started a new main screen, which is
        // how the restart is checked.
        follow(main, MainFragmentActivity.class);
        // statistics go to the Chinese site from now on
        MatomoManager.get().uploadError("after the change");
        // The check reads the first recorded event, so it relies on nothing having been tracked
        // earlier on the tracker obtained after the change.
        assertEquals("24", MatomoManager.get().getTracker().getTracked().get(0).get("siteId"));
    }

    @Test
    public void signedInTheServerMovesTheUserToTheChineseSiteFirst() throws Exception {
        MainFragmentActivity main = startApp();
        signIn(main, "ben@example.com", "tours2024");
        chooseChinese(main);
        // The signed-in branch finishes the screen only after the server answers, so this waits
        // instead of checking right after the tap.
        waitUntil(main::isFinishing);

        // SettingsRoutes reads back the site the server now keeps for the account; 3 is the value
        // the change stored.
        assertEquals(Integer.valueOf(3), SettingsRoutes.of(server).siteOf("ben@example.com"));
        assertTrue(LanguageUtils.isChinese());
        follow(main, MainFragmentActivity.class);
    }

    @Test
    public void theAccountPagesLanguageSettingChangesTheSiteTooThroughTheApi() throws Exception {
        MainFragmentActivity main = startApp();
        signIn(main, "anna@example.com", "travel123");
        ((BottomNavigationView) main.findViewById(R.id.main_bottom_bar)).setSelectedItemId(R.id.item_more);
        idle();
        // The account page is a web page, so its language setting is reached by calling the bridge
        // method as the page would, with a JSON null argument. This opens the same choice dialog.
        pageCalls(webView(main.getCurrentPage()), "appBridge.changeLanguage", "null");
        shadowOf(ShadowAlertDialog.getLatestAlertDialog()).clickOnItem(1);
        waitUntil(main::isFinishing);

        assertEquals(Integer.valueOf(3), SettingsRoutes.of(server).siteOf("anna@example.com"));
        assertTrue(LanguageUtils.isChinese());
    }

    @Test
    public void aSiteChangeTheServerRefusesKeepsTheLanguage() throws Exception {
        MainFragmentActivity main = startApp();
        signIn(main, "dana@example.com", "harbour77");
        // a user app id the server does not know
        BaseLoginInfo.getInstance().setUserAppId("0");
        chooseChinese(main);
        String error = main.getString(R.string.change_site_error);
        // A refused change shows the change_site_error toast, and waiting for it makes sure the
        // server has answered before the negative checks run.
        waitUntil(() -> error.equals(ShadowToast.getTextOfLatestToast()));

        assertFalse(LanguageUtils.isChinese());
        assertFalse(main.isFinishing());
    }

    @Test
    public void signedInBeforeTheDeviceIsRegisteredTheLanguageChangesHere() throws Exception {
        MainFragmentActivity main = startApp();
        signIn(main, "anna@example.com", "travel123");
        // the device's app id is not known yet: its registration has not answered
        BaseLoginInfo.getInstance().setUserAppId("");
        chooseChinese(main);
        // With an empty id the language changes on the device and the app restarts, as it does
        // when signed out.
        waitUntil(main::isFinishing);

        assertTrue(LanguageUtils.isChinese());
        follow(main, MainFragmentActivity.class);
    }

    @Test
    public void feedbackAboutAndTheStoreLinkOpenFromTheSettingsPage() throws Exception {
        MainFragmentActivity main = startApp();
        signIn(main, "anna@example.com", "travel123");
        main.openPage(R.id.item_settings);
        idle();

        main.getCurrentPage().getView().findViewById(R.id.moreFeedBack).performClick();
        follow(main, FeedbackActivity.class);
        main.getCurrentPage().getView().findViewById(R.id.more_about_page).performClick();
        AboutQuareVelActivity about = follow(main, AboutQuareVelActivity.class);
        assertEquals("Version 3.1.11",
                ((TextView) about.findViewById(R.id.about_quarevel_version)).getText().toString());
        main.getCurrentPage().getView().findViewById(R.id.tv_score_to_app).performClick();
        // The store link is only read from the started intent, not followed, since it does not
        // lead to a screen of the app.
        Intent store = shadowOf(main).getNextStartedActivity();
        assertEquals(Intent.ACTION_VIEW, store.getAction());
        assertEquals("market://details?id=com.quarevel.main", store.getDataString());
    }
}
