/*
 * Declares the two sides of the destination search screen: the Presenter takes requests to match,
 * sort, load or delete destinations and to refresh location, and the View receives results and
 * progress through its methods.
 */
package com.quarevel.mvp.destination;

import android.content.Context;

import com.galvalix.common.mvp.IPresenter;
import com.galvalix.common.mvp.IView;
import com.quarevel.entry.TourBean;

import java.util.ArrayList;
import java.util.List;
import java.util.Map;

/**
 * @function 目的地搜索业务
 */
public interface DestinationSearchContract {
    /**
     * Implemented by the screen; afterSortData receives both a map of destination lists keyed by
     * String and a flat list.
     */
    interface View extends IView {
        // 根据查询内容进行匹配
        void afterMatchTour();

        // 请求最近数据显示
        void afterQueryRecent(List<TourBean> recentData);

        // 进行字母排序之后
        void afterSortData(Map<String, ArrayList<TourBean>> map, List<TourBean> list);

        /**
         * 更新进度
         *
         * @param progress 当前进度
         * @param future   需要加载的进度
         * @param isStop   是否停止
         */
        void updateProgress(int progress, String future, boolean isStop);

        // 删除最近搜索的数据
        void onDeleteDone();
    }

    /**
     * Every method returns void, so callers get no result from the call itself.
     */
    interface Presenter extends IPresenter {
        // 清除搜索数据库的数据
        void deleteSearchDB(List<TourBean> delMore, boolean isAutoComplete);

        // 请求查询最近数据
        void queryRecentData(boolean isRecent);

        // 刷新定位进度
        void refreshLocation(Context context);

        // 请求查询参数匹配
        void requestMatchTour(List<TourBean> list);

        // 字母排序
        void sortData(List<TourBean> list);
    }
}
