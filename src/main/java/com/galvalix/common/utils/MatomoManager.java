/*
 * Lazily builds the shared tracker on the first getTracker call and reuses it until resetTracker
 * clears it, sending each hit at once because the dispatch interval is 0. Page views and
 * service-side errors are handed to MatomoStatisticsService with upload_type 3 or 1 instead of
 * being tracked here. E-commerce hits share one item list kept between calls, which
 * clearEcommerceItems must create before addCart, and which trackerCart and trackerOrder send.
 * Driver events share a category built from the driver ID and the current time.
 */
package com.galvalix.common.utils;

import android.app.Application;
import android.content.Intent;

import com.galvalix.common.BuildConfig;
import com.galvalix.common.config.CompanyConfig;
import com.galvalix.common.service.MatomoStatisticsService;
import com.orhanobut.logger.Logger;

import java.util.Calendar;

import org.piwik.sdk.Piwik;
import org.piwik.sdk.Tracker;
import org.piwik.sdk.TrackerConfig;
import org.piwik.sdk.extra.EcommerceItems;
import org.piwik.sdk.extra.TrackHelper;

/**
 * Shared wrapper around one Piwik tracker. Its site ID depends on the build's test flag, the app
 * name and, for QuareVel, the language.
 */
public class MatomoManager {
    private static MatomoManager matomoManager;
    private Tracker tracker;
    private static final int EAST_WEST_BUS_SITE_ID = 30;
    private static final int GOTO_BUS_SITE_ID = 20;
    private static final int TAKE_TOURS_SITE_ID = 22;
    private static final int CHINA_TOWN_SITE_ID = 26;
    private static final int CN_TAKE_TOURS_SITE_ID = 24;
    private static final int TEST_SITE_ID = 32;
    private static final int COACH_RUN_SITE_ID = 28;
    private EcommerceItems ecommerceItems;

    public static MatomoManager get() {
        if (matomoManager == null)
            matomoManager = new MatomoManager();
        return matomoManager;
    }

    /**
     * 延迟初始化 必须加锁
     */
    public synchronized Tracker getTracker() {
        if (tracker == null) {
            // A test build always gets the test site; otherwise the app name picks the site, and a
            // name matching no case leaves site ID 0.
            int siteId = 0;
            if (BuildConfig.PiwikTest) {
                siteId = TEST_SITE_ID;
            } else {
                switch (CompanyConfig.APPNAME) {
                    case "quarevel":
                        // The language is read only while the tracker is built, so a later
                        // language switch keeps the old site until resetTracker runs and the next
                        // call rebuilds it.
                        if (LanguageUtils.isChinese())
                            siteId = CN_TAKE_TOURS_SITE_ID;
                        else
                            siteId = TAKE_TOURS_SITE_ID;
                        break;
                    case "galvalix":
                        siteId = GOTO_BUS_SITE_ID;
                        break;
                    case "eastwestbus":
                        siteId = EAST_WEST_BUS_SITE_ID;
                        break;
                    case "chinatown-bus":
                        siteId = CHINA_TOWN_SITE_ID;
                        break;
                    case "coachrun":
                        siteId = COACH_RUN_SITE_ID;
                        break;
                }
            }
            tracker = Piwik.getInstance(CustomApplication.getAppContext()).newTracker(new TrackerConfig(
                    "https://analytics.example/piwik/piwik.php",
                    siteId,
                    "Android"));

            // 设置自动触发tracker为每次调用track函数（即时）
            tracker.setDispatchInterval(0);
        }
        return tracker;
    }

    public void setUserId(String userId) {
        if (tracker == null) {
            getTracker();
        }
        // getTracker runs first so the ID is never set before the tracker exists.
        tracker.setUserId(userId);
    }

    /**
     * 重置tracker，下次使用时重新创建
     */
    public void resetTracker() {
        // In test builds reset does nothing and the same tracker stays in use.
        if (BuildConfig.PiwikTest) return;
        tracker = null;
    }

    public void trackPage(String pagePath, String pageTitle) {
        try {
            // Any exception while starting the service is dropped.
            Intent statisticsIntent = new Intent(CustomApplication.getAppContext(),MatomoStatisticsService.class);
            statisticsIntent.putExtra("pagePath",pagePath);
            statisticsIntent.putExtra("pageTitle",pageTitle);
            statisticsIntent.putExtra("upload_type",3);
            CustomApplication.getAppContext().startService(statisticsIntent);
        } catch (Exception e) {
        }
    }


    public void trackerAllActivity(Application application) {
        try {
            // Registers TrackHelper's automatic screen tracking for the application's activities,
            // building the tracker if needed; failures are dropped.
            TrackHelper.track().screens(application).with(getTracker());
        } catch (Exception e) {
        }
    }

    /**
     * Creates the item list on first use and empties it afterwards, returning this for chaining,
     * e.g. clearEcommerceItems().addCart(...).addCart(...).
     */
    public MatomoManager clearEcommerceItems() {
        if (ecommerceItems == null) {
            ecommerceItems = new EcommerceItems();
        } else {
            ecommerceItems.clear();
        }
        return this;
    }

    public MatomoManager addCart(String sku, String name, String category, int price) {
        if (sku == null) sku = "";
        if (name == null) name = "";
        if (category == null) category = "";
        // ecommerceItems must already exist, so clearEcommerceItems has to run first or this line
        // throws a NullPointerException that is not caught here. Null text fields become empty
        // strings and each item has quantity 1.
        ecommerceItems.addItem(new EcommerceItems.Item(sku)
                .name(name)
                .category(category)
                .price(price)
                .quantity(1));
        return this;
    }

    /*
     * Add product to cart
     * */
    public void trackerCart(Tracker tracker, int revenue) {
        try {
            // Uses the tracker passed in, not getTracker, and sends the items collected so far;
            // they stay in the list until clearEcommerceItems runs.
            TrackHelper.track().cartUpdate(revenue)
                    .items(ecommerceItems)
                    .with(tracker);
        } catch (Exception e) {
        }
    }

    /*
     * Order Conversion
     * */
    public void trackerOrder(Tracker tracker, String orderId, int price) {
        try {
            // The price is sent as both revenue and subtotal, with tax, shipping and discount
            // fixed at 0.
            TrackHelper.track().order(orderId, price)
                    .subTotal(price)
                    .tax(0)
                    .shipping(0)
                    .discount(0)
                    .items(ecommerceItems)
                    .with(tracker);
        } catch (Exception e) {
        }
    }

    private String getCategory(String driverId) {
        // E.g. driver ID 42 gives busTracker_42_ followed by the current time formatted by
        // DateUtils.sdf12.
        return "busTracker_" + driverId + "_" + DateUtils.sdf12.format(Calendar.getInstance().getTime());
    }

    /**
     * 前台转后台
     *
     * @param driverId
     */
    public void enterTheBackground(String driverId) {
        try {
            // The lifecycle events send an empty name; the stop and status events below put their
            // detail in the name.
            TrackHelper.track().event(getCategory(driverId), "enterBackground")
                    .name("").with(getTracker());
        } catch (Exception e) {
        }
    }

    /**
     * 后台转前台
     *
     * @param driverId
     */
    public void enterTheForeground(String driverId) {
        try {
            TrackHelper.track().event(getCategory(driverId), "enterForeground")
                    .name("").with(getTracker());
        } catch (Exception e) {
        }
    }

    /**
     * 用户关闭APP
     *
     * @param driverId
     */
    public void userCloseApp(String driverId) {
        try {
            Logger.i("userCloseApp");
            TrackHelper.track().event(getCategory(driverId), "userCloseApp")
                    .name("").with(getTracker());
        } catch (Exception e) {
        }
    }

    /**
     * 手机自动关闭app(系统强杀)
     *
     * @param driverId
     */
    public void systemCloseApp(String driverId) {
        try {
            Logger.i("systemCloseApp");
            TrackHelper.track().event(getCategory(driverId), "systemCloseApp")
                    .name("").with(getTracker());
        } catch (Exception e) {
        }
    }

    /**
     * 添加电子围栏失败
     */
    public void addGeoFencesFail(String driverId,String message) {
        try {
            Logger.i("addGeoFencesFail");
            // The failure message becomes the event name.
            TrackHelper.track().event(getCategory(driverId), "addGeoFencesFail")
                    .name(message).with(getTracker());
        } catch (Exception e) {
        }
    }

    /**
     * 到达非正常站点
     * @param driverId
     * @param pointId
     */
    public void illegalStop(String driverId, String pointId) {
        try {
            Logger.i("illegalStop");
            // The name is nextStopId= followed by the point ID, e.g. nextStopId=17.
            TrackHelper.track().event(getCategory(driverId), "illegalStop")
                    .name("nextStopId="+pointId).with(getTracker());
        }catch (Exception e){}
    }

    /**
     * 到达正常站点
     * @param driverId
     * @param pointId
     */
    public void interStop(String driverId, String pointId) {
        try {
            TrackHelper.track().event(getCategory(driverId), "InterStop")
                    .name("nextStopId="+pointId).with(getTracker());
        }catch (Exception e){}
    }

    /**
     * 离开站点
     * @param driverId
     * @param pointId
     */
    public void outStop(String driverId, String pointId) {
        try {
            TrackHelper.track().event(getCategory(driverId), "OutStop")
                    .name("nextStopId="+pointId).with(getTracker());
        }catch (Exception e){}
    }

    /**
     * 司机打卡出车
     * @param driverId
     */
    public void driverCheckIn(String driverId) {
        try {
            TrackHelper.track().event(getCategory(driverId), "DriverCheckIn")
                    .name("").with(getTracker());
        }catch (Exception e){}
    }

    /**
     * 定位权限
     * @param driverId
     */
    public void locationPermission(String driverId,String name) {
        try {
            TrackHelper.track().event(getCategory(driverId), "LocationPermission")
                    .name(name).with(getTracker());
        }catch (Exception e){}
    }

    /**
     * 网络状态
     * @param driverId
     */
    public void networkCondition(String driverId,String name) {
        try {
            TrackHelper.track().event(getCategory(driverId), "NetworkCondition")
                    .name(name).with(getTracker());
        }catch (Exception e){}
    }

    /**
     * 班次状态
     * @param name
     */
    public void schedulesCondition(String name) {
        try {
            // With an empty driver ID the category becomes busTracker__ followed by the time, with
            // two underscores.
            TrackHelper.track().event(getCategory(""), "schedulesCondition")
                    .name(name).with(getTracker());
        }catch (Exception e){}
    }

    public void uploadLocationDebug(String driverId, String name) {
        try {
            // The given name is sent after the prefix nextStopId=.
            TrackHelper.track().event(getCategory(driverId), "driverLocationDebug")
                    .name("nextStopId="+name).with(getTracker());
        }catch (Exception e){}
    }

    /**
     * 不要使用 统计使用
     *
     * @param name
     */
    public void show(String name) {
        // Only shows name as a short toast; nothing goes to the tracker.
        ToastUtil.showShortToast(name);
    }

    public void dispatch() {
        // Sends queued hits only when a tracker exists; it never creates one.
        if (tracker != null) {
            tracker.dispatch();
        }
    }

    public void uploadErrorByService(String errorMsg){
        // Unlike trackPage this call has no try, so an exception from startService reaches the
        // caller.
        Intent intent1 = new Intent(CustomApplication.getAppContext(),MatomoStatisticsService.class);
        intent1.putExtra("errorMsg",errorMsg);
        intent1.putExtra("upload_type",1);
        CustomApplication.getAppContext().startService(intent1);
    }


    public void uploadError(String errorMsg){
        try {
           // Sends the message as the name of an event whose category and action are both
           // uploadError, building the tracker if needed.
           TrackHelper.track().event("uploadError", "uploadError")
                    .name(errorMsg).with(getTracker());
        }catch (Exception e){}
    }
}
