/*
 * Backs a search screen for tour destinations and departures: it loads recent search routes from a
 * local database, groups and sorts destinations under their top-level parents, deletes recent
 * entries, asks the server which tours match the chosen destinations, and resolves the device's
 * current city. Data work runs on RxJava io threads, and results reach the view on the main
 * thread. City lookup runs in AsyncTasks that try the Google geocoding web service first and then,
 * on the last attempt, the platform Geocoder. Their results move the shared fields locateProcess,
 * mIsAvailableLocation and isAvailable, which updateProgress reports. The city matcher reads
 * allDestinations, so it only knows destinations already passed to sortData.
 */
package com.quarevel.mvp.destination;

import android.content.Context;
import android.content.Intent;
import android.location.Address;
import android.location.Geocoder;
import android.location.Location;
import android.os.AsyncTask;
import android.text.TextUtils;

import com.google.gson.JsonArray;
import com.google.gson.JsonElement;
import com.google.gson.JsonObject;
import com.galvalix.common.activity.tab.GetLocationNameClass;
import com.galvalix.common.activity.tab.PlaceMatchClass;
import com.galvalix.common.api.RetrofitManager;
import com.galvalix.common.config.CompanyConfig;
import com.galvalix.common.entry.LocationData;
import com.galvalix.common.entry.listViewModel.IndexOption;
import com.galvalix.common.entry.listViewModel.LocationItem;
import com.galvalix.common.mvp.BasePresenter;
import com.galvalix.common.rx.RxUtil;
import com.galvalix.common.service.LocationService;
import com.galvalix.common.tools.OkHttpManager;
import com.galvalix.common.utils.CustomApplication;
import com.galvalix.common.utils.LanguageUtils;
import com.galvalix.common.utils.PinYinUtil;
import com.galvalix.common.utils.ToastUtil;
import com.orhanobut.logger.Logger;
import com.quarevel.api.TTApiService;
import com.quarevel.entry.TourBean;
import com.quarevel.entry.TourDataManager;
import com.quarevel.entry.TourSearchData;
import com.quarevel.main.R;
import com.quarevel.main.QuareVelApplication;
import com.quarevel.tools.AppTools;
import com.quarevel.util.DBHelper;
import com.quarevel.util.SearchDataHelper;
import com.aldenex.common.util.Utils;

import io.reactivex.Observable;
import io.reactivex.ObservableEmitter;
import io.reactivex.ObservableOnSubscribe;
import io.reactivex.Observer;
import io.reactivex.android.schedulers.AndroidSchedulers;
import io.reactivex.disposables.Disposable;
import io.reactivex.functions.Consumer;
import io.reactivex.schedulers.Schedulers;

import java.io.IOException;
import java.util.ArrayList;
import java.util.Collection;
import java.util.Collections;
import java.util.Comparator;
import java.util.HashMap;
import java.util.Iterator;
import java.util.LinkedHashMap;
import java.util.LinkedList;
import java.util.List;
import java.util.Locale;
import java.util.Map;
import java.util.Map.Entry;
import java.util.Queue;
import java.util.Set;

import okhttp3.Request;
import okhttp3.Response;

import org.apache.http.client.ClientProtocolException;

public class DestinationSearchPresenter extends BasePresenter<DestinationSearchContract.View>
    implements DestinationSearchContract.Presenter{
    /**
     * Holds the two callbacks set in the constructor: one turns geocoder output into a
     * comma-separated place string, and the other matches that place against the known
     * destinations.
     */
    private LocationItem mLocationItem;
    /**
     * Name part of the last match answer. It stays empty until a city is matched, and
     * refreshLocation starts lookup tasks only while it is still empty.
     */
    private String mIsAvailableLocation = "";
    private boolean isAvailable;
    /**
     * Location progress sent to the view. It starts at 1, becomes 2 when a city is matched and
     * becomes 3 when a lookup fails before any match.
     */
    private int locateProcess = 1;

    /**
     * Grows with every list passed to sortData and is never cleared here; updateCity checks the
     * found city against it.
     */
    private ArrayList<IndexOption> allDestinations;
    DestinationSearchPresenter(DestinationSearchContract.View view) {
        super(view);
        mLocationItem = new LocationItem();
        mLocationItem.setGetLocationNameInterface(new GetLocationNameClass());
        mLocationItem.setPlaceMatchCallback(new PlaceMatchClass());
        allDestinations = new ArrayList<>();
    }

    /**
     * Order used when the app language is not Chinese. Names are lowercased first, and a name
     * whose first character from PinYinUtil.getFirstChar is "#" goes after a name whose first
     * character differs.
     */
    private Comparator<TourBean> comparator = (o1, o2) -> {
        String pinyin1 = o1.getName().toLowerCase();
        String pinyin2 = o2.getName().toLowerCase();
        // names starting with "#" are sorted last
        if (!PinYinUtil.getFirstChar(pinyin1).equals(PinYinUtil.getFirstChar(pinyin2))) {
            if (PinYinUtil.getFirstChar(pinyin2).equals("#")) {
                return -1;
            } else if (PinYinUtil.getFirstChar(pinyin1).equals("#")) {
                return 1;
            }
        }
        // Otherwise the order is String.compareTo on the lowercased names, so "Bali" and "bali"
        // compare as equal.
        final int result = pinyin1.compareTo(pinyin2);
        if (result == 0) {
            return pinyin1.compareTo(pinyin2);
        } else {
            return result;
        }
    };

    @Override
    public void queryRecentData(boolean isDestination) {
        // Reads recent routes off the main thread. The DBHelper is closed by try-with-resources
        // before the map is turned into beans.
        Observable<List<TourBean>> queryRecentData = Observable.create(new ObservableOnSubscribe<List<TourBean>>() {
            @Override
            public void subscribe(ObservableEmitter<List<TourBean>> emitter) throws Exception {
                HashMap<String, ArrayList<String>> tourRoutes = new HashMap<>();
                Map<String, ArrayList<String>> recentlyTourRoute;
                List<TourBean> tourBeans = new ArrayList<>();
                try (DBHelper helper = new DBHelper(CustomApplication.getAppContext());){
                    // The second argument is true when the app language is not Chinese.
                    SearchDataHelper dataHelper = new SearchDataHelper(helper, !LanguageUtils.isChinese());
                    // Recent destinations and recent departures are kept in separate tables.
                    if(isDestination){
                        recentlyTourRoute = dataHelper.getRecentlyTourRoute("table_recently_destinations_route");
                    } else {
                        recentlyTourRoute = dataHelper.getRecentlyTourRoute("table_recently_departures_route");
                    }
                }
                Set<Entry<String, ArrayList<String>>> entries = recentlyTourRoute.entrySet();
                // Each map key becomes a bean id, and the first string in its value list becomes
                // the name, so every stored list must hold at least one element.
                for(Entry<String, ArrayList<String>> entry : entries){
                    TourBean bean = new TourBean();
                    bean.setId(entry.getKey());
                    bean.setName(entry.getValue().get(0));
                    tourBeans.add(bean);
                }
                emitter.onNext(tourBeans);
                emitter.onComplete();
            }
        });

        addDisposable(queryRecentData
            .subscribeOn(Schedulers.io())
            .observeOn(AndroidSchedulers.mainThread())
            .subscribe(new Consumer<List<TourBean>>() {
                @Override
                public void accept(List<TourBean> tourBeans) throws Exception {
                    mRootView.afterQueryRecent(tourBeans);
                }
            }));
    }

    @Override
    public void refreshLocation(Context context) {
        // With a known location fix, lookup tasks tagged 0, 1 and 2 are started, and only tag 2
        // may fall back to the platform Geocoder. The empty-name check is made while the tasks are
        // being started, so when no city is matched yet all three tasks start.
        if (null != LocationData.getInstance().getLocation()) {
            for (int refreshTag = 0; refreshTag < 3; refreshTag++) {
                if(mIsAvailableLocation.equals("")) {
                    GeoLocationAsyncTask mGeoLocationAsyncTask = new GeoLocationAsyncTask(refreshTag);
                    mGeoLocationAsyncTask.execute(LocationData.getInstance().getLocation());
                }
            }
        } else {
            // Without a fix, LocationService is started if it is not running, and the current
            // progress is reported at once (1 on a first call).
            boolean result = Utils.isServiceExisted(context, "LocationService");
            if (!result) {
                context.startService(new Intent(context, LocationService.class));
            }
            mRootView.updateProgress(locateProcess, mIsAvailableLocation, isAvailable);
        }
    }

    @Override
    public void sortData(List<TourBean> destinations) {
        mRootView.showLoading();
        allDestinations.addAll(destinations);
        ArrayList<TourBean> parentData = new ArrayList<>();
        // Grouping runs on an io thread. The map is keyed by parent id, or uses the single key
        // "-1" holding the whole input when no top-level entry exists.
        Observable.<Map<String, ArrayList<TourBean>>>create(e -> {
            Map<String, ArrayList<TourBean>> map = new HashMap();
            for(TourBean bean : destinations){
                // A top-level candidate has parent_id "0", type 3 and tier below 14. This test
                // only decides whether to group at all; the parents actually used come from
                // TourDataManager.getParentData.
                if("0".equals(bean.getParent_id()) && 3 == bean.getType() && bean.getTier() < 14){
                    parentData.add(bean);
                }
            }

            if(parentData.isEmpty()){
                map.put("-1", (ArrayList<TourBean>) destinations);
            } else {
                List<TourBean> parentList = TourDataManager.getInstance().getParentData();
                parentData.clear();
                // Breadth-first walk for each parent. Each round polls the current level, then
                // moves every remaining bean whose parent_id equals a polled id into the group and
                // into the queue.
                Queue<TourBean> queue = new LinkedList<>();

                // Works on a copy so that removing matched beans leaves the caller's list intact.
                // Because matched beans are removed, each bean joins at most one group, the group
                // of the first parent that reaches it. Beans under no listed parent join no group.
                List<TourBean> dataList = new ArrayList<>(destinations);
                // collect every descendant of each parent, level by level
                for(TourBean explicitTour : parentList){
                    queue.add(explicitTour);
                    ArrayList<TourBean> tourBeans = new ArrayList<>();
                    while(!queue.isEmpty()){
                        int size = queue.size();
                        // Example: parent P with child C and grandchild G. Round one polls P and
                        // takes C, round two polls C and takes G, and round three polls G and
                        // finds nothing, so the group is [C, G].
                        for(int i=size; i>0; i--){
                            TourBean poll = queue.poll();
                            Iterator<TourBean> iterator = dataList.iterator();
                            while(iterator.hasNext()){
                                TourBean next = iterator.next();
                                if(next.getParent_id().equals(poll.getId())){
                                    tourBeans.add(next);
                                    queue.add(next);
                                    iterator.remove();
                                }
                            }
                        }
                    }
                    // Parents without descendants are left out of both parentData and the map, so
                    // parentData holds exactly the map keys, in parentList order.
                    if(!tourBeans.isEmpty()){
                        parentData.add(explicitTour);
                        map.put(explicitTour.getId(), tourBeans);
                    }
                }
            }

            // Each group is sorted with MyComparator when the app language is Chinese, and with
            // the lowercase comparator otherwise.
            Collection<ArrayList<TourBean>> tourBeanList = map.values();
            for(ArrayList<TourBean> beanArrayList : tourBeanList){
                if (LanguageUtils.isChinese()) {
                    Collections.sort(beanArrayList, new MyComparator());
                } else {
                    Collections.sort(beanArrayList, comparator);
                }
            }
            // No onComplete is emitted; the observer acts only in onNext and onError.
            e.onNext(map);
        }).subscribeOn(Schedulers.io())
        .observeOn(AndroidSchedulers.mainThread())
        .subscribe(new Observer<Map<String, ArrayList<TourBean>>>() {
            @Override
            public void onSubscribe(Disposable d) {
                addDisposable(d);
            }
            @Override
            public void onNext(Map<String, ArrayList<TourBean>> map) {
                mRootView.hideLoading();
                // parentData was filled on the io thread before onNext and is handed to the view
                // here on the main thread.
                mRootView.afterSortData(map, parentData);
            }
            @Override
            public void onError(Throwable e) {
                mRootView.hideLoading();
                e.printStackTrace();
            }
            @Override
            public void onComplete() {}
        });
    }

    /**
     * Order used when the app language is Chinese. It applies the same first-character "#" rule,
     * then compares the PinYinUtil.getCharASCII codes one position at a time.
     */
    class MyComparator implements Comparator<TourBean> {
        @Override
        public int compare(TourBean data01, TourBean data02) {
            String str1 = data01.getName();
            String str2 = data02.getName();
            if (!PinYinUtil.getFirstChar(str2).equals(PinYinUtil.getFirstChar(str1))) {
                if (PinYinUtil.getFirstChar(str2).equals("#")) {
                    return -1;
                } else if (PinYinUtil.getFirstChar(str1).equals("#")) {
                    return 1;
                }
            }
            // compare character codes, 35 ('#') sorts last
            int i = 0;
            // The first differing position decides, with code 35 placed after any other code. For
            // example, codes 66 against 65 return 1.
            while((i < str1.length()) && (i < str2.length())){
                int intstr1 = PinYinUtil.getCharASCII(str1.charAt(i));
                int intstr2 = PinYinUtil.getCharASCII(str2.charAt(i));
                if(intstr1 == intstr2){
                    i++;
                    continue;
                }else{
                    if(intstr2==35){
                        return -1;
                    } else if(intstr1==35){
                        return 1;
                    } else if(intstr1 > intstr2){
                        return 1;
                    } else{
                        return -1;
                    }
                }
            }
            // If every shared position matches, the shorter name comes first: "ab" against "abc"
            // gives 2 - 3 = -1.
            return str1.length() - str2.length();
        }
    }

    @Override
    public void deleteSearchDB(List<TourBean> data, boolean isDestination) {
        mRootView.showLoading();
        Context ctx = QuareVelApplication.getAppContext();
        // Rows are deleted by each bean's name, not by its id, from the recent table of the chosen
        // kind.
        Observable<Object> deleteData = Observable.create((ObservableOnSubscribe<Object>) emitter -> {
            try(DBHelper dbHelper = new DBHelper(ctx);){
                SearchDataHelper dataHelper = new SearchDataHelper(dbHelper, !LanguageUtils.isChinese());
                if(isDestination){
                    for(TourBean bean : data){
                        dataHelper.deleteSameRecentlyTourRoute("table_recently_destinations_route",
                            bean.getName());
                    }
                } else {
                    for(TourBean bean : data){
                        dataHelper.deleteSameRecentlyTourRoute("table_recently_departures_route",
                            bean.getName());
                    }
                }
            }
            // The emitted value only tells the subscriber that deletion finished.
            emitter.onNext(1);
            emitter.onComplete();
        });

        addDisposable(deleteData.compose(RxUtil.applySchedulers())
            .subscribe(obj -> {
                mRootView.onDeleteDone();
                mRootView.hideLoading();
            }, (e) -> {
                mRootView.hideLoading();
                ToastUtil.showShortToast(ctx
                    .getString(R.string.an_error_has_occurred));
            }));
    }

    @Override
    public void requestMatchTour(List<TourBean> destinations) {
        mRootView.showLoading();
        // The shared parameter map of TourSearchData is edited in place, so the destinations and
        // hideComingSoonProduct entries stay in it for later searches.
        LinkedHashMap<String, String> map = TourSearchData.getInstance().getParamMap();
        StringBuilder builder = new StringBuilder();
        for(TourBean bean : destinations){
            builder.append(bean.getId());
            builder.append(";");
        }
        // Ids are joined, each followed by ";". If the string left after
        // AppTools.removeLastCharacter is empty, the key is removed rather than sent with an empty
        // value.
        String matchDestinations = AppTools.removeLastCharacter(builder.toString(), 1);
        if(!TextUtils.isEmpty(matchDestinations)){
            map.put("destinations", matchDestinations);
        } else {
            map.remove("destinations");
        }
        map.put("hideComingSoonProduct", "1");
        TTApiService mService = RetrofitManager.getInstance().getRetrofit().create(TTApiService.class);
        mService.searchMatchingTour(map)
            .subscribeOn(Schedulers.io())
            .observeOn(AndroidSchedulers.mainThread())
            .subscribe(new Observer<JsonArray>() {
                @Override
                public void onSubscribe(Disposable d) {
                    addDisposable(d);
                }

                @Override
                public void onNext(JsonArray jsonArray) {
                    TourSearchData searchData = TourSearchData.getInstance();
                    // Only the first array element is read. It must carry the attractions,
                    // destinations, regions, departure and otherDatas objects, or a getter here
                    // throws.
                    JsonObject jsonObject = jsonArray.get(0).getAsJsonObject();
                    JsonObject attractions = jsonObject.get("attractions").getAsJsonObject();
                    JsonObject destinationsObject = jsonObject.get("destinations").getAsJsonObject();
                    JsonObject regions = jsonObject.get("regions").getAsJsonObject();
                    JsonObject departure = jsonObject.get("departure").getAsJsonObject();
                    JsonObject otherDatas = jsonObject.get("otherDatas").getAsJsonObject();

                    // Response keys become beans only when the local all-tour map knows them;
                    // unknown ids are skipped. The shared destinations list is cleared and
                    // refilled in attraction, destination, region order.
                    Map<String, TourBean> allDataMap = TourDataManager.getInstance().getAllTourMap();
                    List<TourBean> destinationsList = TourDataManager.getInstance().getDestinationsList();
                    destinationsList.clear();

                    for(Entry<String, JsonElement> entry : attractions.entrySet()){
                        TourBean bean = allDataMap.get(entry.getKey());
                        if(null == bean){
                            continue;
                        }
                        destinationsList.add(bean);
                    }

                    for(Entry<String, JsonElement> entry : destinationsObject.entrySet()){
                        TourBean bean = allDataMap.get(entry.getKey());
                        if(null == bean){
                            continue;
                        }
                        destinationsList.add(bean);
                    }

                    for(Entry<String, JsonElement> entry : regions.entrySet()){
                        TourBean bean = allDataMap.get(entry.getKey());
                        if(null == bean){
                            continue;
                        }
                        destinationsList.add(bean);
                    }

                    List<TourBean> departureList = TourDataManager.getInstance().getDepartureList();
                    departureList.clear();

                    for(Entry<String, JsonElement> entry : departure.entrySet()){
                        TourBean bean = allDataMap.get(entry.getKey());
                        if(null == bean){
                            continue;
                        }
                        departureList.add(bean);
                    }

                    // already selected destinations are not offered again
                    if(!destinations.isEmpty()){
                        // List.remove matches by equals, so selected beans are dropped only when
                        // TourBean equality finds them.
                        for(TourBean tour : destinations){
                            destinationsList.remove(tour);
                        }
                    }

                    // The chosen departure place is matched by id and removed from the departure
                    // list; the break stops the loop right after the single removal.
                    if(null != searchData.getSelectedDepartPalce()){
                        Iterator<TourBean> iterator = departureList.iterator();
                        while(iterator.hasNext()){
                            TourBean next = iterator.next();
                            if(next.getId().equals(searchData.getSelectedDepartPalce().getPlaceID())){
                                departureList.remove(next);
                                break;
                            }
                        }
                    }

                    // These cached maps and the parent list are emptied because the lists they
                    // were built from have just been refilled.
                    TourDataManager.getInstance().getDestinationsDataMap().clear();
                    TourDataManager.getInstance().getParentList().clear();
                    TourDataManager.getInstance().getDepartureDataMap().clear();
                    // The matched total is read as text and stored on the shared search data
                    // before the view is told.
                    String total = otherDatas.get("total").getAsString();
                    searchData.setMatchedTotal(total);
                    mRootView.afterMatchTour();
                }

                @Override
                public void onError(Throwable e) {
                    mRootView.hideLoading();
                    e.printStackTrace();
                    ToastUtil.showShortToast(QuareVelApplication.getAppContext()
                        .getString(R.string.an_error_has_occurred));
                }

                @Override
                public void onComplete() {
                    // Loading is hidden here or in onError, not in onNext.
                    mRootView.hideLoading();
                }
            });
    }

    /**
     * attempt is the tag 0, 1 or 2 given by refreshLocation.
     */
    private class GeoLocationAsyncTask extends AsyncTask<Location, Void, String> {
        int attempt;

        GeoLocationAsyncTask(int attempt){
            this.attempt = attempt;
        }

        @Override
        public String doInBackground(Location... params) {
            Location location = params[0];
            String currentLocation = getCityApi(location);
            // the last attempt falls back to the local geocoder
            if (attempt == 2 && currentLocation == null) {
                currentLocation = getCity(location);
            }
            return currentLocation;
        }

        @Override
        protected void onPostExecute(String item) {
            // A null or empty result counts as a failed lookup.
            if (TextUtils.isEmpty(item)) {
                updateLocationFail(item);
            } else {
                updateCity(item);
            }
        }
    }

    /**
     * Expects "city,state,country,continent", and fewer than four parts counts as a failure. For
     * example, "Beijing Shi,Beijing,China,Asia" gives the city "Beijing" because of the " Shi"
     * rule below.
     */
    private void updateCity(String locations) {
        String city;
        String state;
        String country;
        String continent;
        try {
            String[] address = locations.split(",");
            String cityName = address[0];
            // A city name containing " Shi" is cut at its first space.
            if(cityName.contains(" Shi")){
                cityName = cityName.split(" ")[0];
            }
            city = cityName;
            state = address[1];
            country = address[2];
            continent = address[3];
        } catch (ArrayIndexOutOfBoundsException e) {
            updateLocationFail(locations);
            return;
        }

        if (null != mLocationItem) {
            String available =
                mLocationItem.mPlaceMatchInterface.IsAvailableLocation(city, state, country, continent, allDestinations);
            // The matcher answers "name;flag".
            mIsAvailableLocation = available.split(";")[0];
            // The flag is true only when the second part equals "true"; an answer without ";"
            // throws here.
            isAvailable = available.split(";")[1].equals("true");
        }

        // Success is recorded even when mLocationItem is null, and the previous name and flag are
        // then reported.
        locateProcess = 2;
        if (mRootView != null) {
            mRootView.updateProgress(locateProcess, mIsAvailableLocation, isAvailable);
        }
    }

    private String getCityApi(Location location) {
        String currentCountryName = null;
        if (location != null) {
            // Each coordinate is formatted with two decimals in Locale.US so that the separator is
            // always a dot; for example 39.9042, 116.4074 becomes "39.90,116.41".
            currentCountryName = getLocationInfo(String.format(Locale.US, "%.2f", location
                .getLatitude())
                + "," + String.format(Locale.US, "%.2f", location.getLongitude()));
        }
        return currentCountryName;
    }

    /**
     * The platform geocoder always uses English, whatever the app language is.
     */
    private Geocoder geocoder = new Geocoder(QuareVelApplication.getAppContext(), Locale.ENGLISH);
    private String getCity(Location location) {
        // A null location is looked up at 0, 0.
        double latitude = 0, longitude = 0;

        if (location != null) {
            latitude = location.getLatitude();
            longitude = location.getLongitude();
        }

        List<Address> addresses = null;
        try {
            // Asks for at most one address. On IOException, addresses stays null and is still
            // passed to getCurrentName.
            addresses = geocoder.getFromLocation(latitude, longitude, 1);
        } catch (IOException e) {
            e.printStackTrace();
        }

        String current = "";
        if (null != mLocationItem) {
            current = mLocationItem.mGetLocationNameInterface.getCurrentName(addresses);
        }
        return current;
    }

    private void updateLocationFail(String address) {
        // A failure of a later task leaves a city already found in place.
        if (locateProcess == 2) {
            return;
        }
        Logger.d("定位失败：" + address);
        // A failure before any match sets progress 3 and reports it to the view if one is
        // attached.
        locateProcess = 3;
        if (mRootView != null) {
            mRootView.updateProgress(locateProcess, mIsAvailableLocation, isAvailable);
        }
    }

    /**
     * Makes a blocking HTTP call, so it must run off the main thread, as it does inside the
     * AsyncTask.
     */
    private String getLocationInfo(String latlng) {
        boolean isChina = LanguageUtils.isChinese();

        StringBuilder sb = new StringBuilder();
        try {
            StringBuffer stringBuffer = new StringBuffer();
            stringBuffer.append("https://maps.googleapis.com/maps/api/geocode/json?");
            stringBuffer.append("latlng=").append(latlng);
            stringBuffer.append("&sensor=false");
            stringBuffer.append("&key=").append(CompanyConfig.GOOGLE_MAP_GEOCODE_KEY);

            // The language of the answer follows the app language.
            if (isChina) {
                stringBuffer.append("&language=zh-CN");
            } else {
                stringBuffer.append("&language=en");
            }

            // The "Connection: close" header asks the server not to keep the connection open after
            // this request.
            Request request = new Request.Builder()
                .header("Connection", "close")
                .url(stringBuffer.toString()).build();
            Response response = OkHttpManager.getInstance().getClient().newCall(request).execute();

            // A missing body returns null at once.
            if (response.body() == null) {
                return null;
            }

            // Non-200 statuses and IO errors are both marked "net_err" and end as null, which the
            // caller treats as no result.
            if (response.code() == 200) {
                sb.append(response.body().string());
            } else {
                response.close();
                sb.append("net_err");
            }
        } catch (ClientProtocolException e) {
            sb.append("net_err");
            e.printStackTrace();
        } catch (IOException e) {
            sb.append("net_err");
            e.printStackTrace();
        }
        if (sb.toString().contains("net_err")) {
            return null;
        } else {
            // The raw JSON text is parsed by getCurrentName into the comma-separated place string.
            return mLocationItem.mGetLocationNameInterface.getCurrentName(sb.toString());
        }
    }
}
