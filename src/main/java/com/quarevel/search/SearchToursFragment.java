/*
 * Presents a tour search form where the user picks destinations, a departure city, durations,
 * start dates and keywords, all held in the shared TourSearchData singleton, and shows how many
 * tours match. Every change goes through doTask: with no parameter set it resets TourDataManager's
 * current data and redraws, otherwise searchMatchingTour sends the parameters, rebuilds the
 * destination and departure candidate lists from the reply, stores the matched total and redraws
 * with setUI. Picker screens are started for a result, and their answers come back through
 * onActivityResult into doTask or setUI. A layout listener on the window's decor view tracks the
 * soft keyboard and stores the typed keywords when it closes. The newInstance flag decides whether
 * the shared search state is discarded at creation and again at destroy.
 */
package com.quarevel.search;

import android.content.Context;
import android.content.Intent;
import android.graphics.Rect;
import android.graphics.drawable.Drawable;
import android.os.Bundle;
import android.text.TextUtils;
import android.view.Gravity;
import android.view.KeyEvent;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.view.inputmethod.EditorInfo;
import android.view.inputmethod.InputMethodManager;
import android.widget.Button;
import android.widget.EditText;
import android.widget.ImageView;
import android.widget.RelativeLayout;
import android.widget.ScrollView;
import android.widget.TextView;

import butterknife.BindView;
import butterknife.ButterKnife;

import com.google.gson.JsonArray;
import com.google.gson.JsonElement;
import com.google.gson.JsonObject;
import com.galvalix.common.activity.CommonWebViewActivity;
import com.galvalix.common.activity.CompanyBaseActivity;
import com.galvalix.common.api.RetrofitManager;
import com.galvalix.common.api.ServerManager;
import com.galvalix.common.fragment.BaseFragment;
import com.galvalix.common.utils.DateProcessor;
import com.galvalix.common.utils.ToastUtil;
import com.galvalix.common.utils.UIUtil;
import com.mikepenz.fontawesome_typeface_library.FontAwesome;
import com.mikepenz.google_material_typeface_library.GoogleMaterial;
import com.quarevel.api.TTApiService;
import com.quarevel.entry.CopyOfTourSearchDate;
import com.quarevel.entry.TourBean;
import com.quarevel.entry.TourDataManager;
import com.quarevel.entry.TourSearchData;
import com.quarevel.main.R;
import com.quarevel.main.StartDateSelectActivity;
import com.quarevel.main.TourSearchResultActivity;
import com.quarevel.mvp.destination.DestinationSearchActivity;
import com.quarevel.tools.AppTools;
import com.quarevel.tools.DrawableTools;

import io.reactivex.Observer;
import io.reactivex.android.schedulers.AndroidSchedulers;
import io.reactivex.disposables.Disposable;
import io.reactivex.schedulers.Schedulers;

import java.io.UnsupportedEncodingException;
import java.net.URLEncoder;
import java.util.LinkedHashMap;
import java.util.List;
import java.util.Map;

/**
 * Acts as its own click and editor-action listener, so every row, close icon, button and the
 * keywords field registered in initView is dispatched through the single switch in onClick.
 */
public class SearchToursFragment extends BaseFragment implements View.OnClickListener, TextView.OnEditorActionListener {
    /**
     * Request codes for the picker screens; onActivityResult only matches on them when the result
     * code is 2576.
     */
    public static final int DEST_REQUEST_CODE = 101;
    public static final int DEPART_REQUEST_CODE = 102;
    public static final int STARTDATE_REQUEST_CODE = 104;
    /**
     * Anchor for the duration popup, which is shown at its bottom edge.
     */
    @BindView(R.id.sp_sv_1)
    ScrollView scrollView;
    @BindView(R.id.pic_map)
    ImageView departureCityIV;
    @BindView(R.id.pic_start_date)
    ImageView startDateIV;
    @BindView(R.id.pic_map_to)
    ImageView destinationIV;
    @BindView(R.id.pic_duration)
    ImageView durationIV;
    @BindView(R.id.sp_start_dates)
    TextView startDatesTextTV;
    @BindView(R.id.sp_tv_dest)
    TextView destinationTextTV;
    @BindView(R.id.sp_tv_depart)
    TextView departureCityTextTV;
    @BindView(R.id.sp_tv_duration)
    TextView durationTextTV;
    @BindView(R.id.fragment_search_tours_start_dates_rl)
    RelativeLayout startDatesRL;
    @BindView(R.id.fragment_search_tours_destination_rl)
    RelativeLayout destinationRL;
    @BindView(R.id.fragment_search_tours_departure_rl)
    RelativeLayout departureRL;
    @BindView(R.id.sp_lay_duration)
    RelativeLayout durationRL;
    @BindView(R.id.fragment_search_tours_destination_close_iv)
    ImageView destinationCloseIV;
    @BindView(R.id.fragment_search_tours_departure_close_iv)
    ImageView departureCloseIV;
    @BindView(R.id.fragment_search_tours_duration_close_iv)
    ImageView durationCloseIV;
    @BindView(R.id.fragment_search_tours_dates_close_iv)
    ImageView startDatesCloseIV;
    @BindView(R.id.fragment_search_tours_keywords_close_iv)
    ImageView keywordsCloseIV;
    @BindView(R.id.sp_btn_search)
    Button searchBtn;
    /**
     * Shows the matched count built in setVisibilityOfMatchedNumberRow; it is blanked when no
     * parameter is set or when the search request fails.
     */
    @BindView(com.galvalix.common.R.id.matches)
    TextView matchesTV;
    /**
     * Its text only reaches TourSearchData when the keyboard-closed branch of the layout listener
     * finds it different from the stored keywords.
     */
    @BindView(R.id.fragment_search_tours_keywords_et)
    EditText keywordsET;
    @BindView(R.id.pic_keys)
    ImageView keywordsIV;
    
    @BindView(R.id.tv_dur)
    TextView durationTitleTV;
    @BindView(R.id.tv_from)
    TextView departureTitleTV;
    @BindView(R.id.tv_to)
    TextView destinationTitleTV;
    @BindView(R.id.tv_start_dates)
    TextView startDatesTitleTV;
    
    
    /**
     * hasSearch comes from the newInstance argument in initData; when false the shared search data
     * is wiped at creation and again in onDestroy. isFirstResume makes the layout listener skip
     * its first callback and is set back to true when that listener is removed.
     */
    private boolean hasSearch, isFirstResume = true;
    /**
     * Created on the first tap of the duration row and then reused; the duration close icon calls
     * clearData on it.
     */
    private DurationSelectWindow durationSelectWindow;
    /**
     * Kept so onDestroyView can remove it from the decor view; a non-null value also tells
     * onResume that it is already registered.
     */
    private View.OnLayoutChangeListener keyboardLayoutListener;
    
    /**
     * The flag is stored under the key isWebViewToTours; true keeps the existing TourSearchData
     * and applies it at once through doTask, false starts from an empty search.
     */
    public static SearchToursFragment newInstance(boolean hasSearch) {
        Bundle args = new Bundle();
        args.putBoolean("isWebViewToTours", hasSearch);
        SearchToursFragment fragment = new SearchToursFragment();
        fragment.setArguments(args);
        return fragment;
    }
    
    @Override
    public View onCreateView(LayoutInflater inflater, ViewGroup container, Bundle savedInstanceState) {
        View root = inflater.inflate(R.layout.fragment_search_tours, container, false);
        // Binding must come before initView and initData, since both touch the bound views and
        // initData may start a request whose callbacks update them.
        ButterKnife.bind(this, root);
        initView();
        initData();
        return root;
    }
    
    /**
     * All five icons share one gray color and a 20dp size converted to pixels. The keywords cursor
     * starts hidden; it is shown only when the field itself is tapped and hidden again when any
     * row is opened.
     */
    private void initView() {
        int color = getResources().getColor(R.color.gray_pic);
        int imageSize = UIUtil.dip2px(getContext(), 20.0F);
        Drawable destinationDrawable = DrawableTools.getIconsDrawable(getContext(), GoogleMaterial.Icon.gmd_place, color, imageSize);
        destinationIV.setImageDrawable(destinationDrawable);
        Drawable departureDrawable = DrawableTools.getIconsDrawable(getContext(), FontAwesome.Icon.faw_location_arrow, color, imageSize);
        departureCityIV.setImageDrawable(departureDrawable);
        Drawable durationDrawable = DrawableTools.getIconsDrawable(getContext(), GoogleMaterial.Icon.gmd_access_alarm, color, imageSize);
        durationIV.setImageDrawable(durationDrawable);
        Drawable startDatesDrawable = DrawableTools.getIconsDrawable(getContext(), FontAwesome.Icon.faw_calendar, color, imageSize);
        startDateIV.setImageDrawable(startDatesDrawable);
        Drawable keywordsDrawable = DrawableTools.getIconsDrawable(getContext(), GoogleMaterial.Icon.gmd_sms, color, imageSize);
        keywordsIV.setImageDrawable(keywordsDrawable);
        destinationCloseIV.setOnClickListener(this);
        departureCloseIV.setOnClickListener(this);
        durationCloseIV.setOnClickListener(this);
        startDatesCloseIV.setOnClickListener(this);
        keywordsCloseIV.setOnClickListener(this);
        destinationRL.setOnClickListener(this);
        departureRL.setOnClickListener(this);
        durationRL.setOnClickListener(this);
        startDatesRL.setOnClickListener(this);
        searchBtn.setOnClickListener(this);
        keywordsET.setOnClickListener(this);
        keywordsET.setOnEditorActionListener(this);
        keywordsET.setCursorVisible(false);
    }
    
    /**
     * The tour data load always starts first; then either the shared search data is destroyed for
     * a fresh search, or the existing parameters are applied with doTask. Arguments must have been
     * set by newInstance for getArguments to return a bundle here.
     */
    private void initData() {
        hasSearch = getArguments().getBoolean("isWebViewToTours", false);
        initSearchData();
        if (!hasSearch) {
            TourSearchData.destroy();
        } else {//如果是webView过来的，需要处理数据
            doTask();
        }
    }
    
    /**
     * Shows the busy state, then asks TourDataManager for the tour data, passing asynTaskComplete
     * as the callback that ends that state.
     */
    private void initSearchData() {
        asynTaskBeforeSend();
        TourDataManager.getInstance().requestTourData(getActivity(), this::asynTaskComplete);
    }
    
    /**
     * Any result code other than 2576 leaves the form untouched. A changeState extra equal to
     * notChanged skips the refresh. A destination result only redraws through setUI, while
     * departure and start-date results go through doTask and may query the server.
     */
    @Override
    public void onActivityResult(int requestCode, int resultCode, Intent data) {
        if (resultCode == 2576) {
            switch (requestCode) {
                case DEST_REQUEST_CODE:
                    if (!"notChanged".equals(data.getStringExtra("changeState"))) {
                        setUI();
                    }
                    break;
                case DEPART_REQUEST_CODE:
                    if (!"notChanged".equals(data.getSerializableExtra("changeState"))) {
                        doTask();
                    }
                    break;
                case STARTDATE_REQUEST_CODE:
                    if (!"notChanged".equals(data.getSerializableExtra("changeState"))) {
                        doTask();
                    }
                    break;
                default:
                    break;
            }
        }
    }
    
    /**
     * Shared refresh after any parameter change. With no parameter set there is nothing to match,
     * so no request is sent and setUI runs at once; otherwise setUI runs later from the search
     * reply.
     */
    private void doTask() {
        if (TourSearchData.getInstance().isParamEmpty()) {
            TourDataManager.getInstance().resetCurrentData();//这里需要重置当前的数据源，因为搜索后，可能会改动map数据
            setUI();
        } else {
            searchMatchingTour();
        }
    }
    
    /**
     * Adds hideComingSoonProduct=1 to the parameter map before sending. The request runs on the io
     * scheduler and its callbacks on the main thread, so the handlers below can touch views
     * directly; the Disposable is passed to the inherited addDisposable.
     */
    private void searchMatchingTour() {
        asynTaskBeforeSend();
        LinkedHashMap<String, String> paramsMap = TourSearchData.getInstance().getParamMap();
        paramsMap.put("hideComingSoonProduct", "1");
        RetrofitManager.getInstance().getRetrofit().create(TTApiService.class)
                .searchMatchingTour(paramsMap).subscribeOn(Schedulers.io())
                .observeOn(AndroidSchedulers.mainThread()).subscribe(new Observer<JsonArray>() {
            @Override
            public void onSubscribe(Disposable d) {
                addDisposable(d);
            }
            
            @Override
            public void onNext(JsonArray jsonArray) {
                TourSearchData tourSearchData = TourSearchData.getInstance();
                JsonObject jsonObject = jsonArray.get(0).getAsJsonObject();
                JsonObject attractions = jsonObject.get("attractions").getAsJsonObject();
                JsonObject destinations = jsonObject.get("destinations").getAsJsonObject();
                JsonObject regions = jsonObject.get("regions").getAsJsonObject();
                JsonObject departure = jsonObject.get("departure").getAsJsonObject();
                JsonObject otherDatas = jsonObject.get("otherDatas").getAsJsonObject();
                // Both candidate lists are taken from TourDataManager and are cleared and refilled
                // in place rather than replaced.
                Map<String, TourBean> allTourMap = TourDataManager.getInstance().getAllTourMap();
                List<TourBean> destinationsList = TourDataManager.getInstance().getDestinationsList();
                destinationsList.clear();
                TourBean tourBean;
                //景点的对象也用destination对象来表示，因为只需要显示名字就行了，先讲景点过来，在把国家，洲放在后面
                for (Map.Entry<String, JsonElement> entry : attractions.entrySet()) {
                    tourBean = allTourMap.get(entry.getKey());
                    if (tourBean == null) {
                        continue;
                    }
                    destinationsList.add(tourBean);
                }
                //国家
                for (Map.Entry<String, JsonElement> entry : destinations.entrySet()) {
                    tourBean = allTourMap.get(entry.getKey());
                    if (tourBean == null) {
                        continue;
                    }
                    destinationsList.add(tourBean);
                }
                //洲
                for (Map.Entry<String, JsonElement> entry : regions.entrySet()) {
                    tourBean = allTourMap.get(entry.getKey());
                    if (tourBean == null) {
                        continue;
                    }
                    destinationsList.add(tourBean);
                }
                //更新departure
                List<TourBean> departureList = TourDataManager.getInstance().getDepartureList();
                departureList.clear();
                for (Map.Entry<String, JsonElement> entry : departure.entrySet()) {
                    tourBean = allTourMap.get(entry.getKey());
                    if (tourBean == null) {
                        continue;
                    }
                    departureList.add(tourBean);
                }
                //并且剔除掉已选择的选录
                Map<String, String> selectedDestsMap = TourSearchData.getInstance().getSelectedDestsMap();
                // For each selected id only the first list entry with that id is removed, and the
                // break leaves the inner loop right after the removal. Example: selected ids A and
                // B against the list [A, C, B] leave [C].
                if (!selectedDestsMap.isEmpty()) {
                    for (String id : selectedDestsMap.keySet()) {
                        for (TourBean t : destinationsList) {
                            if (id.equals(t.getId())) {
                                destinationsList.remove(t);
                                break;
                            }
                        }
                    }
                }
                // The departure list is filtered the same way: the first entry whose id equals the
                // selected place's id is removed.
                if (tourSearchData.getSelectedDepartPalce() != null) {
                    for (TourBean tb : departureList) {
                        if (tb.getId().equals(tourSearchData.getSelectedDepartPalce().getPlaceID())) {
                            departureList.remove(tb);
                            break;
                        }
                    }
                }
                //重置当前map数据
                TourDataManager.getInstance().getDestinationsDataMap().clear();
                TourDataManager.getInstance().getParentList().clear();
                TourDataManager.getInstance().getDepartureDataMap().clear();
                //设置匹配tours数量
                tourSearchData.setMatchedTotal(otherDatas.get("total").getAsString());
                setUI();
            }
            
            @Override
            public void onError(Throwable e) {
                ToastUtil.showShortCenterToast(getString(com.galvalix.common.R.string.can_not_update));
                asynTaskComplete();
                matchesTV.setText("");
                TourSearchData.getInstance().setMatchedTotal("0");
            }
            
            @Override
            public void onComplete() {
                asynTaskComplete();
            }
        });
    }
    
    /**
     * Redraws every row from TourSearchData alone and sends no request, so it can follow any
     * change. It also overwrites the keywords field with the stored keywords.
     */
    public void setUI() {
        TourSearchData copyOfTourSearchDate = TourSearchData.getInstance();
        //设置目的地，去点后面的 / 和空格
        if (copyOfTourSearchDate.getSelectedDestsMap().isEmpty()) {
            destinationTextTV.setText("");
            destinationCloseIV.setVisibility(View.INVISIBLE);
        } else {
            // Joins the selected names in the map's iteration order and strips the last three
            // characters. Example: Paris and Rome give "Paris / Rome / ", shown as "Paris / Rome".
            StringBuilder stringBuilder = new StringBuilder();
            for (String itemName : copyOfTourSearchDate.getSelectedDestsMap().values()) {
                stringBuilder.append(itemName).append(" / ");
            }
            destinationTextTV.setText(AppTools.removeLastCharacter(stringBuilder.toString(), 3));
            destinationCloseIV.setVisibility(View.VISIBLE);
        }
        //设置出发城市
        if (copyOfTourSearchDate.getSelectedDepartPalce() != null) {
            departureCityTextTV.setText(copyOfTourSearchDate.getSelectedDepartPalce().getPlaceName());
            departureCloseIV.setVisibility(View.VISIBLE);
        } else {
            departureCityTextTV.setText("");
            departureCloseIV.setVisibility(View.INVISIBLE);
        }
        setStartDates(copyOfTourSearchDate.getStartDates());
        setDurationDays();//天数
        setVisibilityOfMatchedNumberRow();//改变匹配数量
        setKeyWordsTips();//设置关键词
    }
    
    /**
     * When tools.isEmpty reports the string empty, the text is cleared and the close icon hidden.
     * Otherwise each semicolon-separated date is formatted with DateProcessor.formateDateToUs and
     * the parts are joined again with ";" and no space, so "a;b" shows as formatted a, ";",
     * formatted b.
     */
    public void setStartDates(String startDates) {
        if (tools.isEmpty(startDates)) {
            startDatesTextTV.setText("");
            startDatesCloseIV.setVisibility(View.INVISIBLE);
        } else {
            String[] dates = startDates.split(";");
            StringBuilder stringBuilder = new StringBuilder();
            stringBuilder.append(DateProcessor.formateDateToUs(dates[0], false));
            for (int i = 1; i < dates.length; i++) {
                stringBuilder.append(";").append(DateProcessor.formateDateToUs(dates[i], false));
            }
            startDatesTextTV.setText(stringBuilder.toString());
            startDatesCloseIV.setVisibility(View.VISIBLE);
        }
    }
    
    /**
     * The stored duration is either empty, the literal All (shown with the localized R.string.All)
     * or semicolon-separated day counts. getDuration must not return null, since isEmpty is called
     * on it directly.
     */
    private void setDurationDays() {
        String durationDays = TourSearchData.getInstance().getDuration();
        if (durationDays.isEmpty()) {
            durationCloseIV.setVisibility(View.INVISIBLE);
            durationTextTV.setText("");
        } else if ("All".equals(durationDays)) {
            durationCloseIV.setVisibility(View.VISIBLE);
            durationTextTV.setText(getString(R.string.All));
        } else {
            StringBuilder stringBuilder = new StringBuilder();
            String[] days = durationDays.split(";");
            for (String day : days) {
                // Only "1" uses the singular form. After the trailing "; " is removed, "1;3"
                // becomes "1 day; 3 days".
                stringBuilder.append(String.format("1".equals(day) ? "%s day" : "%s days", day)).append("; ");
            }
            durationCloseIV.setVisibility(View.VISIBLE);
            durationTextTV.setText(AppTools.removeLastCharacter(stringBuilder.toString(), 2));
        }
    }
    
    /**
     * The count row is blank whenever no parameter is set. Otherwise the total is put right before
     * the tours_matched string, which is looked up by name, with an empty total shown as 0; a
     * total of 12 gives "12" followed directly by that string, with no space added.
     */
    private void setVisibilityOfMatchedNumberRow() {
        TourSearchData copyOfTourSearchDate = TourSearchData.getInstance();
        if (copyOfTourSearchDate.isParamEmpty()) {
            matchesTV.setText("");
        } else {
            String tourBeMatched = CompanyBaseActivity.getResourcesStringByResId(getContext(), "tours_matched");
            if (TextUtils.isEmpty(copyOfTourSearchDate.getMatchedTotal())) {
                matchesTV.setText(String.format("%s%s", "0", tourBeMatched));
            } else {
                matchesTV.setText(String.format("%s%s", copyOfTourSearchDate.getMatchedTotal(), tourBeMatched));
            }
        }
    }
    
    /**
     * Replaces the field text with the stored keywords, so text typed but not yet stored by the
     * keyboard listener is lost on every redraw. This close icon is GONE rather than INVISIBLE,
     * unlike the other rows.
     */
    private void setKeyWordsTips() {
        String keyWords = TourSearchData.getInstance().getSelectedKeyWords();
        keywordsET.setText(keyWords);
        if (TextUtils.isEmpty(keyWords)) {
            keywordsCloseIV.setVisibility(View.GONE);
        } else {
            keywordsCloseIV.setVisibility(View.VISIBLE);
        }
    }
    
    /**
     * Close icons clear one parameter in TourSearchData and run doTask. Row taps are ignored while
     * isInputShow is true, so with the keyboard up a tap neither opens a picker nor hides the
     * keyboard.
     */
    @Override
    public void onClick(View v) {
        switch (v.getId()) {
            case R.id.fragment_search_tours_destination_close_iv:
                TourSearchData.getInstance().getSelectedDestsMap().clear();
                doTask();
                break;
            case R.id.fragment_search_tours_departure_close_iv:
                TourSearchData.getInstance().setSelectedDepartPalce(null);
                doTask();
                break;
            case R.id.fragment_search_tours_duration_close_iv:
                // clearData is called on the popup, if it has been created, together with clearing
                // the stored duration.
                TourSearchData.getInstance().setDuration("");
                if (durationSelectWindow != null) {
                    durationSelectWindow.clearData();
                }
                doTask();
                break;
            case R.id.fragment_search_tours_start_dates_rl:
                if (isInputShow) {
                    return;
                }
                keywordsET.setCursorVisible(false);
                Intent intent = new Intent(getActivity(), StartDateSelectActivity.class);
                intent.putExtra("choose_date_mode", 1);
                startActivityForResult(intent, STARTDATE_REQUEST_CODE);
                break;
            case R.id.fragment_search_tours_dates_close_iv:
                TourSearchData.getInstance().setStartDates("");
                doTask();
                break;
            case R.id.fragment_search_tours_destination_rl:
                if (isInputShow) {
                    return;
                }
                keywordsET.setCursorVisible(false);
                Intent destinationIntent = new Intent(getActivity(), DestinationSearchActivity.class);
                // Destination and departure both open DestinationSearchActivity; the SELECT_MODE
                // extra and the request code tell the two apart.
                destinationIntent.putExtra("SELECT_MODE", "DESTINATIONS");
                startActivityForResult(destinationIntent, DEST_REQUEST_CODE);
                break;
            case R.id.fragment_search_tours_departure_rl:
                if (isInputShow) {
                    return;
                }
                keywordsET.setCursorVisible(false);
                Intent departureIntent = new Intent(getActivity(), DestinationSearchActivity.class);
                departureIntent.putExtra("SELECT_MODE", "DEPARTURE");
                startActivityForResult(departureIntent, DEPART_REQUEST_CODE);
                break;
            case R.id.sp_lay_duration:
                if (isInputShow) {
                    return;
                }
                keywordsET.setCursorVisible(false);
                if (durationSelectWindow == null) {
                    durationSelectWindow = new DurationSelectWindow(getContext());
                    // The done listener is doTask, so confirming a duration runs the search again;
                    // it is set once, when the popup is created.
                    durationSelectWindow.setDoneListener(this::doTask);
                }
                durationSelectWindow.showAtLocation(scrollView, Gravity.BOTTOM, 0, 0);
                break;
            case R.id.sp_btn_search:
                // With the keyboard up, this tap only hides the keyboard and returns without
                // searching; storing the keywords is left to the layout listener.
                if (isInputShow) {
                    InputMethodManager imm = (InputMethodManager) v.getContext()
                            .getSystemService(Context.INPUT_METHOD_SERVICE);
                    if (imm != null && imm.isActive()) {
                        imm.hideSoftInputFromWindow(v.getApplicationWindowToken(), 0);
                    }
                    return;
                }
                keywordsET.setCursorVisible(false);
                TourSearchData copyOfTourSearchDate = TourSearchData.getInstance();
                // At least one of destinations, departure city or keywords is needed; duration and
                // start dates alone do not allow a search.
                if (tools.isEmpty(copyOfTourSearchDate.getSelectedDestsMap()) &&
                        copyOfTourSearchDate.getSelectedDepartPalce() == null && tools
                        .isEmpty(copyOfTourSearchDate.getSelectedKeyWords())) {
                    ToastUtil.showShortCenterToast(getString(R.string.no_destination_departure_tourcode));
                    return;
                }
                // Only an exact "0" blocks the search; any other total, including an empty one,
                // opens the results list, which searches with the shared search data.
                if ("0".equals(copyOfTourSearchDate.getMatchedTotal())) {
                    ToastUtil.showShortCenterToast(getString(R.string.no_match_travel));
                } else {
                    startActivity(new Intent(getActivity(), TourSearchResultActivity.class));
                }
                break;
            case R.id.fragment_search_tours_keywords_close_iv:
                // The field itself is emptied by setKeyWordsTips once doTask reaches setUI, either
                // at once on the empty-parameter path or after the search answers.
                TourSearchData.getInstance().setSelectedKeyWords("");
                doTask();
                break;
            case R.id.fragment_search_tours_keywords_et:
                // Tapping the field only shows the cursor; nothing is stored or searched until the
                // keyboard closes.
                keywordsET.setCursorVisible(true);
                break;
            default:
                break;
        }
    }
    
    @Override
    public void onDestroyView() {
        // The listener sits on the activity's decor view, which outlives this fragment's view, so
        // it is removed here. isFirstResume is reset so a new view skips its first layout callback
        // again, and nulling the field lets onResume register a fresh listener.
        if (keyboardLayoutListener != null) {
            getActivity().getWindow().getDecorView().removeOnLayoutChangeListener(keyboardLayoutListener);
            keyboardLayoutListener = null;
            isFirstResume = true;
        }
        super.onDestroyView();
    }
    
    @Override
    public void onDestroy() {
        super.onDestroy();
        if (!hasSearch) {//如果是第一次搜索，如果现在返回，则需要清除数据
            TourSearchData.destroy();
            CopyOfTourSearchDate.destroy();
            TourDataManager.getInstance().destroyCurrentData();
        }
    }
    
    @Override
    public boolean onEditorAction(TextView v, int actionId, KeyEvent event) {
        if (actionId == EditorInfo.IME_ACTION_SEARCH) {
            InputMethodManager imm = (InputMethodManager) v.getContext()
                    .getSystemService(Context.INPUT_METHOD_SERVICE);
            if (imm != null && imm.isActive()) {
                imm.hideSoftInputFromWindow(v.getApplicationWindowToken(), 0);
            }
            return true;
        }
        return false;
    }
    
    /**
     * Set only by the layout listener and true while the keyboard is judged open; while true, row
     * taps are ignored and the search button only hides the keyboard.
     */
    private boolean isInputShow = false;
    
    @Override
    public void onResume() {
        super.onResume();
        // Registers once per fragment view; the listener is removed when the view is destroyed.
        // The first layout pass is skipped, so the first callback never counts as a
        // keyboard change.
        if (keyboardLayoutListener == null) {//判断软键盘显示状态
            getActivity().getWindow().getDecorView()
                    .addOnLayoutChangeListener(keyboardLayoutListener = new View.OnLayoutChangeListener() {
                        @Override
                        public void onLayoutChange(View v, int left, int top, int right,
                                                   int bottom, int oldLeft, int oldTop,
                                                   int oldRight, int oldBottom) {
                            if (isFirstResume) {
                                isFirstResume = false;
                                return;
                            }
                            //获取View可见区域的bottom
                            Rect rect = new Rect();
                            getActivity().getWindow().getDecorView()
                                    .getWindowVisibleDisplayFrame(rect);
                            int daoHangHeight = getDaoHangHeight(getContext());
                            // The keyboard is judged closed when the decor bottom minus the
                            // navigation bar height does not exceed the visible frame's bottom.
                            // Example: bottom 1920, bar 144 and visible bottom 1776 give 0, so
                            // closed; if the visible bottom drops to 1000 the result is 776, so
                            // open. A zero bottom or oldBottom also counts as open.
                            if (bottom != 0 && oldBottom != 0 && (bottom - daoHangHeight - rect.bottom <= 0)) {
                                isInputShow = false;
                                TourSearchData copyOfTourSearchDate = TourSearchData.getInstance();
                                String searchKey = copyOfTourSearchDate.getSelectedKeyWords();
                                // The trimmed field text is compared with the stored keywords, and
                                // nothing happens when they match, so repeated layout passes while
                                // the keyboard is closed do not search again. A changed text is
                                // stored first, then searched with doTask.
                                String text = keywordsET.getText().toString().trim();
                                if (text.equals(searchKey)) {
                                    return;
                                } else {
                                    copyOfTourSearchDate.setSelectedKeyWords(text);//更新搜索数据
                                }
                                doTask();
                            } else {
                                isInputShow = true;
                            }
                        }
                    });
        }
    }
    
    // Height of the navigation bar, or 0 if the system reports none
    private int getDaoHangHeight(Context context) {
        int result = 0;
        int resourceId;
        // When the platform exposes the config_showNavigationBar resource, the
        // navigation_bar_height dimension from the android package is read as a pixel size.
        if (context.getResources()
                .getIdentifier("config_showNavigationBar", "bool", "android") != 0) {
            resourceId = context.getResources()
                    .getIdentifier("navigation_bar_height", "dimen", "android");
            result = context.getResources().getDimensionPixelSize(resourceId);
        }
        return result;
    }
    
    private String getSearchUrl() {
        StringBuilder urlBuilder = new StringBuilder();
        urlBuilder.append(ServerManager.getInstance().getBaseServer().getSearchServer())
                .append("/search/tour.do?");
        TourSearchData copyOfTourSearchDate = TourSearchData.getInstance();
        if (copyOfTourSearchDate.getSelectedDepartPalce() != null) {
            urlBuilder.append("dep_ids=").append(copyOfTourSearchDate.getSelectedDepartPalce().getPlaceID())
                    .append("&");
        }
        if (!tools.isEmpty(copyOfTourSearchDate.getSelectedDestsMap())) {
            urlBuilder.append("destinations=");
            for (String destId : copyOfTourSearchDate.getSelectedDestsMap().keySet()) {
                urlBuilder.append(destId).append(";");
            }
            urlBuilder.append("&");
        }
        if (!tools.isEmpty(copyOfTourSearchDate.getDuration())) {
            urlBuilder.append("duration=").append(copyOfTourSearchDate.getDuration()).append("&");
        }
        if (!tools.isEmpty(copyOfTourSearchDate.getStartDates())) {
            urlBuilder.append("start_dates=").append(copyOfTourSearchDate.getStartDates()).append("&");
        }
        if (!tools.isEmpty(copyOfTourSearchDate.getSelectedKeyWords())) {
            String keyWords = copyOfTourSearchDate.getSelectedKeyWords();
            try {
                keyWords = URLEncoder.encode(keyWords, "UTF-8");
            } catch (UnsupportedEncodingException e) {
                // keep the raw keywords
            }
            urlBuilder.append("keywords=").append(keyWords);
        }
        return urlBuilder.toString();
    }
}
