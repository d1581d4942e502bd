/*
 * Checks under Robolectric that CommonWebViewActivity loads the link passed under URL_KEY into its
 * single fragment's web view. It also checks that after the activity is recreated it holds exactly
 * one fragment, still showing the same link.
 */
package com.galvalix.common.activity;

import static com.quarevel.AppRun.idle;
import static com.quarevel.AppRun.webView;
import static org.junit.Assert.assertEquals;
import static org.robolectric.Shadows.shadowOf;

import android.content.Intent;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.android.controller.ActivityController;

@RunWith(RobolectricTestRunner.class)
public class SingleFragmentActivityTest {

    @Test
    public void aWebPageScreenKeepsItsOnePageWhenItIsCreatedAgain() {
        String link = "https://www.quarevel.com/deals/winter";
        Intent open = new Intent(RuntimeEnvironment.getApplication(), CommonWebViewActivity.class)
                .putExtra(CommonWebViewActivity.URL_KEY, link);
        ActivityController<CommonWebViewActivity> screen = Robolectric.buildActivity(CommonWebViewActivity.class, open).setup();
        // Lets queued main-thread work run, so the web view has loaded the link before its last
        // loaded URL is read.
        idle();
        assertEquals(link, shadowOf(webView(screen.get().singleFragment)).getLastLoadedUrl());

        // e.g. after the device is turned: the page Android restores is the screen's one page
        screen.recreate();
        idle();
        // A count of one shows that the restored page was not joined by a newly created second
        // page.
        assertEquals(1, screen.get().getSupportFragmentManager().getFragments().size());
        assertEquals(link, shadowOf(webView(screen.get().singleFragment)).getLastLoadedUrl());
    }
}
