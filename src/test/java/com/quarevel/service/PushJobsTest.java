/*
 * Feeds push messages and new tokens straight into MyFirebaseMessagingService and checks what
 * follows. The checks cover posted notifications, the screens their tap intents open, and the
 * token the server's settings routes record for a user. setUp takes those routes from the shared
 * server and resets BaseLoginInfo, so each test starts signed out. A token that arrives while
 * signed out is kept in AWSSharePreference and sent at the next sign-in; after a registration that
 * stored token is emptied.
 */
package com.quarevel.service;

import static com.quarevel.AppRun.follow;
import static com.quarevel.AppRun.idle;
import static com.quarevel.AppRun.server;
import static com.quarevel.AppRun.startApp;
import static com.quarevel.AppRun.waitUntil;
import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertNull;
import static org.robolectric.Shadows.shadowOf;

import android.app.Application;
import android.app.Notification;
import android.app.NotificationManager;
import android.content.Intent;

import com.galvalix.common.activity.CommonWebViewActivity;
import com.galvalix.common.activity.NotificationInterceptActivity;
import com.galvalix.common.entry.BaseLoginInfo;
import com.galvalix.common.sns.AWSSharePreference;
import com.google.firebase.messaging.RemoteMessage;
import com.quarevel.fragment.MoreFraTest;
import com.quarevel.main.R;
import com.quarevel.mvp.main.MainFragmentActivity;

import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;

import stubserver.SettingsRoutes;

@RunWith(RobolectricTestRunner.class)
public class PushJobsTest {

    /**
     * Server routes that record which push token each user has registered.
     */
    private SettingsRoutes routes;
    private Application app;

    @Before
    public void setUp() throws Exception {
        routes = SettingsRoutes.of(server());
        app = RuntimeEnvironment.getApplication();
        BaseLoginInfo.destroy();
    }

    private static MyFirebaseMessagingService service() {
        // Builds and creates a new service each time without binding it, so its callbacks can be
        // called directly.
        return Robolectric.buildService(MyFirebaseMessagingService.class).create().get();
    }

    @Test
    public void aMessageBecomesANotificationWhoseLinkOpensInAWebPage() throws Exception {
        String link = "https://www.quarevel.com/deals/winter";
        // The message holds only data fields; the notification's title, text and link come from
        // them.
        service().onMessageReceived(new RemoteMessage.Builder("sender@fcm.googleapis.com")
                .addData("title", "Winter deals").addData("body", "Tours from $99").addData("absolute_url", link)
                .build());

        // Only one message was sent, so the first notification posted is the one under test.
        Notification notification = shadowOf(app.getSystemService(NotificationManager.class)).getAllNotifications().get(0);
        assertEquals("Winter deals", notification.extras.getString(Notification.EXTRA_TITLE));
        assertEquals("Tours from $99", notification.extras.getCharSequence(Notification.EXTRA_TEXT).toString());
        // The small icon is compared by its drawable resource id.
        assertEquals(R.drawable.icon_small_quarevel, notification.getSmallIcon().getResId());

        // tapping it opens the main screen, which hands the link on to be routed
        Intent tapped = shadowOf(notification.contentIntent).getSavedIntent();
        // Starts the main screen with the tapped intent and takes it through setup, as a tap
        // would.
        MainFragmentActivity main = Robolectric.buildActivity(MainFragmentActivity.class, tapped).setup().get();
        idle();
        // The main screen passes the link to an intercept screen, and that screen starts the web
        // screen with the link under urlKey.
        NotificationInterceptActivity intercept = follow(main, NotificationInterceptActivity.class);
        Intent page = shadowOf(intercept).getNextStartedActivity();
        assertEquals(CommonWebViewActivity.class.getName(), page.getComponent().getClassName());
        assertEquals(link, page.getStringExtra("urlKey"));
    }

    @Test
    public void eachNotificationOpensItsOwnLink() throws Exception {
        // Each title matches the last path segment of its link, so every notification can be
        // checked against its own link.
        for (String page : new String[] {"winter", "spring", "summer"}) {
            service().onMessageReceived(new RemoteMessage.Builder("sender@fcm.googleapis.com")
                    .addData("title", page).addData("absolute_url", "https://www.quarevel.com/deals/" + page).build());
        }

        for (Notification notification : shadowOf(app.getSystemService(NotificationManager.class)).getAllNotifications()) {
            Intent tapped = shadowOf(notification.contentIntent).getSavedIntent();
            // Every tap intent must carry the link of its own message under absolute_url.
            assertEquals("https://www.quarevel.com/deals/" + notification.extras.getString(Notification.EXTRA_TITLE),
                    tapped.getStringExtra("absolute_url"));
            // Fires each tap intent.
            notification.contentIntent.send();
        }
    }

    @Test
    public void aNewTokenIsRegisteredWithTheServerForTheSignedInUser() throws Exception {
        // Signs in first so the new token has a user to be registered for.
        MoreFraTest.signIn(startApp(), "anna@example.com", "travel123");

        service().onNewToken("token-anna-1");
        // Registration runs in the background, so the test polls the server routes until the token
        // appears.
        waitUntil(() -> "token-anna-1".equals(routes.pushTokenOf("anna@example.com")));
        // registered: the token is not sent again
        waitUntil(() -> AWSSharePreference.getToken(app).isEmpty());
    }

    @Test
    public void aTokenThatCameSignedOutIsKeptAndRegisteredAtTheNextSignIn() throws Exception {
        MainFragmentActivity main = startApp();
        service().onNewToken("token-ben-1");
        // Gives any background registration time to run before checking, so a null below means
        // nothing was sent, not merely that nothing was sent yet.
        Thread.sleep(500);
        idle();
        // While signed out, the token is kept locally for later.
        assertEquals("token-ben-1", AWSSharePreference.getToken(app));
        assertNull(routes.pushTokenOf("ben@example.com"));

        MoreFraTest.signIn(main, "ben@example.com", "tours2024");
        // Signing in as that user sends the kept token to the server.
        waitUntil(() -> "token-ben-1".equals(routes.pushTokenOf("ben@example.com")));
    }
}
