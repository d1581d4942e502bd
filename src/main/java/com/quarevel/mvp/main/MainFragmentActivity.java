package com.quarevel.mvp.main;

import android.app.AlertDialog;
import android.content.Intent;
import android.os.Bundle;
import android.text.TextUtils;
import android.view.Gravity;
import android.view.KeyEvent;
import android.view.Menu;
import android.view.View;
import android.widget.PopupMenu;

import androidx.fragment.app.Fragment;
import androidx.viewpager.widget.ViewPager;

import com.galvalix.common.activity.NotificationInterceptActivity;
import com.galvalix.common.api.RetrofitManager;
import com.galvalix.common.entry.event.LoginEvent;
import com.galvalix.common.entry.event.ReloadCartItemEvent;
import com.galvalix.common.exception.ForceUpdateException;
import com.galvalix.common.fragment.BaseWebViewFragment;
import com.galvalix.common.interfaces.BottomBarDisplayDelegate;
import com.galvalix.common.tools.LoginManager;
import com.galvalix.common.tools.WebViewSyncManger;
import com.galvalix.common.utils.GetHttpResultTool;
import com.galvalix.common.utils.HotelUtils;
import com.galvalix.common.webservice.ApiLoginResponse;
import com.google.android.material.bottomnavigation.BottomNavigationView;
import com.quarevel.fragment.MyBookingFra;
import com.quarevel.main.BaseActivity;
import com.quarevel.entry.xmlModel.AppInfoBean;
import com.quarevel.main.R;
import com.quarevel.tools.AppTools;
import com.quarevel.tools.UserManager;
import com.quarevel.widget.adapter.MainFragmentAdapter;

import java.util.ArrayList;
import java.util.List;

import io.reactivex.android.schedulers.AndroidSchedulers;
import io.reactivex.schedulers.Schedulers;

import org.apache.commons.lang3.math.NumberUtils;
import org.greenrobot.eventbus.EventBus;
import org.greenrobot.eventbus.Subscribe;
import org.greenrobot.eventbus.ThreadMode;

/**
 * The main screen: the pages of MainFragmentAdapter in a pager, chosen by the bottom bar's menu
 * items (home, live help, shop cart, more); tapping "More" again opens the native pages (search,
 * my bookings, settings) as further pages. Web pages hide the bar while the user moves forward in
 * them, and the back key goes back in the current page before it leaves the app.
 */
public class MainFragmentActivity extends BaseActivity implements BottomBarDisplayDelegate {

    private final List<Integer> mPages = new ArrayList<>();
    private ViewPager mViewPager;
    private BottomNavigationView mBottomBar;

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        // the app's cookies reach the pages from the start
        WebViewSyncManger.syncCookies(this, null);
        setContentView(R.layout.activity_main_fragment);
        mViewPager = findViewById(R.id.main_view_pager);
        mBottomBar = findViewById(R.id.main_bottom_bar);

        Menu menu = mBottomBar.getMenu();
        for (int i = 0; i < menu.size(); i++) {
            mPages.add(menu.getItem(i).getItemId());
        }
        mViewPager.setOffscreenPageLimit(mPages.size());
        mViewPager.setAdapter(MainFragmentAdapter.newInstance(getSupportFragmentManager(), mPages));
        mBottomBar.setOnNavigationItemSelectedListener(item -> {
            mViewPager.setCurrentItem(mPages.indexOf(item.getItemId()), false);
            return true;
        });
        mBottomBar.setOnNavigationItemReselectedListener(item -> {
            if (item.getItemId() == R.id.item_more) {
                showMorePages();
            }
        });
        mViewPager.addOnPageChangeListener(new ViewPager.SimpleOnPageChangeListener() {
            @Override
            public void onPageSelected(int position) {
                if (position < mBottomBar.getMenu().size()) {
                    mBottomBar.getMenu().getItem(position).setChecked(true);
                }
            }
        });
        if (savedInstanceState == null) {
            checkVersion();
            autoLogin();
            openNotificationLink(getIntent());
        }
    }

    @Override
    protected void onNewIntent(Intent intent) {
        super.onNewIntent(intent);
        openNotificationLink(intent);
    }

    /**
     * The version check at start: the server's init_app answer says whether this version must be
     * updated (update_required); otherwise its app info (web cache version, data digests) is
     * applied. A required update leaves only the way to the store.
     */
    private void checkVersion() {
        addDisposable(RetrofitManager.getInstance().getServer().checkVersionAndAutoLogin(UserManager.getInitAppXml(""))
                .map(body -> HotelUtils.toBean(body.string(), AppInfoBean.class))
                .doOnNext(appInfo -> {
                    if (appInfo.getAppResponse() != null && "1".equals(appInfo.getAppResponse().getUpdateRequired())) {
                        throw new ForceUpdateException();
                    }
                })
                .subscribeOn(Schedulers.io())
                .observeOn(AndroidSchedulers.mainThread())
                .subscribe(appInfo -> UserManager.doInitApp(appInfo, this), e -> {
                    if (e instanceof ForceUpdateException) {
                        showForceUpdate();
                    }
                }));
    }

    private void showForceUpdate() {
        new AlertDialog.Builder(this)
                .setMessage(getResourcesStringByResId(this, "update_quareVel_app"))
                .setCancelable(false)
                .setPositiveButton(getResourcesStringByResId(this, "update"), (dialog, which) -> {
                    AppTools.openMarket(this);
                    finish();
                })
                .show();
    }

    /**
     * A notification's link (see MyFirebaseMessagingService) is routed by NotificationInterceptActivity.
     */
    private void openNotificationLink(Intent intent) {
        String url = intent.getStringExtra(NotificationInterceptActivity.NOTIFICATION_URL);
        if (!TextUtils.isEmpty(url)) {
            startActivity(new Intent(this, NotificationInterceptActivity.class)
                    .putExtra(NotificationInterceptActivity.NOTIFICATION_URL, url));
        }
    }

    /**
     * Signs the user in again with the token kept from the last sign-in, as LogInActivity does
     * after a sign-in; without a kept token, or with one the server no longer takes, the user
     * stays signed out.
     */
    private void autoLogin() {
        LoginManager.autoLogin(new GetHttpResultTool.CallBack() {
            @Override
            public void success(Object o) {
                UserManager.handleLogin(MainFragmentActivity.this, (ApiLoginResponse.DataBean) o);
                LoginManager.registerApp(MainFragmentActivity.this);
                EventBus.getDefault().post(new LoginEvent(LoginEvent.LOGIN_MODE_NORMAL));
            }

            @Override
            public void fail(Object o) {
            }
        }, this, null);
    }

    /**
     * Tapping "More" again offers the app's native pages (search, my bookings, settings).
     */
    private void showMorePages() {
        PopupMenu popup = new PopupMenu(this, mBottomBar, Gravity.END);
        popup.inflate(R.menu.main_more_pages);
        popup.setOnMenuItemClickListener(item -> {
            openPage(item.getItemId());
            return true;
        });
        popup.show();
    }

    /**
     * Shows the page of MainFragmentAdapter that the menu item id names, adding it to the pager
     * the first time.
     */
    public void openPage(int itemId) {
        if (!mPages.contains(itemId)) {
            mPages.add(itemId);
            mViewPager.getAdapter().notifyDataSetChanged();
        }
        mViewPager.setCurrentItem(mPages.indexOf(itemId), false);
    }

    /** A booking's detail, started from the bookings list through this screen, answers that list. */
    @Override
    protected void onActivityResult(int requestCode, int resultCode, Intent data) {
        super.onActivityResult(requestCode, resultCode, data);
        if (getCurrentPage() instanceof MyBookingFra) {
            getCurrentPage().onActivityResult(requestCode, resultCode, data);
        }
    }

    /**
     * The page now shown, found under the tag FragmentPagerAdapter gives it.
     */
    public Fragment getCurrentPage() {
        return getSupportFragmentManager().findFragmentByTag(
                "android:switcher:" + mViewPager.getId() + ":" + mViewPager.getCurrentItem());
    }

    @Override
    public boolean onKeyDown(int keyCode, KeyEvent event) {
        if (keyCode == KeyEvent.KEYCODE_BACK && event.getRepeatCount() == 0
                && getCurrentPage() instanceof BaseWebViewFragment
                && ((BaseWebViewFragment) getCurrentPage()).goBack()) {
            return true;
        }
        return super.onKeyDown(keyCode, event);
    }

    @Override
    public boolean useEventBus() {
        return true;
    }

    /**
     * The cart page reports its item count: it shows on the cart item of the bottom bar.
     */
    @Subscribe(threadMode = ThreadMode.MAIN)
    public void onReloadCartItemEvent(ReloadCartItemEvent event) {
        int count = NumberUtils.toInt(event.getMessage());
        if (count > 0) {
            mBottomBar.getOrCreateBadge(R.id.item_shop_cart).setNumber(count);
        } else {
            mBottomBar.removeBadge(R.id.item_shop_cart);
        }
    }

    @Override
    public void hide() {
        mBottomBar.setVisibility(View.GONE);
    }

    @Override
    public void show() {
        mBottomBar.setVisibility(View.VISIBLE);
    }
}
