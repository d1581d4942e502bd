/*
 * Drives the app's web pages inside Robolectric. The tests start the main screen, take the WebView
 * of a tab, and use pageCalls to make the calls a page would make into the app. They then check
 * what the app did: evaluated JavaScript, cookies, started screens, dialogs and the bottom bar
 * badge. Link routing is tested by calling the WebView client's shouldOverrideUrlLoading directly,
 * and location access through the chrome client's geolocation prompt. Each test takes the shared
 * server in setUp and resets BaseLoginInfo first, so it begins signed out.
 */
package com.quarevel.mvp.main;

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

import android.content.pm.PackageManager;
import android.provider.Settings;
import android.webkit.CookieManager;
import android.webkit.WebView;
import android.widget.EditText;
import android.widget.TextView;

import androidx.appcompat.app.AlertDialog;
import androidx.fragment.app.Fragment;

import com.galvalix.common.activity.BaseWebViewActivity;
import com.galvalix.common.activity.CommonWebViewActivity;
import com.galvalix.common.activity.MyDealsWebViewActivity;
import com.galvalix.common.activity.MyPointsWebViewActivity;
import com.galvalix.common.activity.MyWalletWebViewActivity;
import com.galvalix.common.activity.NotificationWebViewActivity;
import com.galvalix.common.entry.BaseLoginInfo;
import com.galvalix.common.fragment.CommonWebViewFragment;
import com.google.android.material.bottomnavigation.BottomNavigationView;
import com.quarevel.main.AboutQuareVelActivity;
import com.quarevel.main.LogInActivity;
import com.quarevel.main.R;
import com.quarevel.fragment.MoreFraTest;

import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.shadows.ShadowActivity;
import org.robolectric.shadows.ShadowAlertDialog;
import org.robolectric.shadows.ShadowDialog;

import stubserver.StandInServer;

@RunWith(RobolectricTestRunner.class)
public class WebPagesTest {

    /**
     * The server for this run, taken from AppRun; its url() is the origin that cookies and links
     * are checked against.
     */
    private StandInServer server;

    @Before
    public void setUp() throws Exception {
        server = server();
        // Without this reset a sign-in from an earlier test could satisfy the login cookie checks
        // or skip the sign-in screen that follow expects.
        BaseLoginInfo.destroy();
    }

    /**
     * Selects a bottom bar item, lets the fragment switch run, and returns the page the main
     * screen now shows.
     */
    private static Fragment openTab(MainFragmentActivity main, int item) {
        ((BottomNavigationView) main.findViewById(R.id.main_bottom_bar)).setSelectedItemId(item);
        // Until idle() runs the queued fragment transaction, getCurrentPage could still return the
        // previous tab.
        idle();
        return main.getCurrentPage();
    }

    /**
     * Fills in and submits the sign-in screen, then waits until that screen is finishing; callers
     * check the effects of the sign-in only after this returns.
     */
    private static void signIn(LogInActivity screen) throws InterruptedException {
        ((EditText) screen.findViewById(R.id.login_email)).setText("anna@example.com");
        ((EditText) screen.findViewById(R.id.login_password)).setText("travel123");
        screen.findViewById(R.id.login_sign_in).performClick();
        waitUntil(screen::isFinishing);
    }

    /** A page asks to sign in before it checks out: the sign-in reaches the page and its cookies. */
    @Test
    public void aPagesSignInRunsItsCallbackAndTheCookiesCarryTheSignIn() throws Exception {
        MainFragmentActivity main = startApp();
        CookieManager cookies = CookieManager.getInstance();
        // Even before any sign-in, the cookie for the server's url carries the hybrid app version
        // entry.
        assertTrue(cookies.getCookie(server.url()).contains("IvyCustomer_HybridAppVersion=5"));
        WebView explore = webView(main.getCurrentPage());

        // The page asks for a sign-in and passes a JavaScript snippet to run afterwards,
        // JSON-quoted the way a page would send it.
        pageCalls(explore, "checkoutLogin", "\"window.checkout()\"");
        signIn(follow(main, LogInActivity.class));

        // After sign-in the app evaluates the page's snippet, with the JSON quotes removed.
        assertEquals("window.checkout()", shadowOf(explore).getLastEvaluatedJavascript());
        // The login cookie must hold exactly the cookie string that BaseLoginInfo keeps after the
        // sign-in.
        assertTrue(cookies.getCookie(server.url()).contains(
                "IvyCustomer_LoginCookie=" + BaseLoginInfo.getInstance().getCookie_string()));

        // the page asks to clear the web cache and the user agrees: the cookies keep the sign-in
        pageCalls(explore, "appBridge.clearCache", "null");
        ((AlertDialog) ShadowDialog.getLatestDialog()).getButton(AlertDialog.BUTTON_POSITIVE).performClick();
        // Lets the cache clearing and any cookie rewrite finish before the cookies are read again.
        idle();
        String afterClearing = cookies.getCookie(server.url());
        // The cookie string is the failure message, so a failed check shows what the cookies held.
        assertTrue(afterClearing, afterClearing.contains(
                "IvyCustomer_LoginCookie=" + BaseLoginInfo.getInstance().getCookie_string()));
    }

    /** The account page's calls through JsApi: title, native screens, a page in a new screen, notification settings, language. */
    @Test
    public void theAccountPagesCallsActInTheApp() throws Exception {
        MainFragmentActivity main = startApp();
        // The item_more tab is the account page whose bridge calls are tested here.
        Fragment account = openTab(main, R.id.item_more);
        WebView page = webView(account);

        pageCalls(page, "setTitle", "\"My trips\"");
        // setTitle writes into the fragment's centred title view, which is read from the
        // fragment's own view.
        assertEquals("My trips", ((TextView) account.getView().findViewById(R.id.tv_title_center)).getText().toString());

        // A number passed to toApp picks a native screen; here 12 leads to the about screen that
        // follow expects.
        pageCalls(page, "toApp", "12");
        follow(main, AboutQuareVelActivity.class);

        String help = server.url() + "/help/faq";
        // A quoted url passed to toApp opens it in a new web screen instead.
        pageCalls(page, "toApp", "\"" + help + "\"");
        CommonWebViewActivity<?> screen = follow(main, CommonWebViewActivity.class);
        // The web screen hosts its page in a fragment, so the WebView is reached through that
        // fragment.
        Fragment shown = screen.getSupportFragmentManager().findFragmentById(R.id.fragment_container);
        assertEquals(help, shadowOf(webView(shown)).getLastLoadedUrl());

        pageCalls(page, "appBridge.enableAppNotification", "null");
        // The bridge call sends the user to the system notification settings, seen as the action
        // of the next started activity.
        assertEquals(Settings.ACTION_APP_NOTIFICATION_SETTINGS, shadowOf(main).getNextStartedActivity().getAction());

        pageCalls(page, "changeLanguage", "null");
        // changeLanguage shows a list dialog with two entries.
        assertEquals(2, ShadowAlertDialog.getLatestAlertDialog().getListView().getCount());
    }

    /** The cart page reports its item count: the cart item of the bottom bar shows it. */
    @Test
    public void theCartsItemCountShowsOnTheBottomBar() throws Exception {
        MainFragmentActivity main = startApp();
        WebView cart = webView(openTab(main, R.id.item_shop_cart));
        BottomNavigationView bar = main.findViewById(R.id.main_bottom_bar);

        // Reporting 3 sets the cart item's badge number to 3.
        pageCalls(cart, "reloadCartItemCount", "3");
        assertEquals(3, bar.getBadge(R.id.item_shop_cart).getNumber());
        pageCalls(cart, "appBridge.needsReloadCartItemCount", "0");
        // Reporting 0 removes the badge entirely instead of showing a zero.
        assertEquals(null, bar.getBadge(R.id.item_shop_cart));
    }

    /** Links in a page: payment apps and sign-in open from the app, other sites stay out, its own pages load. */
    @Test
    public void linksRouteToTheAppOrStayInThePage() throws Exception {
        MainFragmentActivity main = startApp();
        WebView explore = webView(main.getCurrentPage());

        // True means the app takes the url away from the WebView, false means the WebView loads
        // it. The two true cases are a payment scheme and another site; the two false cases are
        // the app's own pages.
        assertTrue(clicks(explore, "weixin://wap/pay?prepayid=7"));
        assertTrue(clicks(explore, "https://www.galvalix.com/bus/search"));
        assertFalse(clicks(explore, "https://www.quarevel.com/tours/rome"));
        assertFalse(clicks(explore, server.url() + "/tours/rome"));

        // a sign-in link opens the app's sign-in, and the page it names loads once signed in
        assertTrue(clicks(explore, server.url() + "/do/signin?p=/cart/view"));
        // follow picks up the sign-in screen the link started. Once signed in, the page loads the
        // path given in p, prefixed with the server's url.
        signIn(follow(main, LogInActivity.class));
        assertEquals(server.url() + "/cart/view", shadowOf(explore).getLastLoadedUrl());
    }

    /** Signed in, the settings page opens the wallet, deals, points and notification web screens. */
    @Test
    public void theSettingsPageOpensItsWebScreens() throws Exception {
        MainFragmentActivity main = startApp();
        // The wallet, deals, points and notification rows are tested signed in, so the sign-in
        // comes before the settings page is opened.
        MoreFraTest.signIn(main, "anna@example.com", "travel123");
        main.openPage(R.id.item_settings);
        idle();
        Class<?>[] screens = {MyWalletWebViewActivity.class, MyDealsWebViewActivity.class,
                MyPointsWebViewActivity.class, NotificationWebViewActivity.class};
        int[] rows = {R.id.more_my_wallet, R.id.more_my_deals, R.id.manager_my_points, R.id.rl_open_notifications};
        // rows[i] must open screens[i], so the two arrays have to stay in the same order and
        // length.
        for (int i = 0; i < rows.length; i++) {
            main.getCurrentPage().getView().findViewById(rows[i]).performClick();
            // asSubclass keeps follow typed as a BaseWebViewActivity even though the class comes
            // from an untyped array.
            BaseWebViewActivity<?> screen = follow(main, screens[i].asSubclass(BaseWebViewActivity.class));
            Fragment shown = screen.getSupportFragmentManager().findFragmentById(R.id.fragment_container);
            assertTrue(shown instanceof CommonWebViewFragment);
            assertEquals(null, shadowOf(webView(shown)).getLastLoadedUrl()); // the code names no page for these
        }
    }

    /** A page asks for the location: the app explains, asks the system, and answers the page once allowed. */
    @Test
    public void aPageGetsTheLocationOnceTheUserAllowsIt() throws Exception {
        MainFragmentActivity main = startApp();
        WebView explore = webView(main.getCurrentPage());
        // A one-element array lets the lambda record what the callback got: the origin when
        // allowed, null when refused.
        String[] granted = new String[1];
        // Calls the chrome client as the WebView would when a page requests the location.
        shadowOf(explore).getWebChromeClient().onGeolocationPermissionsShowPrompt(server.url(),
                (origin, allow, retain) -> granted[0] = allow ? origin : null);
        AlertDialog asked = (AlertDialog) ShadowDialog.getLatestDialog();
        TextView message = asked.findViewById(android.R.id.message);
        // Before any system request, the app shows its own explanation, and that text must name
        // location.
        assertTrue(message.getText().toString().contains(main.getString(R.string.LOCATION)));

        asked.getButton(AlertDialog.BUTTON_POSITIVE).performClick();
        idle();
        // The positive button leads to a runtime permission request. The test grants it and hands
        // the result to the activity by hand.
        ShadowActivity.PermissionsRequest request = shadowOf(main).getLastRequestedPermission();
        shadowOf(main).grantPermissions(request.requestedPermissions);
        main.onRequestPermissionsResult(request.requestCode, request.requestedPermissions,
                new int[] {PackageManager.PERMISSION_GRANTED, PackageManager.PERMISSION_GRANTED});
        // The callback only receives the origin with allow set, so a refusal or a missing answer
        // leaves null and fails here.
        assertEquals(server.url(), granted[0]);
    }

    /**
     * Returns the WebView client's decision for a tapped url: true when the app handles it, false
     * when the page loads it.
     */
    private static boolean clicks(WebView page, String url) {
        return shadowOf(page).getWebViewClient().shouldOverrideUrlLoading(page, url);
    }
}
