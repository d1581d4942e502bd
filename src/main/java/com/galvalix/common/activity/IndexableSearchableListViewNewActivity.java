/*
 * Hosts a picker activity that lets the user choose an entry from an alphabetically indexed list,
 * with a header for a current location, recent and popular entries, and the entries already
 * selected. initData reads a serialized ListDataConfig from the launching intent and splits its
 * groups by type into the lists the views read. intViews then builds the header, the letter strip,
 * the live search and the adapters. Every pick path updates mIndexOption_selection and ends in
 * DoneAndBack, which sets the result and finishes. The location header runs only while
 * mHasLocationItem holds; it resolves a fix to a place name on an AsyncTask and moves
 * locateProcess through 1, 2 and 3.
 */
package com.galvalix.common.activity;

import android.Manifest;
import android.content.BroadcastReceiver;
import android.content.Context;
import android.content.Intent;
import android.content.IntentFilter;
import android.graphics.PixelFormat;
import android.graphics.drawable.Drawable;
import android.location.Address;
import android.location.Geocoder;
import android.location.Location;
import android.net.Uri;
import android.os.AsyncTask;
import android.os.Bundle;
import android.os.Handler;
import android.provider.Settings;
import android.speech.RecognizerIntent;
import android.text.Editable;
import android.text.Html;
import android.text.TextUtils;
import android.text.TextWatcher;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.view.WindowManager;
import android.view.inputmethod.InputMethodManager;
import android.widget.AbsListView;
import android.widget.BaseAdapter;
import android.widget.EditText;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.ListView;
import android.widget.ProgressBar;
import android.widget.TextView;

import androidx.appcompat.app.AlertDialog;

import com.galvalix.common.R;
import com.galvalix.common.config.CompanyConfig;
import com.galvalix.common.entry.LocationData;
import com.galvalix.common.entry.listViewModel.IndexOption;
import com.galvalix.common.entry.listViewModel.IndexOptionGroup;
import com.galvalix.common.entry.listViewModel.ListDataConfig;
import com.galvalix.common.entry.listViewModel.LocationItem;
import com.galvalix.common.rx.RxUtil;
import com.galvalix.common.service.LocationService;
import com.galvalix.common.tools.DBHelper;
import com.galvalix.common.tools.OkHttpManager;
import com.galvalix.common.tools.SearchDataHelper;
import com.galvalix.common.utils.DrawableTools;
import com.galvalix.common.utils.LanguageUtils;
import com.galvalix.common.utils.PermissionUtil;
import com.galvalix.common.widget.MyLetterListView;
import com.mikepenz.fontawesome_typeface_library.FontAwesome;
import com.mikepenz.iconics.IconicsDrawable;
import com.mikepenz.ionicons_typeface_library.Ionicons;
import com.orhanobut.logger.Logger;
import com.tbruyelle.rxpermissions2.RxPermissions;
import com.aldenex.common.util.Utils;

import io.reactivex.Observable;
import io.reactivex.ObservableOnSubscribe;

import java.io.IOException;
import java.util.ArrayList;
import java.util.HashMap;
import java.util.LinkedHashMap;
import java.util.List;
import java.util.Locale;
import java.util.regex.Matcher;
import java.util.regex.Pattern;

import okhttp3.Request;
import okhttp3.Response;

import org.apache.http.client.ClientProtocolException;

public class IndexableSearchableListViewNewActivity extends CompanyBaseActivity {
    /**
     * Intent extra keys read in initData; the check-in flag drops the location item and hides the
     * recent and popular sections.
     */
    public static final String IS_FORM_CHECK_IN = "check_in";
    public static final String IS_FORM_HOTEL = "is_form_hotel";//是否是Hotel入口进来的
    public static final String SPECIAL_ITEM = "specialItem";
    public static final String TITLE = "title";
    /**
     * Group type codes compared with IndexOptionGroup.getType() in initData; initData builds the
     * location placeholder group with type 0.
     */
    private static final int OPTION_POPULAR = 1;
    private static final int OPTION_LOCATION = 0;
    private static final int OPTION_RECENT = 3;
    private static final int OPTION_NORMAL = 2;
    /**
     * Request code used when the settings page is opened after location permission is refused;
     * onActivityResult checks it to decide whether to start the location service or close.
     */
    private final int PERMISSION_START_ACTIVITY_REQUEST = 10087;

    private String mSpecialItem;
    private String mTitle;
    /**
     * Results returned under this request code fill the search box with the first recognized
     * phrase, which then runs a search through the text watcher.
     */
    private static final int VOICE_RECOGNITION_REQUEST_CODE = 122;
    private LocationReceiver mReceiver;

    private WindowManager mWindowManager;
    private TextView overlay;
    private MyLetterListView letterListView;

    /**
     * Posts overlayThread so the letter bubble hides one second after the last touch on the letter
     * strip.
     */
    private Handler handler;
    private OverlayThread overlayThread;
    /**
     * Only read in initData, where a false value clears mLocationItem and so turns off the
     * location header.
     */
    private boolean locationEnabled = false;
    private BaseAdapter adapter;
    private ListView personList;
    private ListView resultList;
    private EditText searchET;
    private boolean isfromCheckInOrRecords = false;
    private boolean isFromHotel = false;
    /**
     * Maps an index letter to the position in mIndexOption_normal of the first entry of that
     * letter run; filled by ListAdapter's constructor and read by LetterListViewListener.
     */
    private HashMap<String, Integer> alphaIndexer;
    private ArrayList<IndexOption> mIndexOption_popular;
    private ArrayList<IndexOption> mIndexOption_normal;
    private ArrayList<IndexOption> mIndexOption_location;
    private ArrayList<IndexOption> mIndexOption_recent;
    /**
     * Popular entries whose names also occur in the normal list; getPopularList fills it and the
     * popular header list reads it.
     */
    private ArrayList<IndexOption> mIndexOption_popular_retainAll = new ArrayList<IndexOption>();
    /**
     * Recent entries whose names also occur in the normal list; rows can be removed one by one
     * through deleteRecentlyRouteFromDB.
     */
    private ArrayList<IndexOption> mIndexOption_recent_retainAll = new ArrayList<>();
    /**
     * Search matches, cleared and rebuilt on every text change; resultListAdapter holds this same
     * list object, so the list must be changed in place and never reassigned.
     */
    private ArrayList<IndexOption> mIndexOption_result;
    /**
     * Entries shown in the Selected header; in single-choice mode a new pick replaces whatever is
     * there, in multiple-choice mode it is appended, and a name already present is never added
     * again.
     */
    private ArrayList<IndexOption> mIndexOption_selection;
    private TextView tv_no_result;
    //allList
    private boolean isContainNormalList, isContainPopularList, isContainRecentList;
    /**
     * True only when the normal list exists and at least one other section precedes it (special
     * item, location item, recent or popular). Example: a normal list plus a popular group gives
     * true, while a normal list alone gives false. It controls the search icon on the strip and
     * the All label.
     */
    private boolean isAllList;
    private LocationItem mLocationItem;

    /**
     * Location header state: 1 locating, 2 place resolved, 3 failed. UpdateProgerss renders from
     * it, and the location text click acts only in states 2 and 3.
     */
    private int locateProcess = 1;
    private TextView mLocateHint;
    private ProgressBar mPbLocate;
    private Geocoder geocoder;
    private boolean mHasLocationItem;
    /**
     * Boxed value from the config, unboxed wherever a pick checks !isMultipleChoice.
     */
    private Boolean isMultipleChoice;
    /**
     * Second field of the place-match answer in updateCity; when false the location text is shown
     * grey and clicking it selects nothing.
     */
    private boolean isAvailable;
    /**
     * Groups collected in initData in this order: hot, recent, the location placeholder, then the
     * search group.
     */
    private ArrayList<IndexOptionGroup> mGroupArrayList = new ArrayList<>();

    //head-view
    private TextView mTv_locaPoint;
    private LinearLayout mLl_select;
    /**
     * Display name from the place-match answer; it stays empty until a location resolves and is
     * reset to empty on retry, and the click handler requires it to be non-empty.
     */
    private String mIsAvailableLocation = "";
    private ResultListAdapter adapterSelection;
    private LinearLayout mLl_recent;
    private ResultListAdapter recentAdapter;
    private ResultListAdapter resultListAdapter;

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        // Pans the window instead of resizing it when the keyboard opens over the search box.
        getWindow().setSoftInputMode(WindowManager.LayoutParams.SOFT_INPUT_ADJUST_PAN);
        setContentView(R.layout.indexable_searchable_listview_activity);
        // initData has to run first, because intViews and getHeadView read the lists and flags it
        // sets.
        initData();
        intViews();
        locateProcess = 1;
        // The location setup runs only if a location item survived the checks in initData.
        if (mHasLocationItem) {
            // The Geocoder locale follows the app language so that the address names it returns
            // match the UI.
            if (LanguageUtils.isChinese()) {
                geocoder = new Geocoder(this, Locale.CHINA);
            } else {
                geocoder = new Geocoder(this, Locale.ENGLISH);
            }
            // Each location broadcast re-runs refreshLocation; onDestroy unregisters under the
            // same mHasLocationItem check, so the two stay paired.
            mReceiver = new LocationReceiver();
            IntentFilter filter = new IntentFilter();
            filter.addAction("android.intent.action.location");
            registerReceiver(mReceiver, filter);

            mRxPermissions = new RxPermissions(this);
            // When permission is granted the location is resolved at once; when it is refused a
            // dialog offers the settings page or closes the activity.
            PermissionUtil.getlocation(new PermissionUtil.RequestPermission() {
                @Override
                public void onRequestPermissionSuccess() {
                    refreshLocation();
                }

                @Override
                public void onRequestPermissionFailure() {
                    AskForPermission();
                }
            }, mRxPermissions);

        }

    }

    private void initData() {
        Intent intent = getIntent();
        // The config extra is required; every later read of mListDataConfig depends on it.
        ListDataConfig mListDataConfig = (ListDataConfig) (intent.getSerializableExtra("GroupList"));
        isfromCheckInOrRecords = intent.getBooleanExtra(IS_FORM_CHECK_IN, false);
        isFromHotel = intent.getBooleanExtra(IS_FORM_HOTEL, false);
        mSpecialItem = intent.getStringExtra(SPECIAL_ITEM);
        mTitle = intent.getStringExtra(TITLE);
        isMultipleChoice = mListDataConfig.isMultipleChoice();
        mHasLocationItem = mListDataConfig.isHasLocationItem();

        mIndexOption_result = new ArrayList<>();
        //获取热点是否有值
        if (mListDataConfig.getHotGroup() != null) {
            mGroupArrayList.add(mListDataConfig.getHotGroup());
        }

        //获取最近是否有值
        if (mListDataConfig.getmRecentlyGroup() != null) {
            mGroupArrayList.add(mListDataConfig.getmRecentlyGroup());
        }

        //获取地址栏
        mGroupArrayList.add(new IndexOptionGroup("a", 0, null));
        // The type-0 placeholder group added just above has no options; the loop below turns it
        // into a single empty IndexOption that the location click fills in later.
        mLocationItem = mListDataConfig.getLocationItem();

        //初始化已选中的地址
        mIndexOption_selection = new ArrayList<>();

        //获取列表
        mGroupArrayList.add(mListDataConfig.getSearchGroup());

        // Sorts each group by type into its list. Type 2 is accepted only when a search group
        // exists, and type 3 is tested separately from the else chain.
        if (mGroupArrayList != null) {
            for (IndexOptionGroup indexOptionGroup : mGroupArrayList) {
                if (indexOptionGroup.getType() == OPTION_POPULAR) {
                    mIndexOption_popular = indexOptionGroup.getIndexOptionArrayList();
                    isContainPopularList = true;
                } else if (indexOptionGroup.getType() == OPTION_LOCATION) {
                    mIndexOption_location = new ArrayList<>();
                    IndexOption indexOption = new IndexOption();
                    mIndexOption_location.add(indexOption);
                } else if (mListDataConfig.getSearchGroup() != null) {
                    if (indexOptionGroup.getType() == OPTION_NORMAL) {
                        mIndexOption_normal = indexOptionGroup.getIndexOptionArrayList();
                        isContainNormalList = true;
                    }
                }
                if (indexOptionGroup.getType() == OPTION_RECENT) {
                    mIndexOption_recent = indexOptionGroup.getIndexOptionArrayList();
                    isContainRecentList = true;
                }
            }
        }
        //判断特殊入口
        if (isfromCheckInOrRecords) {
            // The check-in entry point never shows a location, whatever the config holds.
            mLocationItem = null;
        }
        // locationEnabled is false in every path shown, so this clears mLocationItem, and the next
        // check then turns off mHasLocationItem.
        if (!locationEnabled) {
            mLocationItem = null;
        }
        if (mLocationItem == null) {
            mHasLocationItem = false;
        }

        if (isfromCheckInOrRecords) {
            isContainRecentList = false;
            isContainPopularList = false;
        }

        //判断是否显示下标栏
        isAllList = mSpecialItem != null || mLocationItem != null || isContainRecentList || isContainPopularList ? isContainNormalList : false;

        // Created on the UI thread during onCreate, so overlayThread runs there and may touch the
        // overlay view.
        handler = new Handler();
    }


    private void intViews() {
        /**TitleBar use**/
        createTitleBar(mTitle);

        personList = (ListView) findViewById(R.id.list_view);
        resultList = (ListView) findViewById(R.id.search_result);

        letterListView = (MyLetterListView) findViewById(R.id.MyLetterListView01);

        // The search icon at the top of the letter strip appears only when other sections sit
        // above the full list.
        if (isAllList) {
            IconicsDrawable iDrawable = new IconicsDrawable(this).icon(FontAwesome.Icon.faw_search).color(getResources().getColor(R.color.black)).sizeDp(10);
            letterListView.SetTopSearch(iDrawable);
        }

        letterListView.setOnTouchingLetterChangedListener(new LetterListViewListener());

        searchET = (EditText) findViewById(R.id.sh);
        searchET.setHint(LanguageUtils.isChinese() ? "搜索" : "Search...");

        // setCompoundDrawables needs bounds already set on each drawable. The search icon goes on
        // the left and the voice icon on the right, each sized from its dimen.
        Drawable drawable = getResources().getDrawable(R.drawable.citylist_wb_search_icon);
        drawable.setBounds(0, 0, getResources().getDimensionPixelSize(R.dimen.dimen_citylist_search_icon_size), getResources().getDimensionPixelSize(R.dimen.dimen_citylist_search_icon_size));

        Drawable voice = getResources().getDrawable(R.drawable.voice);
        voice.setBounds(0, 0, getResources().getDimensionPixelSize(R.dimen.dimen_citylist_search_icon_size_small), getResources().getDimensionPixelSize(R.dimen.dimen_citylist_search_icon_size_small));

        searchET.setCompoundDrawables(drawable, null, voice, null);

        //未找到指定城市
        tv_no_result = findViewById(R.id.tv_noresult);
        tv_no_result.setText(getResourcesStringByResId(this, "noSearchResult"));

        // Every text change re-runs the full search; empty text restores the indexed list and the
        // letter strip.
        searchET.addTextChangedListener(new TextWatcher() {

            @Override
            public void onTextChanged(CharSequence s, int start, int before, int count) {
                String trimStr = s.toString();
                if (trimStr.isEmpty()) {
                    letterListView.setVisibility(View.VISIBLE);
                    personList.setVisibility(View.VISIBLE);
                    resultList.setVisibility(View.GONE);
                    tv_no_result.setVisibility(View.GONE);
                } else {
                    // Cleared first because getResultCityList appends to this list before
                    // filtering it.
                    mIndexOption_result.clear();
                    letterListView.setVisibility(View.GONE);
                    personList.setVisibility(View.GONE);

                    getResultCityList(trimStr);
                    if (mIndexOption_result.size() <= 0) {
                        tv_no_result.setVisibility(View.VISIBLE);
                        resultList.setVisibility(View.GONE);
                    } else {
                        tv_no_result.setVisibility(View.GONE);
                        resultList.setVisibility(View.VISIBLE);
                    }
                    // Passing the typed text makes result rows highlight the matched span.
                    resultListAdapter.notifyDataSetChanged(trimStr);
                }
            }

            @Override
            public void beforeTextChanged(CharSequence s, int start, int count, int after) {
            }

            @Override
            public void afterTextChanged(Editable s) {
            }
        });

        // The header takes list position 0, so every data index in the click listener below is
        // position minus one.
        personList.addHeaderView(getHeadView());
        // adapter is still null at this point; the ListAdapter is attached at the end of this
        // method, after cityInit.
        personList.setAdapter(adapter);
        personList.setOnItemClickListener((parent, view, position, id) -> {

            // Position 0 is the header view and is ignored.
            if (position > 0) {

                Intent intent = new Intent();
                String currentCity = mIndexOption_normal.get(position - 1).getName();
                intent.putExtra("city", currentCity);
                setResult(RESULT_OK, intent);

                // Names are compared, not references, so an entry already selected is not added
                // twice.
                if (!contains(mIndexOption_selection, mIndexOption_normal.get(position - 1))) {
                    if (mIndexOption_selection.size() > 0 && !isMultipleChoice) {
                        mIndexOption_selection.clear();
                        mIndexOption_selection.add(mIndexOption_normal.get(position - 1));
                    } else {
                        mIndexOption_selection.add(mIndexOption_normal.get(position - 1));
                    }
                    if (adapterSelection != null) {
                        adapterSelection.notifyDataSetChanged();
                    }
                }
                // DoneAndBack sets result code 2576, which replaces the RESULT_OK set above, and
                // then finishes.
                DoneAndBack(currentCity);
            }

        });
        resultListAdapter = new ResultListAdapter(IndexableSearchableListViewNewActivity.this, mIndexOption_result);
        resultList.setAdapter(resultListAdapter);
        // A search-result pick hides the keyboard, clears the query and returns the chosen name.
        resultList.setOnItemClickListener((parent, view, position, id) -> {
            Intent intent = new Intent();
            String currentCity = mIndexOption_result.get(position).getName();
            intent.putExtra("city", currentCity);
            resultList.setVisibility(View.GONE);
            letterListView.setVisibility(View.VISIBLE);
            setSelectItem(currentCity);

            setResult(RESULT_OK, intent);
            // Uses the same single- or multiple-choice rule as the main list.
            if (!contains(mIndexOption_selection, mIndexOption_result.get(position))) {
                if (mIndexOption_selection.size() > 0 && !isMultipleChoice) {
                    mIndexOption_selection.clear();
                    mIndexOption_selection.add(mIndexOption_result.get(position));
                } else {
                    mIndexOption_selection.add(mIndexOption_result.get(position));
                }
                adapterSelection.notifyDataSetChanged();
            }
            InputMethodManager imm = (InputMethodManager) getSystemService(Context.INPUT_METHOD_SERVICE);
            imm.hideSoftInputFromWindow(searchET.getWindowToken(), InputMethodManager.HIDE_NOT_ALWAYS);
            // Clearing the text fires the empty branch of onTextChanged, which hides the results
            // and shows the main list again.
            searchET.setText("");
            DoneAndBack(currentCity);
        });
        // Dragging the results list hides the soft keyboard.
        resultList.setOnScrollListener(new AbsListView.OnScrollListener() {
            @Override
            public void onScrollStateChanged(AbsListView view, int scrollState) {
                if (scrollState == SCROLL_STATE_TOUCH_SCROLL) {
                    InputMethodManager imm = (InputMethodManager) getSystemService(Context.INPUT_METHOD_SERVICE);
                    if (imm != null && imm.isActive()) {
                        imm.hideSoftInputFromWindow(searchET.getApplicationWindowToken(), 0);
                    }
                }
            }

            @Override
            public void onScroll(AbsListView view, int firstVisibleItem, int visibleItemCount, int totalItemCount) {

            }
        });

        // The overlay must exist before any strip touch. cityInit gives the strip its letters, and
        // the ListAdapter constructor builds alphaIndexer from the same normal list.
        initOverlay();
        cityInit();
        adapter = new ListAdapter(this);
        personList.setAdapter(adapter);

    }


    /**
     * Registered in onCreate for the action "android.intent.action.location"; any such broadcast
     * makes the activity try to resolve the location again.
     */
    public class LocationReceiver extends BroadcastReceiver {

        @Override
        public void onReceive(Context context, Intent intent) {
            refreshLocation();
        }
    }

    /**
     * 刷新定位
     */
    private void refreshLocation() {
        // If a fix is cached, it is geocoded in the background. Otherwise LocationService is
        // started if it is not running and the header shows the locating state; a later broadcast
        // comes back here through LocationReceiver.
        if (LocationData.getInstance().getLocation() != null) {
            new GeoLocationAsyncTask(0).execute(LocationData.getInstance().getLocation());
        } else {
            if (!Utils.isServiceExisted(IndexableSearchableListViewNewActivity.this, "LocationService")) {
                Intent serviceintent = new Intent(this, LocationService.class);
                startService(serviceintent);
            }
            UpdateProgerss();
        }
    }

    private void initOverlay() {
        // A floating letter bubble added as its own window above the activity; onDestroy removes
        // it.
        overlay = (TextView) LayoutInflater.from(this).inflate(R.layout.citylist_overlay, null);
        overlay.setVisibility(View.INVISIBLE);
        // The NOT_TOUCHABLE and NOT_FOCUSABLE flags let touches and keyboard focus pass through
        // the bubble to the activity.
        WindowManager.LayoutParams lp = new WindowManager.LayoutParams(WindowManager.LayoutParams.WRAP_CONTENT,
                WindowManager.LayoutParams.WRAP_CONTENT,
                WindowManager.LayoutParams.TYPE_APPLICATION,
                WindowManager.LayoutParams.FLAG_NOT_TOUCHABLE | WindowManager.LayoutParams.FLAG_NOT_FOCUSABLE,
                PixelFormat.TRANSLUCENT);
        mWindowManager = (WindowManager) this.getSystemService(Context.WINDOW_SERVICE);
        if (mWindowManager != null) {
            mWindowManager.addView(overlay, lp);
        }
        overlayThread = new OverlayThread();
    }

    private class OverlayThread implements Runnable {
        @Override
        public void run() {
            overlay.setVisibility(View.GONE);
        }
    }

    /**
     * Scrolls the main list to the touched letter and shows the letter briefly in the bubble.
     */
    private class LetterListViewListener implements MyLetterListView.OnTouchingLetterChangedListener {
        @Override
        public void onTouchingLetterChanged(final String s) {
            // getAlpha only returns one uppercase letter or "#", so "Top" never has an
            // alphaIndexer entry; this branch alone jumps to the header.
            if (s.equals("Top")) {
                personList.setSelection(0);
            }
            if (alphaIndexer.get(s) != null) {
                int position = alphaIndexer.get(s);
                overlay.setText(s);
                overlay.setVisibility(View.VISIBLE);
                // The +1 skips the header row. Example: if the first "B" entry is at data index 5,
                // the list scrolls to position 6.
                personList.setSelection(position + 1);
                handler.removeCallbacks(overlayThread);
                // Removing the pending hide first restarts the one-second timer on every new
                // letter.
                handler.postDelayed(overlayThread, 1000);
            }
        }
    }

    private void cityInit() {
        if (isContainNormalList) {
            // The strip lists "Top" first, then each alpha value in first-seen order, with
            // duplicates dropped. These values are passed through getAlpha.
            List<String> tc = new ArrayList<>();
            // Example: entries whose alpha values are "b", "B" and "a" give the strip Top, B, A.
            tc.add(0, "Top");
            for (IndexOption indexOption : mIndexOption_normal) {
                if (!tc.contains(getAlpha(indexOption.getAlpha()))) {
                    tc.add(getAlpha(indexOption.getAlpha()));
                }
            }
            String[] ss = tc.toArray(new String[0]);
            letterListView.setB(ss);
        }

    }

    //查找
    private void getResultCityList(String keyword) {
        // Matches are grouped by the offset of the first case-insensitive occurrence of the
        // keyword, then emitted by ascending offset. Example: keyword "an" with Xian, Anshan and
        // Dandong gives offsets 2, 0 and 1, so the result is Anshan, Dandong, Xian.
        mIndexOption_result.addAll(mIndexOption_normal);
        LinkedHashMap<String, ArrayList<IndexOption>> hashMap = new LinkedHashMap<>();
        String mKey = keyword.toLowerCase();
        int indexOption = 0;
        // The scan runs backwards, so entries that share an offset come out in reverse of their
        // order in the normal list.
        for (int i = mIndexOption_result.size() - 1; i >= 0; i--) {
            IndexOption o = mIndexOption_result.get(i);
            String str = o.getName().toLowerCase();
            int indexOf = str.indexOf(mKey);
            if (indexOf != -1) {
                // Map keys are the offsets written as strings, so the lookup loop below rebuilds
                // the same text from an int.
                if (hashMap.get("" + indexOf) == null) {
                    ArrayList<IndexOption> values = new ArrayList<>();
                    values.add(o);
                    hashMap.put(indexOf + "", values);
                } else {
                    hashMap.get(indexOf + "").add(o);
                }
            }
        }

        mIndexOption_result.clear();
        int count = hashMap.size();
        if (count <= 0)
            return;

        int n = 0;
        // Walks offsets 0, 1, 2 and so on, counting only the offsets that have a group, and stops
        // once it has emitted as many groups as the map holds. Every key is a non-negative offset,
        // so the walk ends.
        while (true) {
            if (n < count) {
                if (hashMap.get(indexOption + "") != null && hashMap.get(indexOption + "").size() > 0) {
                    mIndexOption_result.addAll(hashMap.get(indexOption + ""));
                    n++;
                }
            } else {
                break;
            }
            indexOption++;
        }
    }

    public class ListAdapter extends BaseAdapter {
        private LayoutInflater inflater;

        /**
         * Builds alphaIndexer from runs of equal letters: each key maps to the index where its run
         * begins. Example: alphas A, A, B give {A: 0, B: 2}. A letter that reappears after another
         * letter is overwritten by its later run.
         */
        ListAdapter(Context context) {
            inflater = LayoutInflater.from(context);
            alphaIndexer = new HashMap<>();
            if (isContainNormalList) {
                int count = mIndexOption_normal.size();
                for (int i = 0; i < count; i++) {
                    //当前字母首字母
                    String currentStr = getAlpha(mIndexOption_normal.get(i).getAlpha());
                    //上一个字母首字母
                    String previewStr = (i - 1) >= 0 ? getAlpha(mIndexOption_normal.get(i - 1).getAlpha()) : " ";
                    // getAlpha never returns a space, so the " " sentinel makes index 0 always
                    // start a run.
                    if (!previewStr.equals(currentStr)) {
                        String name = getAlpha(mIndexOption_normal.get(i).getAlpha());
                        alphaIndexer.put(name, i);
                    }
                }
            }

        }

        @Override
        public int getCount() {
            // A null normal list gives an empty list body, so only the header is shown.
            return mIndexOption_normal == null ? 0 : mIndexOption_normal.size();
        }

        @Override
        public Object getItem(int position) {
            return mIndexOption_normal.get(position);
        }

        @Override
        public long getItemId(int position) {
            return position;
        }

        @Override
        public View getView(int position, View convertView, ViewGroup parent) {
            ViewHolder holder;
            if (convertView == null) {
                convertView = inflater.inflate(R.layout.citylist_list_item, parent, false);
                holder = new ViewHolder();
                holder.alpha = convertView.findViewById(R.id.alpha);
                holder.name = convertView.findViewById(R.id.name);
                convertView.setTag(holder);
            } else {
                holder = (ViewHolder) convertView.getTag();
            }
            holder.name.setText(mIndexOption_normal.get(position).getName());
            //当前字母首字母
            String currentStr = getAlpha(mIndexOption_normal.get(position).getAlpha());
            //上一个字母首字母
            String previewStr = (position - 1) >= 0 ? getAlpha(mIndexOption_normal.get(position - 1).getAlpha()) : " ";
            // The letter label is shown only on the first row of each run, matching the positions
            // stored in alphaIndexer.
            if (!previewStr.equals(currentStr)) {
                holder.alpha.setVisibility(View.VISIBLE);
                holder.alpha.setText(currentStr);
            } else {
                holder.alpha.setVisibility(View.GONE);
            }
            return convertView;
        }

        private class ViewHolder {
            TextView alpha;
            TextView name;
        }
    }

    /**
     * Builds the header and wires its location, popular, recent and selected sections; a section
     * with no content is hidden at the end.
     */
    private View getHeadView() {
        View view = View.inflate(this, R.layout.citylist_headview, null);
        TextView textView = view.findViewById(R.id.tv_all);
        textView.setText(LanguageUtils.isChinese() ? "全部" : "All");

        mLocateHint = view.findViewById(R.id.locateHint);
        LinearLayout mLl_locate = view.findViewById(R.id.ll_locate);
        mLl_recent = view.findViewById(R.id.ll_recent_item);
        LinearLayout mLl_pupular = view.findViewById(R.id.ll_pupular_item);
        LinearLayout mLl_all = view.findViewById(R.id.ll_all);
        mLl_select = view.findViewById(R.id.ll_select);

        // A special item is preselected, with its first character as its alpha, and the Selected
        // section is shown.
        if (mSpecialItem != null) {
            mIndexOption_selection.add(new IndexOption(mSpecialItem, mSpecialItem.substring(0, 1)));
            mLl_select.setVisibility(View.VISIBLE);
        }
        mTv_locaPoint = view.findViewById(R.id.lng_city);
        // In state 2 with an available place, a click selects the place and returns it; in state 3
        // it resets to state 1 and retries. In state 1 it does nothing.
        mTv_locaPoint.setOnClickListener(v -> {
            if (locateProcess == 2) {
                if (!mIsAvailableLocation.equals("") && isAvailable) {
                    // Reuses the single placeholder option created in initData, so each successful
                    // click overwrites the same object.
                    mIndexOption_location.get(0).setName(mIsAvailableLocation);
                    mIndexOption_location.get(0).setAlpha(mIsAvailableLocation.substring(0, 1));
                    if (!contains(mIndexOption_selection, mIndexOption_location.get(0))) {
                        if (mIndexOption_selection.size() > 0 && !isMultipleChoice) {
                            mIndexOption_selection.clear();
                            mIndexOption_selection.add(mIndexOption_location.get(0));
                        } else {
                            mIndexOption_selection.add(mIndexOption_location.get(0));
                        }
                        mLl_select.setVisibility(View.VISIBLE);
                        adapterSelection.notifyDataSetChanged();
                    }
                    DoneAndBack(mIsAvailableLocation);

                }
            } else if (locateProcess == 3) {
                // 重新定位

                locateProcess = 1;
                // The adapter is attached again and refreshed before the new attempt starts.
                personList.setAdapter(adapter);
                adapter.notifyDataSetChanged();
                mIsAvailableLocation = "";
                UpdateProgerss();
                refreshLocation();
            }
        });
        mPbLocate = view.findViewById(R.id.pbLocate);


        // Shows the locating spinner from the start when the location section is in use.
        if (mHasLocationItem) {
            UpdateProgerss();
        }

        //热门城市
        if (mIndexOption_normal != null && mIndexOption_popular != null) {
            // The popular and recent lists are both filtered against the normal list, so a name
            // missing from it is never shown.
            getPopularList();
        }

        if (mIndexOption_normal != null && mIndexOption_recent != null) {
            getRecentlyList();
        }

        ListView lv_recent_city = view.findViewById(R.id.recent_city);
        // This list is backed by the filtered popular entries, and the header label set below
        // reads Popular.
        lv_recent_city.setOnItemClickListener((parent, view1, position, id) -> {
            Intent intent = new Intent();
            String currentCity = mIndexOption_popular_retainAll.get(position).getName();
            intent.putExtra("city", currentCity);
            setResult(RESULT_OK, intent);
            setSelectItem(currentCity);

            if (!contains(mIndexOption_selection, mIndexOption_popular_retainAll.get(position))) {
                if (mIndexOption_selection.size() > 0 && !isMultipleChoice) {
                    mIndexOption_selection.clear();
                    mIndexOption_selection.add(mIndexOption_popular_retainAll.get(position));
                } else {
                    mIndexOption_selection.add(mIndexOption_popular_retainAll.get(position));
                }
                adapterSelection.notifyDataSetChanged();
            }
            DoneAndBack(currentCity);
        });
        // The popular rows use ResultListAdapter without a query, so names appear unhighlighted.
        ResultListAdapter recentCityAdapter = new ResultListAdapter(this, mIndexOption_popular_retainAll);
        lv_recent_city.setAdapter(recentCityAdapter);
        lv_recent_city.setDividerHeight(0);

        TextView textView2 = view.findViewById(R.id.recentHint);
        textView2.setText(LanguageUtils.isChinese() ? "热门" : "Popular");

        ListView lv_recent2 = view.findViewById(R.id.recent_city2);
        // The recent list with a remove control on each row; a pick follows the same selection
        // rule as the other lists.
        lv_recent2.setOnItemClickListener((parent, view12, position, id) -> {
            Intent intent = new Intent();
            String currentCity = mIndexOption_recent_retainAll.get(position).getName();
            intent.putExtra("city", currentCity);
            setResult(RESULT_OK, intent);
            setSelectItem(currentCity);

            if (!contains(mIndexOption_selection, mIndexOption_recent_retainAll.get(position))) {
                if (mIndexOption_selection.size() > 0 && !isMultipleChoice) {
                    mIndexOption_selection.clear();
                    mIndexOption_selection.add(mIndexOption_recent_retainAll.get(position));
                } else {
                    mIndexOption_selection.add(mIndexOption_recent_retainAll.get(position));
                }
                adapterSelection.notifyDataSetChanged();
            }
            DoneAndBack(currentCity);
        });

        recentAdapter = new ResultListAdapter(this, mIndexOption_recent_retainAll);
        // Only recent rows show the remove control; a tap on it deletes that name from the
        // database and from this list.
        recentAdapter.setShowClear(true);
        lv_recent2.setAdapter(recentAdapter);
        lv_recent2.setDividerHeight(0);

        TextView textView3 = view.findViewById(R.id.recentHint2);
        textView3.setText(LanguageUtils.isChinese() ? "最近搜索" : "Recent Search");

        //已选中列表
        ListView lv_selection = view.findViewById(R.id.lv_select);
        // The adapter holds mIndexOption_selection itself, so every pick that changes that list
        // only needs notifyDataSetChanged.
        adapterSelection = new ResultListAdapter(this, mIndexOption_selection);
        lv_selection.setAdapter(adapterSelection);
        lv_selection.setDividerHeight(0);
        // Tapping a selected entry closes the activity without setting a new result.
        lv_selection.setOnItemClickListener((parent, view14, position, id) -> {

            finish();
        });
        TextView textView4 = view.findViewById(R.id.tv_select_item);
        textView4.setText(LanguageUtils.isChinese() ? "已选中" : "Selected");


        // Each section is hidden when its data is absent, so an empty header shows only the parts
        // that apply.
        if (!isContainNormalList) {
            letterListView.setVisibility(View.GONE);
        }

        if (!mHasLocationItem) {
            mLl_locate.setVisibility(View.GONE);
        }

        if (!isContainPopularList) {
            mLl_pupular.setVisibility(View.GONE);
        }

        if (!isContainRecentList) {
            mLl_recent.setVisibility(View.GONE);
        }

        if (!isAllList) {
            mLl_all.setVisibility(View.GONE);
        }

        return view;

    }

    /**
     * Keeps the normal list order; a popular entry is added once for each normal entry that has
     * the same name.
     */
    private void getPopularList() {
        for (IndexOption option : mIndexOption_normal) {
            for (IndexOption option_popular : mIndexOption_popular) {
                if (option_popular.getName().equals(option.getName())) {
                    mIndexOption_popular_retainAll.add(option_popular);
                }
            }
        }
    }

    private void getRecentlyList() {
        // Keeps the recent list order, adding an entry once for each normal entry with the same
        // name.
        for (IndexOption option : mIndexOption_recent) {
            for (IndexOption option_recent : mIndexOption_normal) {
                if (option.getName().equals(option_recent.getName())) {
                    mIndexOption_recent_retainAll.add(option);
                }
            }
        }
    }

    /**
     * Membership is decided by name. A null option matches only a null element, and an empty group
     * always gives false.
     */
    public boolean contains(ArrayList<IndexOption> group, IndexOption indexOption) {
        int count = group.size();
        if (indexOption != null) {
            for (int i = 0; i < count; i++) {
                if (indexOption.getName().equals(group.get(i).getName())) {
                    return true;
                }
            }
        } else {
            for (int i = 0; i < count; i++) {
                if (group.get(i) == null) {
                    return true;
                }
            }
        }
        return false;
    }

    /**
     * 刷新当前定位信息
     */
    private void UpdateProgerss() {

        switch (locateProcess) {

            // State 1 shows the locating text with the spinner and hides the place name.
            case 1:
                // 定位中
                mLocateHint.setText(LanguageUtils.isChinese() ? "正在定位" : "Locating");
                mTv_locaPoint.setVisibility(View.GONE);
                mPbLocate.setVisibility(View.VISIBLE);
                break;
            // State 2 shows the resolved name, black when available and grey when it cannot be
            // selected.
            case 2:
                // 定位成功

                if (!isAvailable) {
                    // 不可用时颜色置灰
                    mTv_locaPoint.setTextColor(getResources().getColor(R.color.grey_medium));
                } else {

                    mTv_locaPoint.setTextColor(getResources().getColor(R.color.black));
                }
                mLocateHint.setText(!LanguageUtils.isChinese() ? "My Location" : "当前定位");

                mTv_locaPoint.setVisibility(View.VISIBLE);
                mTv_locaPoint.setText(mIsAvailableLocation);
                mPbLocate.setVisibility(View.GONE);
                break;
            // State 3 shows a fixed English message in grey whatever the language, and the click
            // handler treats the same text as a retry.
            case 3:
                // 定位失败时
                mLocateHint.setText(!LanguageUtils.isChinese() ? "My Location" : "当前定位");
                mTv_locaPoint.setVisibility(View.VISIBLE);
                mTv_locaPoint.setText("Geocode not Available");
                mTv_locaPoint.setTextColor(getResources().getColor(R.color.grey_medium));
                mPbLocate.setVisibility(View.GONE);
                break;

        }
    }


    /**
     * Shows the Selected section and scrolls the main list back to the header; the name argument
     * is not read.
     */
    private void setSelectItem(String currentCity) {
        mLl_select.setVisibility(View.VISIBLE);
        personList.setVisibility(View.VISIBLE);
        personList.setSelection(0);
    }

    /**
     * Reduces a value to its first non-blank character, uppercased if it is an ASCII letter, and
     * "#" otherwise. Example: " berlin" gives "B", "1st" gives "#", and null or blank gives "#".
     */
    private String getAlpha(String str) {
        if (str == null) {
            return "#";
        }
        if (str.trim().length() == 0) {
            return "#";
        }
        char c = str.trim().substring(0, 1).charAt(0);
        Pattern pattern = Pattern.compile("^[A-Za-z]+$");
        if (pattern.matcher(c + "").matches()) {
            return (c + "").toUpperCase();
        } else {
            return "#";
        }
    }


    /**
     * One row adapter shared by the search results, popular, recent and selected lists. It keeps a
     * reference to the caller's list, so edits to that list appear after a notify.
     */
    private class ResultListAdapter extends BaseAdapter {
        private ArrayList<IndexOption> results;
        private LayoutInflater inflater;
        private String resStr;
        private boolean showClear = false;

        ResultListAdapter(Context context, ArrayList<IndexOption> results) {
            inflater = LayoutInflater.from(context);
            this.results = results;
        }

        @Override
        public int getCount() {
            // Null or empty data both give zero rows.
            return results == null || results.size() == 0 ? 0 : results.size();
        }

        public void setShowClear(boolean showClear) {
            this.showClear = showClear;
        }

        @Override
        public Object getItem(int position) {
            // Returns the position, not the option; callers read their own lists by position.
            return position;
        }

        @Override
        public long getItemId(int position) {
            return position;
        }

        @Override
        public View getView(int position, View convertView, ViewGroup parent) {
            ViewHolder holder;
            if (convertView == null) {
                convertView = inflater.inflate(R.layout.citylist_list_item, parent, false);
                holder = new ViewHolder();
                holder.name = (TextView) convertView.findViewById(R.id.name);
                holder.ivClear = (ImageView) convertView.findViewById(R.id.iv_remove_button);
                holder.llClear = (LinearLayout) convertView.findViewById(R.id.ll_clear);
                convertView.setTag(holder);
            } else {
                holder = (ViewHolder) convertView.getTag();
            }
            // When a query is set, the first case-insensitive match is wrapped in a red font tag
            // and rendered with Html.fromHtml. Example: Shanghai with query "hai" matches at index
            // 5 and renders as Shang followed by a red "hai".
            if (!TextUtils.isEmpty(resStr)) {
                String str = results.get(position).getName().toLowerCase();
                // The offset is found on the lowercased name but cut from the original, so the
                // highlight keeps the name's own letter case.
                String s = results.get(position).getName().substring(str.indexOf(resStr), str.indexOf(resStr) + resStr.length());
                // quote and quoteReplacement make regex symbols in a name, and "$" in the
                // replacement, be taken literally.
                String targetStr = results.get(position).getName().replaceFirst(Pattern.quote(s), Matcher.quoteReplacement("<font color='#FF0000'>" + s + "</font>"));
                holder.name.setText(Html.fromHtml(targetStr));
            } else {
                holder.name.setText(results.get(position).getName());
            }
            if (showClear) {
                holder.llClear.setVisibility(View.VISIBLE);
                holder.ivClear.setImageDrawable(DrawableTools.getIconsDrawable(IndexableSearchableListViewNewActivity.this, Ionicons.Icon.ion_android_close, getResources().getColor(R.color.theme_black), 20));
                holder.llClear.setOnClickListener(v -> {
                    // The click can come after rows were removed, so a position past the end is
                    // ignored.
                    if (results.size() < (position + 1)) {
                        return;
                    }
                    deleteRecentlyRouteFromDB(results.get(position).getName(), position);
                });
            } else {
                holder.llClear.setVisibility(View.GONE);
            }
            return convertView;
        }

        /**
         * The query is stored lowercased because getView matches it against lowercased names.
         */
        public void notifyDataSetChanged(String str) {
            resStr = str.toLowerCase();
            notifyDataSetChanged();
        }

        class ViewHolder {
            TextView name;
            LinearLayout llClear;
            ImageView ivClear;
        }
    }

    private void deleteRecentlyRouteFromDB(String name, int position) {
        // The delete runs through RxUtil.applySchedulers and its result and errors are ignored.
        // The local list is updated right away without waiting for it.
        addDisposable(Observable.create((ObservableOnSubscribe<Object>) e -> {
            // try-with-resources closes the DBHelper once the delete returns or throws.
            try (DBHelper dbHelper = new DBHelper(IndexableSearchableListViewNewActivity.this)) {
                SearchDataHelper helper = new SearchDataHelper(dbHelper);
                // Hotel entry points delete from the hotel history and all others from the bus
                // route history.
                if (isFromHotel) {
                    helper.deleteSameRecentlyHotelRoute(name);
                } else {
                    helper.deleteSameRecentlyBusRoute(name);
                }
            }
        })
                .compose(RxUtil.applySchedulers())
                .subscribe(result -> {
                }, throwable -> {
                }));

        //去除本地数据
        mIndexOption_recent_retainAll.remove(position);
        // The Recent section is hidden once its last row is removed.
        if (mIndexOption_recent_retainAll.size() == 0) {
            mLl_recent.setVisibility(View.GONE);
        }
        recentAdapter.notifyDataSetChanged();
    }

    /**
     * Resolves a fix to a name through the platform Geocoder, leaving the name format to the
     * LocationItem callback. It returns null when no geocoder was created, and "" when there is no
     * location item.
     */
    private String getCity(Location location) {
        if (geocoder == null) {
            return null;
        }

        List<Address> addresses = null;
        double latitude = 0.0;
        double longitude = 0.0;
        // A null location falls back to coordinates 0, 0.
        if (location != null) {
            latitude = location.getLatitude();
            longitude = location.getLongitude();
        }
        try {
            // Asks for at most one address. An IOException leaves addresses null, and the callback
            // still receives that null.
            addresses = geocoder.getFromLocation(
                    latitude, longitude,
                    1);
        } catch (IOException e) {
            e.printStackTrace();
        }
        if (mLocationItem != null) {
            return mLocationItem.mGetLocationNameInterface.getCurrentName(addresses);
        } else {
            return "";
        }
    }

    /**
     * Switches to state 3 and re-attaches the list adapter; the header then offers a retry.
     */
    private void UpdateLocationFail(String str) {
        Logger.d("定位失败：" + str);

        locateProcess = 3;

        UpdateProgerss();

        personList.setAdapter(adapter);
        adapter.notifyDataSetChanged();
    }


    /**
     * Expects a name made of at least four comma-separated parts: country, state, city, region.
     * Example: "A,B,C,D" fills all four, while "A,B" fails at the third index and goes to
     * UpdateLocationFail.
     */
    private void updateCity(String str) {

        String currentCountry = "";
        String currentState = "";
        String currentCity = "";
        String currentRegion = "";

        try {
            currentCountry = str.split(",")[0];
            currentState = str.split(",")[1];
            currentCity = str.split(",")[2];
            currentRegion = str.split(",")[3];
        } catch (ArrayIndexOutOfBoundsException e) {
            UpdateLocationFail(str);
            return;
        }
        if (mLocationItem != null) {
            // The place-match callback answers "name;flag". Example: "C;true" sets
            // mIsAvailableLocation to "C" and isAvailable to true, and any flag text other than
            // "true" counts as false.
            String isAvailableLocation = mLocationItem.mPlaceMatchInterface.IsAvailableLocation(currentCountry, currentState, currentCity, currentRegion, mIndexOption_normal);
            try {
                mIsAvailableLocation = isAvailableLocation.split(";")[0];
                isAvailable = isAvailableLocation.split(";")[1].equals("true");

            } catch (ArrayIndexOutOfBoundsException e) {
                UpdateLocationFail(str);
                return;
            }
            // The header moves to state 2 only after both fields parsed; with no location item
            // nothing changes.
            locateProcess = 2;
            UpdateProgerss();
        }
    }

    /**
     * Resolves a fix off the UI thread and hands the name back to the UI thread for updateCity or
     * UpdateLocationFail.
     */
    class GeoLocationAsyncTask extends AsyncTask<Location, Void, String> {

        int mode;

        GeoLocationAsyncTask(int mode) {
            this.mode = mode;
        }

        @Override
        protected String doInBackground(Location... arg0) {
            Location mCurrentLocation = arg0[0];
            String city = "";
            if (TextUtils.isEmpty(city)) {
                city = getCity(mCurrentLocation);
            }
            if (TextUtils.isEmpty(city)) {
                city = getCityApi(mCurrentLocation);
            }
            return city;
        }

        @Override
        protected void onPostExecute(String json) {
            if (TextUtils.isEmpty(json)) {
                UpdateLocationFail(json);
            } else {
                updateCity(json);
            }
        }

    }

    private String getCityApi(Location loc) {

        if (loc != null) {
            double latitude = loc.getLatitude();
            double longitude = loc.getLongitude();
            // Coordinates are rounded to two decimals, and Locale.US keeps a dot as the decimal
            // separator. Example: 22.5431, 114.0579 becomes "22.54,114.06".
            return getLocationInfo(String.format(Locale.US, "%.2f", latitude) + "," + String.format(Locale.US, "%.2f", longitude));

        }
        return null;
    }

    @Override
    protected void onDestroy() {
        // 移除悬浮窗口
        mWindowManager.removeViewImmediate(overlay);
        // The receiver is unregistered under the same check used at registration.
        if (mHasLocationItem) {
            unregisterReceiver(mReceiver);
        }
        super.onDestroy();
    }

    /**
     * Returns the picked name as selectedString. rightLocation is the last normal entry whose name
     * contains that text, or null if none does; result code 2576 replaces any earlier result.
     */
    private void DoneAndBack(String item) {
        String isInTypeCity = null;
        Intent intent = new Intent();
        intent.putExtra("selectedString", item);
        // The match is by substring, so "Lon" would pick every name containing it and keep the
        // last one.
        for (IndexOption option : mIndexOption_normal) {
            if (option.getName().contains(item)) {
                isInTypeCity = option.getName();
            }
        }
        intent.putExtra("rightLocation", isInTypeCity);
        this.setResult(2576, intent);
        finish();
    }

    // 向Google请求地址
    public String getLocationInfo(String latlng) {
        // Makes a blocking HTTP call, so it is called only from
        // GeoLocationAsyncTask.doInBackground.
        String result = null;
        Request httpGet;
        StringBuilder sb = new StringBuilder();

        try {
            // The request carries the rounded coordinates, the configured API key and a language
            // chosen from the app language.
            StringBuffer urlBuffer = new StringBuffer(
                    "https://maps.googleapis.com/maps/api/geocode/json?latlng=");
            urlBuffer.append(latlng).append("&sensor=false")
                    .append("&key=").append(CompanyConfig.GOOGLE_MAP_GEOCODE_KEY);
            if (LanguageUtils.isChinese()) {
                urlBuffer.append("&language=zh-CN");
            } else {
                urlBuffer.append("&language=en");// 英文地址
            }

            httpGet = new Request.Builder().header("Connection", "close").url(urlBuffer.toString())
                    .build();
            // The blocking OkHttp call throws IOException on network failure, which the catch
            // below turns into the failure marker.
            Response response1 = OkHttpManager.getInstance().getClient().newCall(httpGet).execute();
            // A response with no body gives null directly.
            if (response1.body() == null) {
                return null;
            }
            // Only status 200 has its body read; any other status closes the response and marks a
            // failure.
            if (response1.code() == 200) {
                sb.append(response1.body().string());
            } else {
                response1.close();
                sb.append("net_err");
            }
        } catch (ClientProtocolException e) {
            sb.append("net_err");
            e.printStackTrace();
        } catch (IOException e) {
            sb.append("net_err");
            e.printStackTrace();
        }
        // Failures are marked by appending "net_err", and any buffer containing that text yields
        // null; otherwise the LocationItem callback turns the JSON into a name.
        if (sb.toString().contains("net_err")) {
            result = null;
        } else {
            if (mLocationItem != null) {
                result = mLocationItem.mGetLocationNameInterface.getCurrentName(sb.toString());
            }
        }

        return result;
    }

    /**
     * A non-cancelable dialog shown when location permission is refused: Cancel closes the
     * activity, and Setting opens this app's details page and waits for a result.
     */
    protected void AskForPermission() {
        AlertDialog.Builder builder = new AlertDialog.Builder(this);
        builder.setTitle("Info");
        builder.setMessage(CompanyConfig.getAppName() + " needs permission to use your Location,you can change this in app's settings");
        builder.setNegativeButton("CANCEL", (dialog, which) -> finish());
        builder.setPositiveButton("SETTING", (dialog, which) -> {
            Intent intent1 = new Intent(Settings.ACTION_APPLICATION_DETAILS_SETTINGS);
            Uri uri = Uri.parse("package:" + getPackageName());
            intent1.setData(uri);
            startActivityForResult(intent1, PERMISSION_START_ACTIVITY_REQUEST);//自定义的code
        });
        builder.setCancelable(false);
        AlertDialog dialog = builder.create();
        dialog.show();

    }

    @Override
    protected void onActivityResult(int requestCode, int resultCode, Intent data) {
        super.onActivityResult(requestCode, resultCode, data);
        if (requestCode == PERMISSION_START_ACTIVITY_REQUEST) {
            // On return from settings, coarse location being granted starts LocationService if it
            // is not running, and its broadcast later reaches LocationReceiver; otherwise the
            // activity closes.
            if (mRxPermissions.isGranted(Manifest.permission.ACCESS_COARSE_LOCATION)) {

                //startService
                if (!Utils.isServiceExisted(IndexableSearchableListViewNewActivity.this, "LocationService")) {
                    Intent intent = new Intent(this, LocationService.class);
                    startService(intent);
                }
            } else {
                finish();
            }
        } else if (requestCode == VOICE_RECOGNITION_REQUEST_CODE) {
            // Recognition results go into the search box, which runs the search through the text
            // watcher.
            if (data != null) {
                ArrayList<String> results = data
                        .getStringArrayListExtra(RecognizerIntent.EXTRA_RESULTS);
                if (results != null && results.size() > 0) {
                    searchET.setText(results.get(0));
                }
            }
        }
    }


}
