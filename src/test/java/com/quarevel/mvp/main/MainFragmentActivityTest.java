/*
 * Robolectric tests of the main screen and its bottom bar. They check that the launcher intent
 * resolves to MainFragmentActivity, that the bar holds four items in order, and that each item
 * shows a fragment whose web view loads an expected address. A second tap on More opens a popup
 * that leads to native pages. start builds the activity from the package's launch intent and idles
 * the main looper, so work posted during setup runs before any check. assertPage selects an item,
 * idles, then checks the current page's class and the last URL loaded by the last view in its web
 * view container.
 */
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
import android.widget.PopupMenu;

import androidx.fragment.app.Fragment;

import com.galvalix.common.fragment.ShopCartFragment;
import com.google.android.material.bottomnavigation.BottomNavigationView;
import com.quarevel.fragment.AccountWebViewFra;
import com.quarevel.fragment.LiveHelpFra;
import com.quarevel.fragment.MoreFra;
import com.quarevel.fragment.MyBookingFra;
import com.quarevel.fragment.QuarevelIndexFragment;
import com.quarevel.fragment.TTExploreFragment;
import com.quarevel.main.QuareVelApplication;
import com.quarevel.main.R;
import com.quarevel.search.SearchTourOrHotelActivity;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.shadows.ShadowPopupMenu;

@RunWith(RobolectricTestRunner.class)
public class MainFragmentActivityTest {

    private MainFragmentActivity start() {
        Application app = RuntimeEnvironment.getApplication();
        // The same launch intent the package manager hands to a launcher, so the test starts the
        // activity a user would see.
        Intent launch = app.getPackageManager().getLaunchIntentForPackage(app.getPackageName());
        Activity activity = Robolectric.buildActivity(MainFragmentActivity.class, launch).setup().get();
        // Runs main-thread work posted during setup, such as fragment transactions, before
        // anything is checked.
        shadowOf(Looper.getMainLooper()).idle();
        return (MainFragmentActivity) activity;
    }

    @Test
    public void appStartsOnMainScreenWithItsBottomBar() {
        Application app = RuntimeEnvironment.getApplication();
        Intent launch = app.getPackageManager().getLaunchIntentForPackage(app.getPackageName());
        assertEquals(MainFragmentActivity.class.getName(), launch.getComponent().getClassName());
        assertTrue(app instanceof QuareVelApplication);
        // The static app context is expected to be the very instance Robolectric created.
        assertSame(app, QuareVelApplication.getAppContext());

        Menu menu = ((BottomNavigationView) start().findViewById(R.id.main_bottom_bar)).getMenu();
        int[] items = {R.id.item_home, R.id.item_liveHelp, R.id.item_shop_cart, R.id.item_more};
        // Checking the size rules out extra items; the loop then checks their order by index.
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
        // The cart's web view stays at about:blank while the sign-in layout is shown.
        assertEquals(View.VISIBLE, cart.getView().findViewById(R.id.fragment_web_view_login_ll).getVisibility());
        assertPage(activity, bottomBar, R.id.item_more, AccountWebViewFra.class,
                "https://www.quarevel.com/render/member/account/dashboard");
    }

    @Test
    public void tappingMoreAgainOpensTheNativeSearchBookingsAndSettingsPages() {
        MainFragmentActivity activity = start();
        BottomNavigationView bottomBar = activity.findViewById(R.id.main_bottom_bar);
        int[] items = {R.id.item_search, R.id.item_my_booking, R.id.item_settings};
        Class<?>[] pages = {QuarevelIndexFragment.class, MyBookingFra.class, MoreFra.class};
        for (int i = 0; i < items.length; i++) {
            bottomBar.setSelectedItemId(R.id.item_more);
            // The first call selects More and the second is a reselection, which is what opens the
            // popup read next.
            bottomBar.setSelectedItemId(R.id.item_more);
            PopupMenu popup = ShadowPopupMenu.getLatestPopupMenu();
            // The popup's click listener is called directly with the menu item, as a tap on it
            // would; idling then lets the page switch.
            shadowOf(popup).getOnMenuItemClickListener().onMenuItemClick(popup.getMenu().findItem(items[i]));
            shadowOf(Looper.getMainLooper()).idle();
            assertEquals(pages[i], activity.getCurrentPage().getClass());
        }

        // the home page's search row opens the search box
        activity.openPage(R.id.item_search);
        shadowOf(Looper.getMainLooper()).idle();
        activity.getCurrentPage().getView().findViewById(R.id.fragment_index_search_ll).performClick();
        // The row's click starts the search box, read back as the next started activity's
        // component.
        assertEquals(SearchTourOrHotelActivity.class.getName(),
                shadowOf(activity).getNextStartedActivity().getComponent().getClassName());
    }

    private Fragment assertPage(MainFragmentActivity activity, BottomNavigationView bottomBar, int item,
                                Class<? extends Fragment> pageClass, String url) {
        bottomBar.setSelectedItemId(item);
        shadowOf(Looper.getMainLooper()).idle();
        Fragment page = activity.getCurrentPage();
        assertEquals(pageClass, page.getClass());
        ViewGroup container = page.getView().findViewById(R.id.webview_container);
        // The last child of the container is cast to WebView, so the check assumes the web view
        // was added last.
        WebView webView = (WebView) container.getChildAt(container.getChildCount() - 1);
        // The shadow records the URL most recently passed to the web view to load.
        assertEquals(url, shadowOf(webView).getLastLoadedUrl());
        return page;
    }
}
