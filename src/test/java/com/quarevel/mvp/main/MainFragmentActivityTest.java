package com.quarevel.mvp.main;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertSame;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.app.Activity;
import android.app.Application;
import android.content.Intent;
import android.os.Looper;
import android.view.Menu;
import android.view.View;
import android.view.ViewGroup;
import android.webkit.WebView;

import androidx.fragment.app.Fragment;

import com.galvalix.common.fragment.ShopCartFragment;
import com.google.android.material.bottomnavigation.BottomNavigationView;
import com.quarevel.fragment.AccountWebViewFra;
import com.quarevel.fragment.LiveHelpFra;
import com.quarevel.fragment.TTExploreFragment;
import com.quarevel.main.QuareVelApplication;
import com.quarevel.main.R;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;

@RunWith(RobolectricTestRunner.class)
public class MainFragmentActivityTest {

    private MainFragmentActivity start() {
        Application app = RuntimeEnvironment.getApplication();
        Intent launch = app.getPackageManager().getLaunchIntentForPackage(app.getPackageName());
        Activity activity = Robolectric.buildActivity(MainFragmentActivity.class, launch).setup().get();
        shadowOf(Looper.getMainLooper()).idle();
        return (MainFragmentActivity) activity;
    }

    @Test
    public void appStartsOnMainScreenWithItsBottomBar() {
        Application app = RuntimeEnvironment.getApplication();
        Intent launch = app.getPackageManager().getLaunchIntentForPackage(app.getPackageName());
        assertEquals(MainFragmentActivity.class.getName(), launch.getComponent().getClassName());
        assertTrue(app instanceof QuareVelApplication);
        assertSame(app, QuareVelApplication.getAppContext());

        Menu menu = ((BottomNavigationView) start().findViewById(R.id.main_bottom_bar)).getMenu();
        int[] items = {R.id.item_home, R.id.item_liveHelp, R.id.item_shop_cart, R.id.item_more};
        assertEquals(items.length, menu.size());
        for (int i = 0; i < items.length; i++) {
            assertEquals(items[i], menu.getItem(i).getItemId());
        }
    }

    @Test
    public void eachBottomBarPageOpensAndLoadsItsPage() {
        MainFragmentActivity activity = start();
        BottomNavigationView bottomBar = activity.findViewById(R.id.main_bottom_bar);

        assertPage(activity, bottomBar, R.id.item_home, TTExploreFragment.class, "https://www.quarevel.com");
        assertPage(activity, bottomBar, R.id.item_liveHelp, LiveHelpFra.class,
                "https://www.quarevel.com/chat/live-quarevel.html");
        // the cart needs a signed-in user: signed out, it offers the sign-in button instead
        Fragment cart = assertPage(activity, bottomBar, R.id.item_shop_cart, ShopCartFragment.class, "about:blank");
        assertEquals(View.VISIBLE, cart.getView().findViewById(R.id.fragment_web_view_login_ll).getVisibility());
        assertPage(activity, bottomBar, R.id.item_more, AccountWebViewFra.class,
                "https://www.quarevel.com/render/member/account/dashboard");
    }

    private Fragment assertPage(MainFragmentActivity activity, BottomNavigationView bottomBar, int item,
                                Class<? extends Fragment> pageClass, String url) {
        bottomBar.setSelectedItemId(item);
        shadowOf(Looper.getMainLooper()).idle();
        Fragment page = activity.getCurrentPage();
        assertEquals(pageClass, page.getClass());
        ViewGroup container = page.getView().findViewById(R.id.webview_container);
        WebView webView = (WebView) container.getChildAt(container.getChildCount() - 1);
        assertEquals(url, shadowOf(webView).getLastLoadedUrl());
        return page;
    }
}
