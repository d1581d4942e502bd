/*
 * Holds the tour place data for the whole process as a lazily created singleton. requestTourData
 * loads it once, from a cached JSON file read by TourSearchSourceManager or else from a web
 * service call. handleTourData then builds an id map, destination and departure lists and a sorted
 * parent list. Later calls only reset the working lists from the master copies. copyCurrentData
 * and pasteCurrentData save and restore the working set, and every getter hands out the live
 * collection, so callers' edits change this shared state.
 */
package com.quarevel.entry;

import android.app.Activity;
import android.text.TextUtils;

import com.google.gson.Gson;
import com.galvalix.common.api.RetrofitManager;
import com.galvalix.common.config.CompanyConfig;
import com.galvalix.common.interfaces.DisposableHandler;
import com.galvalix.common.utils.LanguageUtils;
import com.galvalix.common.utils.PinYinUtil;
import com.galvalix.common.utils.ToastUtil;
import com.quarevel.api.TTApiService;
import com.quarevel.main.R;
import com.quarevel.tools.AppTools;
import com.quarevel.tools.TourSearchSourceManager;

import io.reactivex.Observer;
import io.reactivex.disposables.Disposable;
import io.reactivex.schedulers.Schedulers;

import java.util.ArrayList;
import java.util.Collections;
import java.util.Comparator;
import java.util.HashMap;
import java.util.LinkedHashMap;
import java.util.List;
import java.util.Map;

public class TourDataManager {

    /**
     * Every bean from the last loaded response, keyed by id. requestTourData uses its emptiness to
     * decide whether to load again.
     */
    private Map<String, TourBean> allTourMap = new HashMap<>();

    /**
     * Master results, written by handleTourData and cleared only by clearAllData. resetCurrentData
     * refills the working lists from these.
     */
    private List<TourBean> destinationData = new ArrayList<>();
    private List<TourBean> departureData = new ArrayList<>();
    private List<TourBean> parentData = new ArrayList<>();

    /**
     * Working set that callers read and edit through the getters. It is cleared and rebuilt by the
     * reset, destroy and paste methods.
     */
    private List<TourBean> destinationsList = new ArrayList<>();
    private List<TourBean> departureList = new ArrayList<>();
    private List<TourBean> parentList = new ArrayList<>();
    private Map<String, ArrayList<TourBean>> destinationsDataMap = new HashMap<>();
    private Map<String, ArrayList<TourBean>> departureDataMap = new HashMap<>();

    /**
     * Snapshot of the working set, filled by copyCurrentData and emptied again by
     * pasteCurrentData.
     */
    private List<TourBean> destinationsListBackup = new ArrayList<>();
    private List<TourBean> departureListBackup = new ArrayList<>();
    private Map<String, ArrayList<TourBean>> destinationsDataMapBackup = new HashMap<>();
    private Map<String, ArrayList<TourBean>> departureDataMapBackup = new HashMap<>();
    private List<TourBean> parentListBackup = new ArrayList<>();

    private TourDataManager() {

    }

    /**
     * The JVM initializes the holder class on the first getInstance call, so the single instance
     * is created once and only when first needed.
     */
    private static class TourDataManagerHolder {
        private static final TourDataManager INSTANCE = new TourDataManager();
    }

    public static TourDataManager getInstance() {
        return TourDataManagerHolder.INSTANCE;
    }


    /**
     * Only the two lists are refilled from the master data. parentList and both data maps are left
     * empty until a caller fills them.
     */
    public void resetCurrentData() {
        destinationsList.clear();
        departureList.clear();

        parentList.clear();
        destinationsDataMap.clear();
        departureDataMap.clear();

        destinationsList.addAll(destinationData);
        departureList.addAll(departureData);
    }

    /**
     * Keeps allTourMap and the master lists, so a following requestTourData only resets the lists
     * instead of reading the file or the network again.
     */
    public void destroyCurrentData() {
        destinationsList.clear();
        departureList.clear();

        parentList.clear();
        destinationsDataMap.clear();
        departureDataMap.clear();
    }

    /**
     * Emptying allTourMap makes the next requestTourData load again. parentData and the backups
     * are not touched here; the next handleTourData replaces parentData.
     */
    public void clearAllData() {
        allTourMap.clear();

        destinationData.clear();
        departureData.clear();

        destinationsList.clear();
        departureList.clear();

        parentList.clear();
        destinationsDataMap.clear();
        departureDataMap.clear();
    }


    /**
     * The copy is shallow: the backups hold the same TourBean objects, and the map values are the
     * same ArrayList instances, so edits made inside those lists show in both.
     */
    public void copyCurrentData() {
        destinationsListBackup.clear();
        departureListBackup.clear();

        parentListBackup.clear();
        destinationsDataMapBackup.clear();
        departureDataMapBackup.clear();

        destinationsListBackup.addAll(destinationsList);
        departureListBackup.addAll(departureList);

        parentListBackup.addAll(parentList);
        destinationsDataMapBackup.putAll(destinationsDataMap);
        departureDataMapBackup.putAll(departureDataMap);
    }

    /**
     * After restoring, the backup is emptied. A second paste without a new copy therefore leaves
     * the working set empty.
     */
    public void pasteCurrentData() {
        destroyCurrentData();

        destinationsList.addAll(destinationsListBackup);
        departureList.addAll(departureListBackup);

        parentList.addAll(parentListBackup);
        destinationsDataMap.putAll(destinationsDataMapBackup);
        departureDataMap.putAll(departureDataMapBackup);

        destinationsListBackup.clear();
        departureListBackup.clear();

        parentListBackup.clear();
        destinationsDataMapBackup.clear();
        departureDataMapBackup.clear();
    }

    /**
     * Example: the first call with a cached file parses it, fills the data and calls loadOver on
     * the caller's thread. A later call finds allTourMap filled and only resets the lists.
     * Malformed JSON makes Gson throw instead of falling back to the network.
     */
    public void requestTourData(final Activity context, final RequestCall requestCall) {
        if(this.getAllTourMap().isEmpty()) {
            String json = TourSearchSourceManager.readJsonFile(context);

            if (TextUtils.isEmpty(json)) {
                requestData(context, requestCall);
            } else {
                TourDataResponse tourBeanResponse = new Gson().fromJson(json, TourDataResponse.class);

                if (tourBeanResponse == null) {
                    requestData(context, requestCall);
                } else {
                    handleTourData(tourBeanResponse);
                    requestCall.loadOver();
                }
            }
        } else {
            this.resetCurrentData();
            requestCall.loadOver();
        }
    }

    private void requestData(final Activity context, final RequestCall requestCall) {
        // Starts from the company web service config; LinkedHashMap keeps insertion order, so
        // those keys come before apiVersion and typeName in the generated XML.
        LinkedHashMap<String, String> paramMap = new LinkedHashMap<>(CompanyConfig.getWebServiceConfig());
        paramMap.put("apiVersion", "2");
        paramMap.put("typeName", "Tour");
        String xml = AppTools.getOneTierXml("GetSearchDataSource", paramMap);

        TTApiService ttApiService = RetrofitManager.getInstance().getRetrofit().create(TTApiService.class);
        // No observeOn is applied, so the observer callbacks run on the thread the response
        // arrives on, not the calling thread.
        ttApiService.getTourData(xml)
                .subscribeOn(Schedulers.io())
                .subscribe(new Observer<TourDataResponse>() {
                    @Override
                    public void onSubscribe(Disposable d) {
                        // Handing the subscription to an activity that implements
                        // DisposableHandler lets the activity dispose of it.
                        if (context instanceof DisposableHandler) {
                            ((DisposableHandler) context).addDisposable(d);
                        }
                    }

                    @Override
                    public void onNext(TourDataResponse tourBeanResponse) {
                        // The data is applied before the response is saved as JSON, so the next
                        // load after clearAllData can come from the file.
                        handleTourData(tourBeanResponse);
                        TourSearchSourceManager.saveJsonFile(new Gson().toJson(tourBeanResponse), context);
                        requestCall.loadOver();
                    }

                    @Override
                    public void onError(Throwable e) {
                        e.printStackTrace();
                        ToastUtil.showShortToast(context.getString(R.string.an_error_has_occurred));
                        // loadOver is called on failure as well, leaving the existing data
                        // unchanged, so callers cannot tell success from error through it.
                        requestCall.loadOver();
                    }

                    @Override
                    public void onComplete() {

                    }
                });
    }

    /**
     * All results are built in locals first and the fields are replaced at the end. A bean with a
     * null label is handled like one with an empty label.
     */
    private void handleTourData(TourDataResponse tourBeanResponse) {
        // Built locally and copied into allTourMap at the end. If two beans share an id, the later
        // one in object_list wins.
        Map<String, TourBean> dataMap = new HashMap<>();
        List<TourBean> objectList = tourBeanResponse.getObject_list();

        for (int i = 0; i < objectList.size(); i++) {
            TourBean tourBean = objectList.get(i);
            String label = tourBean.getLabel();

            // Labelled beans get their label as name. The index letter comes from PinYinUtil, with
            // getFirstChar in a Chinese locale and getAlpha otherwise. Unlabelled beans get an
            // empty name and '#'.
            if (!TextUtils.isEmpty(label)) {
                tourBean.setName(label);

                if (LanguageUtils.isChinese()) {
                    tourBean.setAlpha(PinYinUtil.getFirstChar(tourBean.getName()));
                } else {
                    tourBean.setAlpha(PinYinUtil.getAlpha(tourBean.getName()));
                }
            } else {
                tourBean.setName("");
                tourBean.setAlpha("#");
            }

            dataMap.put(tourBean.getId(), tourBean);
        }

        List<String> destinations = tourBeanResponse.getDestinations();
        List<TourBean> realDestinations = new ArrayList<>();

        // Ids with no matching bean are skipped, and the rest keep the response's order. The same
        // pass below builds departures.
        for (String str : destinations) {
            TourBean tourBean = dataMap.get(str);

            if (tourBean != null) {
                realDestinations.add(tourBean);
            }
        }

        List<String> departures = tourBeanResponse.getDepartures();
        List<TourBean> realDepartures = new ArrayList<>();

        for (String str : departures) {
            TourBean tourBean = dataMap.get(str);

            if (tourBean != null) {
                realDepartures.add(tourBean);
            }
        }

        // This local shadows the parentList field; its result goes only to parentData.
        List<TourBean> parentList = new ArrayList<>();

        for (TourBean tourBean : realDestinations) {
            // Example: a destination with parent_id "0", type 3 and tier 5 is kept. The same bean
            // with tier 14, or with parent_id "12", is dropped.
            if ("0".equals(tourBean.getParent_id()) && 3 == tourBean.getType() && tourBean.getTier() < 14) {
                parentList.add(tourBean);
            }
        }

        // Orders ascending by tier. Collections.sort is stable, so equal tiers keep their
        // destination order.
        Collections.sort(parentList, new Comparator<TourBean>() {
            @Override
            public int compare(TourBean o1, TourBean o2) {
                return o1.getTier() - o2.getTier();
            }
        });

        // Fields are replaced only after every list is built. parentList and the data maps are not
        // touched here.
        this.allTourMap.clear();
        this.allTourMap.putAll(dataMap);

        this.destinationData.clear();
        this.destinationData.addAll(realDestinations);
        this.destinationsList.clear();
        this.destinationsList.addAll(realDestinations);

        this.departureData.clear();
        this.departureData.addAll(realDepartures);
        this.departureList.clear();
        this.departureList.addAll(realDepartures);

        this.parentData.clear();
        this.parentData.addAll(parentList);
    }

    /**
     * Every getter returns the field itself, not a copy.
     */
    public List<TourBean> getParentData() {
        return parentData;
    }

    public List<TourBean> getParentList() {
        return parentList;
    }

    public List<TourBean> getDestinationsList() {
        return destinationsList;
    }

    public List<TourBean> getDepartureList() {
        return departureList;
    }

    public Map<String, ArrayList<TourBean>> getDestinationsDataMap() {
        return destinationsDataMap;
    }

    public Map<String, ArrayList<TourBean>> getDepartureDataMap() {
        return departureDataMap;
    }

    public Map<String, TourBean> getAllTourMap() {
        return allTourMap;
    }

    public List<TourBean> getDestinationData() {
        return destinationData;
    }

    public List<TourBean> getDepartureData() {
        return departureData;
    }

    public List<TourBean> getDestinationsListBackup() {
        return destinationsListBackup;
    }

    public List<TourBean> getDepartureListBackup() {
        return departureListBackup;
    }

    public Map<String, ArrayList<TourBean>> getDestinationsDataMapBackup() {
        return destinationsDataMapBackup;
    }

    public Map<String, ArrayList<TourBean>> getDepartureDataMapBackup() {
        return departureDataMapBackup;
    }

    /**
     * Signals that a load attempt has finished, whether it succeeded or not.
     */
    public interface RequestCall {
        void loadOver();
    }

}
