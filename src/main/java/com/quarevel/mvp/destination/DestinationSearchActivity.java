/*
 * Lets the user pick travel destinations (several) or a departure place (one), depending on the
 * SELECT_MODE extra. Places can be browsed by tabs and letter index, found by text search, or
 * chosen from recent picks. Data flows from TourDataManager through the presenter's sortData into
 * afterSortData, which fills contentMap and tabLayoutList; resetTabLayoutAndCurrentList then picks
 * the list for the current tab and resetContentView shows it. In destination mode the shared
 * manager data is snapshotted on entry and restored on cancel or back. Each change to the
 * selection triggers requestMatchTour, which re-sorts the data when it returns. The choice is
 * written into TourSearchData, and the screen closes with result code 2576.
 */
package com.quarevel.mvp.destination;

import android.Manifest;
import android.animation.Animator;
import android.animation.AnimatorSet;
import android.animation.ObjectAnimator;
import android.content.BroadcastReceiver;
import android.content.Context;
import android.content.Intent;
import android.graphics.PointF;
import android.graphics.drawable.Drawable;
import android.net.Uri;
import android.os.Bundle;
import android.provider.Settings;
import android.text.Editable;
import android.text.TextUtils;
import android.text.TextWatcher;
import android.view.KeyEvent;
import android.view.View;
import android.view.ViewGroup;
import android.view.WindowManager;
import android.view.animation.DecelerateInterpolator;
import android.view.inputmethod.InputMethodManager;
import android.widget.EditText;
import android.widget.FrameLayout;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.ProgressBar;
import android.widget.RelativeLayout;
import android.widget.TextView;

import androidx.appcompat.app.AlertDialog;
import androidx.coordinatorlayout.widget.CoordinatorLayout;
import androidx.recyclerview.widget.LinearLayoutManager;
import androidx.recyclerview.widget.RecyclerView;

import butterknife.BindView;
import butterknife.ButterKnife;

import com.google.android.material.tabs.TabLayout;
import com.galvalix.common.config.CompanyConfig;
import com.galvalix.common.service.LocationService;
import com.galvalix.common.utils.DrawableTools;
import com.galvalix.common.utils.LanguageUtils;
import com.galvalix.common.utils.MatomoManager;
import com.galvalix.common.utils.PinYinUtil;
import com.galvalix.common.utils.ToastUtil;
import com.galvalix.common.utils.UIUtil;
import com.galvalix.common.widget.MyLetterListView;
import com.mikepenz.fontawesome_typeface_library.FontAwesome;
import com.quarevel.entry.Place;
import com.quarevel.entry.TourBean;
import com.quarevel.entry.TourDataManager;
import com.quarevel.entry.TourSearchData;
import com.quarevel.main.BaseActivity;
import com.quarevel.main.R;
import com.quarevel.widget.BezierCurveImageView;
import com.aldenex.common.util.Utils;

import java.util.ArrayList;
import java.util.Collections;
import java.util.Comparator;
import java.util.HashMap;
import java.util.List;
import java.util.Map;

/**
 * Acts as the view side of the contract and handles clicks, search-box edits, letter-index touches
 * and tab changes itself. The mode is read once in onCreate and decides which layout parts are
 * shown and which shared data is read and written.
 */
public class DestinationSearchActivity extends BaseActivity<DestinationSearchContract.Presenter> implements
        DestinationSearchContract.View, View.OnClickListener, TextWatcher, MyLetterListView.OnTouchingLetterChangedListener, TabLayout.OnTabSelectedListener {

    /**
     * 打开应用设置页后返回的请求码
     */
    private final int PERMISSION_START_ACTIVITY_REQUEST = 10087;

    /**
     * Key that contentMap is read with when there are no top-level tabs, so the whole content list
     * sits under this single key.
     */
    public static final String DEFAULT_KEY = "-1";//顶层Tab的id
    /**
     * Intent extra name. Its value is compared with SELECT_DESTINATION_MODE, and any other value,
     * including a missing extra, falls through to departure handling.
     */
    public static final String SELECT_MODE = "SELECT_MODE";//当前的选择模式，只能选目的地或出行地
    public static final String SELECT_DESTINATION_MODE = "DESTINATIONS";//目的地
    public static final String SELECT_DEPARTURE_MODE = "DEPARTURE";//出行地

    @BindView(R.id.activity_destination_search_cl)
    CoordinatorLayout coordinatorLayout;
    @BindView(R.id.activity_destination_search_letter_lv)
    MyLetterListView myLetterListView;//字母索引
    @BindView(R.id.activity_destination_search_current_ll)
    LinearLayout currentLocationLL;
    @BindView(R.id.activity_destination_search_current_tv)
    TextView currentLocationTV;
    @BindView(R.id.activity_destination_search_current_pb)
    ProgressBar currentProgressBar;
    @BindView(R.id.activity_destination_search_current_item_ll)
    LinearLayout currentLocationItemLL;
    @BindView(R.id.activity_destination_search_current_animation_view)
    View currentAnimationView;//指定定位城市动画位置(当前目的地)

    @BindView(R.id.activity_destination_search_top_LL)
    LinearLayout topLL;

    @BindView(R.id.activity_destination_search_recent_ll)
    LinearLayout recentLL;
    @BindView(R.id.activity_destination_search_recent_rv)
    RecyclerView recentRV;
    @BindView(R.id.activity_destination_search_recent_iv)
    ImageView deleteRecentIV;
    @BindView(R.id.activity_destination_search_departure_selected_ll)
    LinearLayout departureSelectedLL;
    @BindView(R.id.activity_destination_search_departure_selected_tv)
    TextView departureSelectedTV;

    @BindView(R.id.activity_destination_search_all_destination_rl)
    RelativeLayout allDestinationRL;//所有目的地层
    @BindView(R.id.activity_destination_search_all_destination_rv)
    RecyclerView destinationRV;//所有目的地下的内容层
    @BindView(R.id.activity_destination_search_destination_title)
    TextView contentTitleTV;
    @BindView(R.id.activity_destination_search_country_tl)
    TabLayout destinationTL;

    @BindView(R.id.activity_destination_search_window_fl)
    FrameLayout windowParentFL;
    @BindView(R.id.activity_destination_search_select_rl)
    RelativeLayout selectedRL;
    @BindView(R.id.activity_destination_search_select_rv)
    RecyclerView selectedRV;
    @BindView(R.id.activity_destination_search_select_iv)
    ImageView deleteSelectIV;
    @BindView(R.id.activity_destination_search_select_title)
    TextView selectedTitleTV;
    @BindView(R.id.activity_destination_search_num)
    TextView selectNumTV;

    @BindView(R.id.activity_destination_search_bottom_iv)
    ImageView bottomEarthIV;
    @BindView(R.id.activity_destination_search_bottom_selected_rl)
    RelativeLayout bottomSelectedRL;
    @BindView(R.id.activity_destination_search_bottom_complete_tv)
    TextView completeTV;
    @BindView(R.id.activity_destination_search_bottom_select_v)
    View selectedView;
    @BindView(R.id.activity_destination_search_selected_num_tv)
    TextView numTV;

    @BindView(R.id.activity_destination_search_cancel)
    TextView cancelTV;
    @BindView(R.id.activity_destination_search_et)
    EditText searchET;
    @BindView(R.id.activity_destination_search_clear_iv)
    ImageView clearIV;
    @BindView(R.id.activity_destination_search_search_rv)
    RecyclerView searchRV;
    @BindView(R.id.activity_destination_search_no_result_tv)
    TextView noSearchResultTV;

    @BindView(R.id.activity_destination_search_root)
    FrameLayout rootFL;


    //数据

    private DestinationRecentAdapter recentAdapter;
    private DestinationAllAdapter contentAdapter;
    private DestinationSearchAdapter searchAdapter;
    private DestinationSelectAdapter selectAdapter;


    /**
     * Maps a section label to the adapter position of the first item with that letter; "Top"
     * always maps to 0. Rebuilt by resetContentView each time the shown list changes.
     */
    private HashMap<String, Integer> alphaIndexer; //字母索引
    /**
     * Set by updateProgress when the located city's name exactly matches an entry in allDataList;
     * stays null otherwise, and then tapping the location row does nothing.
     */
    private TourBean locationTourBean; //定位地
    private List<TourBean> recentList; //最近选择目的地集合
    private List<TourBean> searchResultList; //搜索结果集合
    private List<TourBean> allDataList;//所有目的地数据
    /**
     * Working copy of the chosen destinations. It is written back to TourSearchData only when the
     * complete button is pressed with isDataChange set.
     */
    private List<TourBean> selectedList; //选中的目的地
    private List<TourBean> tabLayoutList; //顶层目的地（二级目的地上面的一级目的地）

    /**
     * Filled by afterSortData, or reused from TourDataManager's cache on entry; tab ids, or
     * DEFAULT_KEY, pick the list shown.
     */
    private Map<String, ArrayList<TourBean>> contentMap; //存放每个目的地数据（Map的key：目的地id   value：下级目的地）
    private List<TourBean> currentList; //当前二级目的地的数据
    /**
     * Set by any add or remove. When it is still false at completion, the shared selection is left
     * untouched and the result carries "notChanged".
     */
    private boolean isDataChange = false;//目的地或出行地是否改变
    /**
     * Stays false until the first resetContentView, so tab selections made while tabs are first
     * built do not rebuild the content list.
     */
    private boolean isUILoadOver = false;//展示内容初始化是否完成
    /**
     * Makes sure copyCurrentData, the snapshot that cancel or back restores, is taken at most once
     * per screen, whichever load path runs first.
     */
    private boolean isNeedCopy = true;//数据是否需要 copy

    /**
     * Null at first, so the first tab is selected. Later rebuilds of the tab bar reselect the tab
     * with this name, falling back to index 0 if no tab has it any more.
     */
    private String currentTabName; //上次点击的页签名称 切换页签展示最近一次选择的内容
    private String selectMode;//当前是选择目的地 还是选择出行地


    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_destination_search);
        ButterKnife.bind(this);
        // Read before initView and initData, because both of them depend on the mode.
        selectMode = getIntent().getStringExtra(SELECT_MODE);
        initView();
        // Must follow ButterKnife.bind, since initData writes to the bound views right away.
        initData();
    }

    private void initView() {
        cancelTV.setOnClickListener(this);
        completeTV.setOnClickListener(this);
        selectedView.setOnClickListener(this);
        clearIV.setOnClickListener(this);
        currentLocationItemLL.setOnClickListener(this);
        deleteRecentIV.setOnClickListener(this);
        selectedTitleTV.setOnClickListener(this);
        windowParentFL.setOnClickListener(this);
        deleteSelectIV.setOnClickListener(this);


        destinationRV.setLayoutManager(new LinearLayoutManager(this));
        recentRV.setLayoutManager(new LinearLayoutManager(this));
        selectedRV.setLayoutManager(new LinearLayoutManager(this));
        searchRV.setLayoutManager(new LinearLayoutManager(this));

        // Builds a search icon in the hint colour, sized 13dp square, and places it at the start
        // of the search box. setBounds is required because setCompoundDrawables does not size the
        // drawable.
        int searchColor = getResources().getColor(R.color.gray_tips);
        Drawable leftDrawable = DrawableTools.getIconsDrawable(this, FontAwesome.Icon.faw_search, searchColor);
        int leftSize = UIUtil.dip2px(this, 13);

        leftDrawable.setBounds(0, 0, leftSize, leftSize);
        searchET.setCompoundDrawables(leftDrawable, null, null, null);
        searchET.addTextChangedListener(this);
        myLetterListView.setOnTouchingLetterChangedListener(this);

        destinationTL.addOnTabSelectedListener(this);
    }

    private void initData() {
        // The presenter is created here rather than in onCreate, so every presenter call must come
        // after this line.
        mPresenter = new DestinationSearchPresenter(this);
        TourSearchData data = TourSearchData.getInstance();


        recentList = new ArrayList<>();
        searchResultList = new ArrayList<>();
        selectedList = new ArrayList<>();
        allDataList = new ArrayList<>();
        tabLayoutList = new ArrayList<>();
        alphaIndexer = new HashMap<>();


        // Destination mode rebuilds the chosen list from the shared id-to-name map. Those beans
        // carry only id and name, which is why the duplicate checks elsewhere compare by name.
        if (SELECT_DESTINATION_MODE.equals(selectMode)) {
            //是选择已选中的目的地
            Map<String, String> listMap = data.getSelectedDestsMap();
            int selectedSize = listMap.size();
            String numStr = String.valueOf(selectedSize);
            numTV.setText(numStr);
            selectNumTV.setText(numStr);
            for (Map.Entry<String, String> entry : listMap.entrySet()) {
                TourBean tourBean = new TourBean();
                tourBean.setId(entry.getKey());
                tourBean.setName(entry.getValue());
                selectedList.add(tourBean);
            }

            bottomSelectedRL.setVisibility(View.VISIBLE);
            departureSelectedLL.setVisibility(View.GONE);
            // With earlier choices present, the location/recent block starts hidden. It is shown
            // again only once the selection is emptied.
            if (!selectedList.isEmpty()) {
                //已经选择
                topLL.setVisibility(View.GONE);
            }
        } else {
            //是选择已选中的出发地
            bottomSelectedRL.setVisibility(View.GONE);
            Place place = data.getSelectedDepartPalce();

            if (place == null) {
                departureSelectedLL.setVisibility(View.GONE);
            } else {
                departureSelectedLL.setVisibility(View.VISIBLE);
                departureSelectedTV.setText(place.getPlaceName());
            }

            coordinatorLayout.setPadding(0, 0, 0, 0);
            contentTitleTV.setText(getString(R.string.all_departure));
            searchET.setHint(getString(R.string.search_departure));

            destinationTL.setVisibility(View.GONE);
        }

        selectAdapter = new DestinationSelectAdapter(R.layout.item_destination_selected, selectedList);
        // Removing one chosen item updates both count labels and resizes the list, and closes the
        // panel once nothing is left. If the shared search data says an empty selection should
        // drop the filter, the full destination list is reloaded and re-sorted. Otherwise the
        // remaining choices are matched again.
        selectAdapter.setOnItemChildClickListener((baseQuickAdapter, view, i) -> {
            isDataChange = true;
            selectedList.remove(i);
            resetSelectRVHeight();

            String numStr = String.valueOf(selectedList.size());
            numTV.setText(numStr);
            selectNumTV.setText(numStr);
            baseQuickAdapter.notifyDataSetChanged();
            if (selectedList.isEmpty()) {
                hideSelectedLayout();
            }

            if(TourSearchData.getInstance().isParamEmptyRemoveDestination() && selectedList.isEmpty()){
                TourDataManager.getInstance().resetCurrentData();
                allDataList = TourDataManager.getInstance().getDestinationsList();
                mPresenter.sortData(allDataList);
            }else{
                mPresenter.requestMatchTour(selectedList);
            }

        });
        selectedRV.setAdapter(selectAdapter);

        recentAdapter = new DestinationRecentAdapter(R.layout.item_destination_content, recentList);
        recentAdapter.setOnItemClickListener((baseQuickAdapter, view, i) -> {
            View animationView = view.findViewById(R.id.item_destination_content_animation_view);
            onDestinationClick(((DestinationRecentAdapter) baseQuickAdapter).getItem(i), animationView);
        });
        recentRV.setAdapter(recentAdapter);

        // Asks the presenter for recent picks of the current mode; the answer comes back through
        // afterQueryRecent.
        mPresenter.queryRecentData(SELECT_DESTINATION_MODE.equals(selectMode));


        //展示所有目的地
        contentAdapter = new DestinationAllAdapter(R.layout.item_destination_content, new ArrayList<>());
        //绑定点击事件
        contentAdapter.setOnItemClickListener((baseQuickAdapter, view, i) -> {
            View animationView = view.findViewById(R.id.item_destination_content_animation_view);
            onDestinationClick(((DestinationAllAdapter) baseQuickAdapter).getItem(i), animationView);
        });
        destinationRV.setAdapter(contentAdapter);
        // If TourDataManager already holds sorted content and parent tabs, they are shown directly
        // and the snapshot is taken here. Otherwise sorting goes through the presenter and the
        // snapshot is taken in afterSortData.
        if (SELECT_DESTINATION_MODE.equals(selectMode)) {
            allDataList = TourDataManager.getInstance().getDestinationsList();

            Map<String, ArrayList<TourBean>> tmpContent = TourDataManager.getInstance().getDestinationsDataMap();
            if (!tmpContent.isEmpty() && !TourDataManager.getInstance().getParentList().isEmpty()) {
                tabLayoutList = TourDataManager.getInstance().getParentList();
                contentMap = tmpContent;
                resetTabLayoutAndCurrentList();
                resetContentView();
                TourDataManager.getInstance().copyCurrentData();
                isNeedCopy = false;
            } else {
                mPresenter.sortData(allDataList);
            }
        } else {
            // Departure data is re-sorted on every entry, and isNeedCopy is cleared so no snapshot
            // is taken. Cancel and back only restore in destination mode.
            allDataList = TourDataManager.getInstance().getDepartureList();
            mPresenter.sortData(allDataList);
            isNeedCopy = false;
        }


        searchAdapter = new DestinationSearchAdapter(R.layout.item_destination_search, searchResultList);
        searchRV.setAdapter(searchAdapter);
        // A search hit is added without the flying-dot animation, because the view argument is
        // null. Clearing the text afterwards makes onTextChanged switch back to the browsing
        // layout, and the keyboard is hidden.
        searchAdapter.setOnItemClickListener((baseQuickAdapter, view, i) -> {
            onDestinationClick(searchResultList.get(i), null);
            searchET.setText("");
            InputMethodManager imm = (InputMethodManager) getSystemService(Context.INPUT_METHOD_SERVICE);
            if (imm != null) {
                imm.hideSoftInputFromWindow(view.getWindowToken(), 0);
            }
        });

        // Hides the keyboard as soon as the user starts dragging the result list, so the list is
        // not covered while scrolling.
        searchRV.addOnScrollListener(new RecyclerView.OnScrollListener() {
            @Override
            public void onScrollStateChanged(RecyclerView recyclerView, int newState) {
                super.onScrollStateChanged(recyclerView, newState);
                if (newState == RecyclerView.SCROLL_STATE_DRAGGING) {
                    //当屏幕滚动且键盘开启的状态下关闭键盘
                    InputMethodManager imm = (InputMethodManager) getSystemService("input_method");
                    if (imm != null && imm.isActive()) {
                        imm.hideSoftInputFromWindow(searchET.getApplicationWindowToken(), 0);
                    }
                }
            }
        });

        // The current-location row starts hidden, and nothing in this class shows it again.
        currentLocationLL.setVisibility(View.GONE);

    }


    @Override
    public void afterQueryRecent(List<TourBean> list) {
        // Results are appended to the existing list. If the list is still empty, the whole recent
        // block is hidden instead of showing an empty list.
        recentList.addAll(list);
        if (recentList.isEmpty()) {
            recentLL.setVisibility(View.GONE);
        } else {
            recentAdapter.setNewData(recentList);
        }
    }

    @Override
    public void afterSortData(Map<String, ArrayList<TourBean>> contentMap, List<TourBean> tabLayoutList) {
        this.contentMap = contentMap;
        this.tabLayoutList = tabLayoutList;
        if (SELECT_DESTINATION_MODE.equals(selectMode)) {
            TourDataManager.getInstance().getDestinationsDataMap().clear();
            TourDataManager.getInstance().getDestinationsDataMap().putAll(contentMap);
            TourDataManager.getInstance().getParentList().clear();
            TourDataManager.getInstance().getParentList().addAll(tabLayoutList);


        } else {
            TourDataManager.getInstance().getDepartureDataMap().clear();
            TourDataManager.getInstance().getDepartureDataMap().putAll(contentMap);
        }

        if (isNeedCopy) {
            TourDataManager.getInstance().copyCurrentData();
            isNeedCopy = false;
        }
        resetTabLayoutAndCurrentList();
        resetContentView();
    }


    /**
     * 设置页签栏相关
     */
    private void resetTabLayoutAndCurrentList() {
        // Rebuilds the tabs without selecting any while adding them, and remembers the index of
        // the tab named currentTabName. That tab is then selected and its id picks currentList.
        // With no tabs, the list under DEFAULT_KEY is used and the bar is hidden.
        destinationTL.removeAllTabs();
        //保存曾经选中的页签的名字和id信息
        int beforeIndex = 0;
        for (int i = 0; i < tabLayoutList.size(); i++) {
            if (tabLayoutList.get(i).getName().equals(currentTabName)) {
                beforeIndex = i;
                destinationTL.addTab(destinationTL.newTab().setText(tabLayoutList.get(i).getName()), false);
            } else {
                destinationTL.addTab(destinationTL.newTab().setText(tabLayoutList.get(i).getName()), false);
            }
        }
        if (!tabLayoutList.isEmpty()) {
            // select() triggers onTabSelected. That callback only rebuilds content once
            // isUILoadOver is true, so on the first build the list is set here instead.
            destinationTL.getTabAt(beforeIndex).select();
            destinationTL.setVisibility(View.VISIBLE);
            currentList = contentMap.get(tabLayoutList.get(beforeIndex).getId());
        } else {
            destinationTL.setVisibility(View.GONE);
            currentList = contentMap.get(DEFAULT_KEY);
        }
    }

    /**
     * 设置目的地内容列表
     */
    private void resetContentView() {

        // Builds the letter sidebar from currentList, assuming items are already grouped by alpha.
        // Example: alphas [A, A, B] give sections [Top, A, B] and indexer Top→0, A→0, B→2.
        alphaIndexer.clear();
        ArrayList<String> indexString = new ArrayList<>();
        indexString.add("Top");
        alphaIndexer.put("Top", 0);
        // A tab id missing from contentMap yields null; an empty list is used so the index and
        // adapter still get valid data.
        if (currentList == null) {
            currentList = new ArrayList<>();
        }
        for (int i = 0; i < currentList.size(); i++) {
            TourBean info = currentList.get(i);
            if (!indexString.contains(info.getAlpha())) {
                indexString.add(info.getAlpha());
                alphaIndexer.put(info.getAlpha(), i);
            }
        }
        String[] sections = indexString.toArray(new String[0]);

        myLetterListView.setB(sections);
        myLetterListView.invalidate();

        contentAdapter.setNewData(currentList);
        // From here on, tab selections rebuild the list.
        isUILoadOver = true;
    }


    @Override
    public void onClick(View view) {
        switch (view.getId()) {
            case R.id.activity_destination_search_cancel:
                // Cancel restores the destination snapshot taken on entry, which drops the changes
                // made here to the shared tour data. The departure choice is not restored here
                // because it is written straight into TourSearchData only when it is confirmed.
                if (SELECT_DESTINATION_MODE.equals(selectMode)) {
                    TourDataManager.getInstance().pasteCurrentData();
                }

                //点击取消时，隐藏键盘
                InputMethodManager imm = (InputMethodManager) view.getContext().getSystemService("input_method");
                if (imm != null && imm.isActive()) {
                    imm.hideSoftInputFromWindow(view.getApplicationWindowToken(), 0);
                }

                finish();
                break;
            case R.id.activity_destination_search_bottom_complete_tv:
                Intent intent = new Intent();
                // No change: return result 2576 with changeState "notChanged" so the caller can
                // skip a refresh. The shared selection map is left as it was.
                if (!isDataChange) {
                    intent.putExtra("changeState", "notChanged");
                    setResult(2576, intent);
                    finish();
                    return;
                }

                // Replaces the shared selection in list order. Two beans with the same id collapse
                // into one map entry.
                Map<String, String> listMap = TourSearchData.getInstance().getSelectedDestsMap();
                listMap.clear();
                for (TourBean tourBean : selectedList) {
                    listMap.put(tourBean.getId(), tourBean.getName());
                }

                setResult(2576, intent);
                finish();
                break;
            case R.id.activity_destination_search_bottom_select_v:
                // The toggle does nothing while the selection is empty, so an empty panel never
                // opens.
                if (selectedList.isEmpty()) {
                    return;
                }
                if (windowParentFL.getVisibility() == View.VISIBLE) {
                    hideSelectedLayout();
                } else {
                    showSelectedLayout();
                }
                break;
            case R.id.activity_destination_search_clear_iv:
                searchET.setText("");
                break;
            case R.id.activity_destination_search_current_item_ll:
                if (locationTourBean != null) {
                    onDestinationClick(locationTourBean, currentAnimationView);
                }
                break;

            case R.id.activity_destination_search_recent_iv:
                // Passes the current recent list to the presenter for deletion; onDeleteDone
                // clears and hides the block once that finishes.
                mPresenter.deleteSearchDB(recentList, SELECT_DESTINATION_MODE.equals(selectMode));
                break;
            case R.id.activity_destination_search_select_iv:
                // Clear-all follows the same steps as removing one item, then closes the panel and
                // either reloads the full list or matches again with the now empty selection.
                isDataChange = true;
                selectedList.clear();
                resetSelectRVHeight();
                String numStr = String.valueOf(selectedList.size());
                numTV.setText(numStr);
                selectNumTV.setText(numStr);
                selectAdapter.notifyDataSetChanged();
                hideSelectedLayout();

                if(TourSearchData.getInstance().isParamEmptyRemoveDestination() && selectedList.isEmpty()){
                    TourDataManager.getInstance().resetCurrentData();
                    allDataList = TourDataManager.getInstance().getDestinationsList();
                    mPresenter.sortData(allDataList);
                }else{
                    mPresenter.requestMatchTour(selectedList);
                }

                break;
            case R.id.activity_destination_search_window_fl:
                hideSelectedLayout();
                break;
            default:
                break;
        }
    }

    /**
     * 已选目的地列表出现
     */
    private void showSelectedLayout() {
        windowParentFL.setVisibility(View.VISIBLE);
        selectedRL.setVisibility(View.VISIBLE);
        // Slides the chosen list up from one full measured height below its place to its own
        // position over 200ms, after making it and the dimmed backdrop visible.
        ObjectAnimator animator = ObjectAnimator.ofFloat(selectedRL
                , "translationY", selectedRL.getMeasuredHeight(), 0);
        animator.setDuration(200);
        animator.start();
    }

    /**
     * 已选目的地列表隐藏
     */
    private void hideSelectedLayout() {
        // The backdrop disappears at once, while the panel slides down by its measured height over
        // 200ms. It is made invisible only when the slide ends.
        windowParentFL.setVisibility(View.INVISIBLE);
        //已选页面缩回到底部
        ObjectAnimator animator = ObjectAnimator.ofFloat(selectedRL
                , "translationY", 0, selectedRL.getMeasuredHeight());
        animator.setDuration(200);
        animator.start();
        animator.addListener(new Animator.AnimatorListener() {
            @Override
            public void onAnimationStart(Animator animator) {

            }

            @Override
            public void onAnimationEnd(Animator animator) {
                // When the last choice was removed, the top block and tabs come back as the panel
                // finishes closing.
                if (selectedList.isEmpty()) {
                    topLL.setVisibility(View.VISIBLE);
                    destinationTL.setVisibility(View.VISIBLE);
                }
                selectedRL.setVisibility(View.INVISIBLE);
            }

            @Override
            public void onAnimationCancel(Animator animator) {

            }

            @Override
            public void onAnimationRepeat(Animator animator) {

            }
        });


    }

    /**
     * 检测搜索框内容变化
     */
    @Override
    public void onTextChanged(CharSequence charSequence, int start, int before, int count) {
        // Empty text restores browsing: the all-destinations layer, plus the top block when
        // nothing is chosen and the tabs when any exist. Any other text hides those and shows
        // either the results or the no-result text. The adapter gets the key word along with the
        // results.
        if ("".equals(charSequence.toString())) {
            allDestinationRL.setVisibility(View.VISIBLE);
            if (selectedList.isEmpty()) {
                topLL.setVisibility(View.VISIBLE);
            }
            if (!tabLayoutList.isEmpty()) {
                destinationTL.setVisibility(View.VISIBLE);
            }
            searchRV.setVisibility(View.GONE);
            noSearchResultTV.setVisibility(View.GONE);
            clearIV.setVisibility(View.GONE);
        } else {
            allDestinationRL.setVisibility(View.GONE);
            topLL.setVisibility(View.GONE);
            destinationTL.setVisibility(View.GONE);
            getSearchResultList(charSequence.toString());
            if (searchResultList.isEmpty()) {
                noSearchResultTV.setVisibility(View.VISIBLE);
                searchRV.setVisibility(View.GONE);
            } else {
                noSearchResultTV.setVisibility(View.GONE);
                searchRV.setVisibility(View.VISIBLE);
            }
            searchAdapter.setKeyWord(charSequence.toString());
            searchAdapter.notifyDataSetChanged();
            clearIV.setVisibility(View.VISIBLE);
        }
    }

    @Override
    public void beforeTextChanged(CharSequence charSequence, int i, int i1, int i2) {

    }

    @Override
    public void afterTextChanged(Editable editable) {

    }

    /**
     * 获取搜索结果
     */
    private void getSearchResultList(String key) {
        // Case-insensitive prefix match on the name: "par" finds "Paris" but not "Comparison". A
        // place whose own name matches is added and its aliases are skipped.
        key = key.toLowerCase();
        searchResultList.clear();
        for (TourBean tourBean : allDataList) {
            if (tourBean.getName().toLowerCase().indexOf(key) == 0) {
                //比对名字，符合条件添加
                searchResultList.add(tourBean);
                continue;
            }

            List<TourBean> aliasBans = tourBean.getAliases();
            if (aliasBans == null) {
                continue;
            }
            // Alias display names come from their label. Aliases with no alpha inherit tier, type
            // and parent id from their place and get an alpha from their name: the first character
            // in Chinese, a computed alpha otherwise. The filled-in beans are the same objects
            // later added to the selection.
            for(TourBean t : aliasBans){
                t.setName(t.getLabel());
            }
            for (TourBean subTourBean : aliasBans) {
                String name = subTourBean.getName().toLowerCase();
                int indexSub = name.indexOf(key);
                if (TextUtils.isEmpty(subTourBean.getAlpha())) {
                    subTourBean.setTier(tourBean.getTier());
                    subTourBean.setType(tourBean.getType());
                    if(LanguageUtils.isChinese())
                    subTourBean.setAlpha(PinYinUtil.getFirstChar(subTourBean.getName()));
                    else
                    subTourBean.setAlpha(PinYinUtil.getAlpha(subTourBean.getName()));
                    subTourBean.setParent_id(tourBean.getParent_id());
                }

                if (indexSub == 0) {
                    //比对名字，符合条件添加
                    searchResultList.add(subTourBean);
                }
            }


        }

        //类型为5的结果排在最后
        Collections.sort(searchResultList, new Comparator<TourBean>() {
            @Override
            public int compare(TourBean tourBean, TourBean t1) {
                if (tourBean.getType() == 5) {
                    return t1.getType() == 5
                            ? 0 : 1;
                } else {
                    return t1.getType() == 5
                            ? -1 : 0;
                }
            }
        });


    }

    /**
     * Explains that location permission is needed. Cancel closes the screen; Settings opens this
     * app's settings page and waits for the return in onActivityResult. The dialog cannot be
     * dismissed without a choice.
     */
    private void AskForPermission() {

        AlertDialog.Builder builder = new AlertDialog.Builder(this);
        builder.setTitle("Info");
        builder.setMessage(CompanyConfig.getAppName()
                + "needs permission to use your Location,you can change this in app's settings");
        builder.setNegativeButton("CANCEL", (dialogInterface, i) -> {
            finish();
        });

        builder.setPositiveButton("SETTING", (dialogInterface, i) -> {
            Intent intentOpen = new Intent(Settings.ACTION_APPLICATION_DETAILS_SETTINGS);
            intentOpen.setData(Uri.parse("package:" + getPackageName()));
            startActivityForResult(intentOpen, PERMISSION_START_ACTIVITY_REQUEST);
        });
        builder.setCancelable(false);
        builder.create().show();

    }

    @Override
    public void updateProgress(int state, String text, boolean complete) {
        // State 1 shows the locating spinner and blocks taps. State 2 shows the text, which is
        // tappable only when complete, and looks for an exact name match. State 3 shows the
        // not-available message.
        if (state == 1) {
            currentLocationTV.setText(getString(R.string.Locating));
            currentProgressBar.setVisibility(View.VISIBLE);
            currentLocationItemLL.setClickable(false);
        } else if (state == 2) {
            if (!complete) {
                currentLocationTV.setTextColor(getResources().getColor(R.color.grey_medium));
                currentLocationItemLL.setClickable(false);
            } else {
                currentLocationTV.setTextColor(getResources().getColor(R.color.black));
                currentLocationItemLL.setClickable(true);
            }
            currentLocationTV.setText(text);
            currentProgressBar.setVisibility(View.GONE);
            // Scans the whole list without stopping, so if names repeat, the last match is kept.
            for (int i = 0; i < allDataList.size(); i++) {
                if (allDataList.get(i).getName().equals(text)) {
                    locationTourBean = allDataList.get(i);
                }
            }
        } else if (state == 3) {
            currentLocationItemLL.setClickable(false);
            currentLocationTV.setText(getString(R.string.geocode_not_available));
            currentProgressBar.setVisibility(View.GONE);
        }
    }

    @Override
    public void onDeleteDone() {
        // Runs after the presenter has deleted the stored recent picks, and hides the now empty
        // block.
        recentList.clear();
        recentAdapter.notifyDataSetChanged();
        recentLL.setVisibility(View.GONE);
    }


    @Override
    public void onTouchingLetterChanged(String s) {
        // Letters that are not in the current list scroll to the top.
        Integer position = alphaIndexer.get(s);
        if (position == null) {
            position = 0;
        }
        destinationRV.scrollToPosition(position);
    }

    @Override
    public void onTabSelected(TabLayout.Tab tab) {
        // Selecting a tab makes its sub-list the content and remembers the tab name, so later
        // rebuilds of the tab bar reselect it.
        if (isUILoadOver) {
            TourBean tab1 = tabLayoutList.get(tab.getPosition());
            currentList = contentMap.get(tab1.getId());
            currentTabName = tab1.getName();
            resetContentView();
        }
    }

    @Override
    public void onTabUnselected(TabLayout.Tab tab) {

    }

    @Override
    public void onTabReselected(TabLayout.Tab tab) {

    }

    @Override
    public void afterMatchTour() {
        // Clears both cached maps so that afterSortData refills them. It then re-sorts the
        // destination list that TourDataManager now holds, which rebuilds tabs and content.
        TourDataManager tourDataManager = TourDataManager.getInstance();
        tourDataManager.getDepartureDataMap().clear();
        tourDataManager.getDestinationsDataMap().clear();

        mPresenter.sortData(tourDataManager.getDestinationsList());
    }


    /**
     * 点击目的地（点击改变records和业务数据，并发送网络请求）
     */
    public void onDestinationClick(TourBean clickTourBean, View animationView) {

        // Guards against double selection by name. A chosen item without a name shows an error
        // toast, reports its id and parent id, and cancels the click.
        for (TourBean selectedTour : selectedList) {
            if (selectedTour.getName() == null) {
                ToastUtil.showShortToast(getString(R.string.error_msg));
                MatomoManager.get().uploadErrorByService("onDestinationClick:bean:" + selectedTour.getId()
                        + "  ParentId: " + (selectedTour.getParent_id() != null ? selectedTour.getParent_id() : "null"));
                return;
            }

            if (clickTourBean.getName().equals(selectedTour.getName())) {
                //当前已经选过目的地，点击不做任何响应
                return;
            }
        }

        isDataChange = true;
        // Departure mode selects one place and closes. A new name is stored as the selected Place;
        // picking the current one only adds "notChanged" to the result. Either way the result code
        // is 2576.
        if (SELECT_DEPARTURE_MODE.equals(selectMode)) {
            Intent intent = new Intent();
            TourSearchData data = TourSearchData.getInstance();
            if (data.getSelectedDepartPalce() == null
                    || !clickTourBean.getName().equals(data.getSelectedDepartPalce().getPlaceName())) {
                data.setSelectedDepartPalce(new Place(clickTourBean.getName(), clickTourBean.getId()));
            } else {
                Bundle bundle = new Bundle();
                bundle.putSerializable("changeState", "notChanged");
                intent.putExtras(bundle);
            }
            setResult(2576, intent);
            finish();
            return;
        } else {
            // A destination id may join several ids with "/": "12/34" adds the beans for 12 and
            // 34. Each is looked up in the full tour map, and one with the same name as an
            // existing choice is skipped. Ids not found there are searched among the aliases of
            // every place in allDataList.
            String[] idArray = clickTourBean.getId().split("/");
            for (String id : idArray) {
                TourBean tourBean = (TourBean) TourDataManager.getInstance().getAllTourMap().get(id);
                if (tourBean != null) {
                    boolean isTourInSelectedListExist = false;
                    for (TourBean selectedTourBean : selectedList) {
                        if (selectedTourBean.getName().equals(tourBean.getName())) {
                            isTourInSelectedListExist = true;
                            break;
                        }
                    }
                    if (!isTourInSelectedListExist) {
                        selectedList.add(tourBean);
                    }
                } else {
                    for (TourBean tb : allDataList) {
                        List<TourBean> arr = tb.getAliases();
                        if (arr != null) {
                            for (TourBean b : arr) {
                                if (b.getId().equals(id)) {
                                    selectedList.add(b);
                                }
                            }
                        }
                    }
                }
            }
            // The list is resized before the adapter is refreshed, so that more than six choices
            // take the fixed height.
            resetSelectRVHeight();

            selectAdapter.notifyDataSetChanged();

            // Flies a 16dp dot from the tapped item to the count label. Window positions are
            // turned into coordinates inside rootFL. Example: item (40,600), root (0,80), count
            // (300,1200) give start (40,520) and end (300,1120). The control point (300,520), at
            // the end's x and the start's y, bends the curve sideways first and then down.
            if (animationView != null) {

                //获取动画启动view的在屏幕上的位置，存放到数组中
                int[] currentLocation = new int[2];
                int[] rootLocation = new int[2];
                int[] numLocation = new int[2];
                animationView.getLocationInWindow(currentLocation);
                rootFL.getLocationInWindow(rootLocation);
                numTV.getLocationInWindow(numLocation);

                //目的地动画容器
                BezierCurveImageView animImageView = new BezierCurveImageView(this);
                animImageView.setImageResource(R.drawable.shape_blue_point);

                animImageView.setX(currentLocation[0] - rootLocation[0]);
                animImageView.setY(currentLocation[1] - rootLocation[1]);

                rootFL.addView(animImageView);

                final int startSize = UIUtil.dip2px(this, 16);

                animImageView.setLayoutParams(new FrameLayout.LayoutParams(startSize, startSize));

                PointF startF = new PointF();
                PointF endF = new PointF();
                PointF controllerF = new PointF();

                startF.x = currentLocation[0] - rootLocation[0];
                startF.y = currentLocation[1] - rootLocation[1];

                endF.x = numLocation[0] - rootLocation[0];
                endF.y = numLocation[1] - rootLocation[1];

                controllerF.x = endF.x;
                controllerF.y = startF.y;

                ObjectAnimator animator = ObjectAnimator.ofObject(animImageView
                        , "mPointF", new BezierCurveImageView.PointFTypeEvaluator(controllerF), startF, endF);
                animator.setDuration(400);

                animator.addListener(new Animator.AnimatorListener() {
                    @Override
                    public void onAnimationStart(Animator animation) {

                    }

                    @Override
                    public void onAnimationEnd(Animator animation) {
                        //曲线运动结束时，移除动画view，隐藏顶部布局并更新已选数量
                        rootFL.removeView(animImageView);
                        topLL.setVisibility(View.GONE);

                        String numStr = String.valueOf(selectedList.size());
                        selectNumTV.setText(numStr);
                        numTV.setText(numStr);


                        //已选目的地数字加载生长动画
                        AnimatorSet growAnimationSet = new AnimatorSet();
                        ObjectAnimator animationScaleX = ObjectAnimator.ofFloat(numTV, "scaleX", 1.0f, 1.5f, 1.0f);
                        ObjectAnimator animationScaleY = ObjectAnimator.ofFloat(numTV, "scaleY", 1.0f, 1.5f, 1.0f);
                        growAnimationSet.setDuration(800);
                        growAnimationSet.setInterpolator(new DecelerateInterpolator());
                        growAnimationSet.play(animationScaleX).with(animationScaleY);
                        growAnimationSet.start();

                    }

                    @Override
                    public void onAnimationCancel(Animator animation) {

                    }

                    @Override
                    public void onAnimationRepeat(Animator animation) {

                    }
                });
                animator.start();
            } else {
                // With no source view to fly from, the top block hides and the counts update and
                // pulse at once.
                topLL.setVisibility(View.GONE);

                String numStr = String.valueOf(selectedList.size());
                selectNumTV.setText(numStr);
                numTV.setText(numStr);


                //已选目的地数字加载生长动画
                AnimatorSet growAnimationSet = new AnimatorSet();
                ObjectAnimator animationScaleX = ObjectAnimator.ofFloat(numTV, "scaleX", 1.0f, 1.5f, 1.0f);
                ObjectAnimator animationScaleY = ObjectAnimator.ofFloat(numTV, "scaleY", 1.0f, 1.5f, 1.0f);
                growAnimationSet.setDuration(800);
                growAnimationSet.setInterpolator(new DecelerateInterpolator());
                growAnimationSet.play(animationScaleX).with(animationScaleY);
                growAnimationSet.start();
            }

            // Every destination added through this path is followed by matching against the full
            // selection.
            mPresenter.requestMatchTour(selectedList);

        }
    }

    /**
     * 选择数量超过6个后列表固定高度270dp，否则高度自适应
     */
    private void resetSelectRVHeight() {
        // More than six choices fix the list at 270dp so that it scrolls; six or fewer wrap the
        // content.
        ViewGroup.LayoutParams params = selectedRV.getLayoutParams();
        if (selectedList.size() > 6) {
            params.height = UIUtil.dip2px(this, 270);
        } else {
            params.height = ViewGroup.LayoutParams.WRAP_CONTENT;
            selectedRV.setLayoutParams(params);
        }
    }

    @Override
    protected void onDestroy() {
        super.onDestroy();
        // Unregisters the location receiver if one was registered.
        if (mReceiver != null) {
            unregisterReceiver(mReceiver);
        }
    }


    private LocationReceiver mReceiver;

    /**
     * Any broadcast it receives asks the presenter to refresh the location shown by this screen.
     */
    public class LocationReceiver extends BroadcastReceiver {
        @Override
        public void onReceive(Context context, Intent intent) {
            mPresenter.refreshLocation(DestinationSearchActivity.this);
        }
    }

    @Override
    protected void onActivityResult(int requestCode, int resultCode, Intent data) {
        super.onActivityResult(requestCode, resultCode, data);
        if (requestCode == PERMISSION_START_ACTIVITY_REQUEST) {
            // On return from settings, a granted coarse location permission starts the location
            // service if it is not already running. A refusal closes the screen.
            if (mRxPermissions.isGranted(Manifest.permission.ACCESS_COARSE_LOCATION)) {
                if (!Utils.isServiceExisted(this, "LocationService")) {
                    startService(new Intent(this, LocationService.class));
                }
            } else {
                finish();
            }
        }
    }

    @Override
    protected void changeSoftInputMode() {
        //键盘弹出时平移窗口
        getWindow().setSoftInputMode(WindowManager.LayoutParams.SOFT_INPUT_ADJUST_PAN);
    }

    @Override
    public boolean onKeyDown(int keyCode, KeyEvent event) {
        // The back key restores the destination snapshot just as cancel does, then lets the base
        // class handle the key as usual.
        if (keyCode == KeyEvent.KEYCODE_BACK && SELECT_DESTINATION_MODE.equals(selectMode)) {
            TourDataManager.getInstance().pasteCurrentData();
        }
        return super.onKeyDown(keyCode, event);
    }
}
