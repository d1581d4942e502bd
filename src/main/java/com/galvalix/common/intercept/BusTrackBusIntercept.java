/*
 * Turns a track-bus detail link into a native screen. It takes the query after
 * "track-bus/detail?", copies its departureDate, pid and scheduleId into a Bundle and opens the
 * bus status details route through ARouter. It then returns an empty string, so handleURL treats
 * the link as handled. Any other URL, or one with no query after the marker, comes back unchanged.
 */
package com.galvalix.common.intercept;

import android.os.Bundle;

import com.alibaba.android.arouter.launcher.ARouter;
import com.galvalix.common.utils.CompanyUtils;

import java.util.Map;

/**
 * 拦截 track-bus/detail 链接，带参数跳转到车辆状态详情页
 */

public class BusTrackBusIntercept extends Intercept {

    private final String trackBusDetail = "track-bus/detail";


    @Override
    public String checkIntercept(String url) {

        if (url.contains(trackBusDetail)) {
            // Splitting on the marker plus an escaped "?" leaves the query in arr[1]; a bare
            // marker or an empty query gives a single element.
            String[] arr = url.split(trackBusDetail + "\\?");

            if (arr.length >= 2) {
                String params = arr[1];
                Map<String, String> paramsMap = CompanyUtils.getUrlParams(params);
                Bundle bundle = new Bundle();
                bundle.putString("searchDataTime", paramsMap.get("departureDate"));
                try {
                    // A missing or non-numeric pid makes parseInt throw NumberFormatException, so
                    // productId falls back to 0.
                    int pid = Integer.parseInt(paramsMap.get("pid"));
                    bundle.putInt("productId", pid);
                } catch (NumberFormatException e) {
                    bundle.putInt("productId", 0);
                    e.printStackTrace();
                }
                try {
                    int scheduledID = Integer.parseInt(paramsMap.get("scheduleId"));
                    bundle.putInt("scheduleID", scheduledID);
                } catch (NumberFormatException e) {
                    bundle.putInt("scheduleID", 0);
                    e.printStackTrace();
                }
                // The raw scheduleId string is passed as well, even when it failed to parse.
                bundle.putString("productScheduleID", paramsMap.get("scheduleId"));
                bundle.putBoolean("editing", false);
                bundle.putBoolean("isBusStatus", true);
                ARouter.getInstance().build("/Galvalix/BusStatusDetailsActivity").with(bundle).navigation();

                return "";
            }
        }

        return url;
    }

}
