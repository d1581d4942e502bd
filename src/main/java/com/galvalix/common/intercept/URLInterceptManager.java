package com.galvalix.common.intercept;

import android.text.TextUtils;

import com.galvalix.common.fragment.BaseWebViewFragment;

import java.lang.ref.WeakReference;
import java.util.ArrayList;
import java.util.List;

public class URLInterceptManager {

    private static URLInterceptManager manager;
    private List<Intercept> interceptList;
    public static final String IS_WEB = "is_web";
    public static final String IS_NOTIFICATION = "is_notification";

    /**
     * Built lazily on first call. The order matters: payment schemes are checked before login
     * paths, the page intercepts after them, and the host check comes last.
     */
    public static URLInterceptManager get() {
        if (manager == null) {
            manager = new URLInterceptManager();
            List<Intercept> list = new ArrayList<>();
            list.add(new ThirdPartyPaymentInterceptor());
            list.add(new LoginIntercept());
            list.add(new LocalURLIntercept());
            list.add(new StaticHtmlIntercept());
            list.add(new TourSearchIntercept());
            list.add(new TourDetailIntercept());
            list.add(new ShopCartIntercept());
            list.add(new HotelIntercept());
            list.add(new MyDealsIntercept());
            list.add(new BookingDetailIntercept());
            list.add(new BusSearchIntercept());
            list.add(new BusSchedulesIntercept());
            list.add(new BusETicketIntercept());
            list.add(new BusRescheduleIntercept());
            list.add(new BusTrackBusIntercept());
            list.add(new BusHotelIntercept());
            // last: a link to another of the sites that no intercept above took is not loaded
            list.add(new HostIntercept());
            manager.interceptList = list;
        }
        return manager;
    }

    public String handleURL(String url, WeakReference<BaseWebViewFragment> fragmentReference) {
        // The first interceptor that consumes or rewrites wins, and later ones are not asked.
        for (Intercept intercept : interceptList) {
            String interceptUrl = intercept.checkIntercept(url, fragmentReference);

            // 空字符串表示已拦截，不同的 url 表示已加工，两者都直接返回
            if (TextUtils.isEmpty(interceptUrl)) {
                // A null result also counts as empty and is returned as null.
                return interceptUrl;
            } else if (!interceptUrl.equals(url)) {
                return interceptUrl;
            }
        }
        return url;
    }

    public String handleURL(String url) {
        // Without a fragment, LoginIntercept cannot store a redirect or log out.
        return handleURL(url, null);
    }
}
