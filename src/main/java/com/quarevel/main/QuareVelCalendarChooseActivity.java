/*
 * Lets the user pick one departure date for a tour option from a month calendar and shows the
 * price table and remaining seats for that date. The date label and price info arrive as intent
 * extras: the label's entries supply the bookable dates, and each entry's price key picks a
 * ProductPrice. onCreate preselects the first checked entry, and initView builds the calendar,
 * decorators and price grid around it. Each tap goes through setSelectDate, which updates
 * selectOptionPosition and the detail panel, and is then passed on to the three selection and
 * price decorators. The title bar's check button returns the chosen entry index to the caller.
 */
package com.quarevel.main;

import android.content.Intent;
import android.graphics.Color;
import android.graphics.drawable.Drawable;
import android.os.Bundle;
import android.text.TextUtils;
import android.view.View;
import android.widget.LinearLayout;
import android.widget.TextView;

import androidx.recyclerview.widget.GridLayoutManager;
import androidx.recyclerview.widget.RecyclerView;

import butterknife.BindView;
import butterknife.ButterKnife;

import com.chad.library.adapter.base.BaseQuickAdapter;
import com.galvalix.common.adapter.DividerItemDecoration;
import com.galvalix.common.utils.DateUtils;
import com.galvalix.common.utils.DrawableTools;
import com.galvalix.common.utils.LanguageUtils;
import com.galvalix.common.utils.ToastUtil;
import com.galvalix.common.widget.BaseTitleBar;
import com.galvalix.common.widget.calendar.SelectedDecorator;
import com.mikepenz.material_design_iconic_typeface_library.MaterialDesignIconic;
import com.prolificinteractive.materialcalendarview.CalendarDay;
import com.prolificinteractive.materialcalendarview.DayViewDecorator;
import com.prolificinteractive.materialcalendarview.DayViewFacade;
import com.prolificinteractive.materialcalendarview.MaterialCalendarView;
import com.prolificinteractive.materialcalendarview.OnDateSelectedListener;
import com.prolificinteractive.materialcalendarview.format.ArrayWeekDayFormatter;
import com.prolificinteractive.materialcalendarview.format.MonthArrayTitleFormatter;
import com.quarevel.entry.xmlModel.Label;
import com.quarevel.entry.xmlModel.ProductPrice;
import com.quarevel.entry.xmlModel.TourOptionEntry;
import com.quarevel.entry.xmlModel.TourOptionsInfo;
import com.quarevel.tools.QuareVelTools;
import com.quarevel.widget.adapter.PriceCalenderAdapter;
import com.quarevel.widget.adapter.TakToursSingleSelectedDecorator;
import com.quarevel.widget.adapter.QuareVelPriceDecorator;
import com.aldenex.common.util.BaseInterface;
import com.aldenex.common.util.Utils;

import java.text.ParseException;
import java.util.ArrayList;
import java.util.Calendar;
import java.util.ConcurrentModificationException;
import java.util.HashMap;
import java.util.LinkedList;
import java.util.List;
import java.util.Map;

public class QuareVelCalendarChooseActivity extends BaseActivity implements OnDateSelectedListener {
    /**
     * Intent extra key whose string becomes the title bar text.
     */
    public static final String TITLE = "title";
    @BindView(R.id.activity_calendar_calendarView)
    MaterialCalendarView calendarView;
    @BindView(R.id.rv_price_calender)
    RecyclerView mRecyclerView;
    @BindView(R.id.tv_select_date)
    TextView tvSelectDate;
    @BindView(R.id.ll_price_detail)
    LinearLayout llPriceDetail;
    @BindView(R.id.tv_price_detail)
    TextView tvPriceDetail;

    @BindView(R.id.tv_inventory)
    TextView tvInventory;

    /**
     * Holds at most one day: the first checked entry found in onCreate. The same list is passed to
     * all three decorators and drives the initial selection.
     */
    private List<CalendarDay> defaultSelectDates = new ArrayList<>();
    private int tileWidth;
    private int tileHeight;
    private Label dateLabel;
    /**
     * Price tables taken from the TourOptionsInfo extra. Index 0 is the fallback for entries with
     * an empty price key and is also the grid's starting data.
     */
    private LinkedList<ProductPrice> productPrices;
    private QuareVelPriceDecorator priceDecorator;
    private SelectedDecorator selectedDecorator;
    private TakToursSingleSelectedDecorator singleSelectedDecorator;
    private PriceCalenderAdapter adapter;
    /**
     * Parsed entry dates in entry order; the first and last become the calendar's minimum and
     * maximum date.
     */
    private List<Calendar> calendarList = new ArrayList<>();

    /**
     * Index into dateLabel.getEntries() of the chosen date. -1 means nothing is chosen yet, and
     * the confirm button then refuses to close.
     */
    private int selectOptionPosition = -1;


    /**
     * Parses each entry value with DateUtils.sdf3 and keeps entry order. A value that fails to
     * parse is logged and skipped, so the list can be shorter than the entries, or empty.
     */
    private List<Calendar> getOptionCalenderList(Label dateLabel) {
        List<TourOptionEntry> entries = dateLabel.getEntries();
        List<Calendar> calendarList = new ArrayList<>();
        for (TourOptionEntry entry : entries) {

            try {
                Calendar calendar = Calendar.getInstance();
                calendar.setTime(DateUtils.sdf3.parse(entry.getValue()));
                calendarList.add(calendar);
            } catch (ParseException e) {
                e.printStackTrace();
            }
        }

        return calendarList;


    }

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_quarevel_calendar_choose);
        ButterKnife.bind(this);
        // Both extras must be present, because the label's entries and the info's prices are read
        // straight away.
        dateLabel = (Label) getIntent().getSerializableExtra("tour_option_label");
        productPrices = ((TourOptionsInfo) getIntent().getSerializableExtra("tour_options_Info")).getProductPrices();
        // Only the first checked entry is taken; the break ignores any later checked entries, and
        // the position stays -1 if none is checked.
        for (int i = 0; i < dateLabel.getEntries().size(); i++) {
            if (dateLabel.getEntries().get(i).isChecked()) {
                Calendar calendar = QuareVelTools.changeDateToCalendar(dateLabel.getEntries().get(i).getValue());
                defaultSelectDates.add(CalendarDay.from(calendar));
                selectOptionPosition = i;
                break;
            }
        }

        // initView relies on dateLabel, productPrices, defaultSelectDates and selectOptionPosition
        // being set above.
        initView();
    }


    private void initView() {
        Intent intent = getIntent();
        // The range set below reads the first and last items of this list. It therefore needs at
        // least one parsable entry and assumes the entries are in ascending date order.
        calendarList.addAll(getOptionCalenderList(dateLabel));
        createTitleBar(intent.getStringExtra(TITLE));
        setThemeMode();
        Drawable rightDrawable = DrawableTools.getIconsDrawable(mContext, MaterialDesignIconic.Icon.gmi_check, getResources().getColor(R.color.defaultWhite));
        rightDrawable.setBounds(0, 0, getResources().getDimensionPixelOffset(R.dimen.title_bar_drawable), getResources().getDimensionPixelOffset(R.dimen.title_bar_drawable));
        titleBar.setRightImageDrawable(rightDrawable);

        titleBar.setOnTitleBarRightClickListener(new BaseTitleBar.OnTitleBarRightClickListener() {
            @Override
            public void onClick() {
                // With -1 only a toast is shown. Otherwise the index goes back under
                // OPTION_POSITION with result code 2576 and the screen closes.
                switch (selectOptionPosition) {
                    case -1:
                        ToastUtil.showLongToast(getString(R.string.please_departure_date));
                        break;
                    default:
                        Intent intent = new Intent();
                        intent.putExtra(TourOptionWebViewActivity.OPTION_POSITION, selectOptionPosition);
                        setResult(2576, intent);
                        finish();
                }
            }
        });
        titleBar.setOnTitleBarBackClickListener(() -> finish());

        tvPriceDetail.setText(getString(R.string.price_detail));


        // Each of the seven columns gets an equal share of the screen width minus 10 px, and tiles
        // are 1.2 times as tall. For example, 1080 px gives 1080 / 7 = 154, minus 10 = 144 wide,
        // and (int) 172.8 = 172 high.
        int calendarWidth = getResources().getDisplayMetrics().widthPixels / 7 - 10;
        tileWidth = calendarWidth;
        tileHeight = (int) (calendarWidth * 1.2);
        calendarView.setTileWidth(calendarWidth);
        calendarView.setTileHeight(tileHeight);
        calendarView.setShowOtherDates(MaterialCalendarView.SHOW_NONE);
        // 设置可选日期范围
        calendarView.state()
                .edit()
                .setMinimumDate(calendarList.get(0))
                .setMaximumDate(calendarList.get(calendarList.size() - 1))
                .commit();
        calendarView.setShowOtherDates(2);
        calendarView.setSelectionMode(MaterialCalendarView.SELECTION_MODE_SINGLE);


        // The price decorator also receives calendarList and the tile size. It is registered below
        // as the month-change listener as well.
        priceDecorator = new QuareVelPriceDecorator(QuareVelCalendarChooseActivity.this, dateLabel, productPrices, defaultSelectDates, tileHeight, tileWidth, calendarList);
        selectedDecorator = new SelectedDecorator(defaultSelectDates, tileHeight, tileWidth);
        singleSelectedDecorator = new TakToursSingleSelectedDecorator(defaultSelectDates, tileHeight, tileWidth);

        // DayDisableDecorator disables every day that has no matching entry, so only listed dates
        // can be tapped.
        calendarView.addDecorators(singleSelectedDecorator, selectedDecorator, priceDecorator, new DayDisableDecorator(dateLabel, productPrices));
        calendarView.setDateTextAppearance(R.style.calendar_date_text_transparent);

        calendarView.setOnMonthChangedListener(priceDecorator);
        calendarView.setOnDateChangedListener(this);
        try {
            // A preselected date clears any earlier selection, is selected, and the calendar
            // scrolls to its month.
            if (defaultSelectDates != null && defaultSelectDates.size() > 0) {
                calendarView.clearSelection();
                calendarView.setDateSelected(defaultSelectDates.get(0), true);
                calendarView.setCurrentDate(defaultSelectDates.get(0));
            }
        } catch (ConcurrentModificationException e) {
            e.printStackTrace();
        }


        calendarView.setTitleFormatter(new MonthArrayTitleFormatter(getResources().getTextArray(R.array.custom_months)));
        calendarView.setWeekDayFormatter(new ArrayWeekDayFormatter(getResources().getTextArray(R.array.custom_weekdays)));
        mRecyclerView.setNestedScrollingEnabled(false);
        mRecyclerView.setLayoutManager(new GridLayoutManager(this, 2));
        mRecyclerView.addItemDecoration(new DividerItemDecoration(this, 2, Utils.dip2px(this, 1.0F), Color.parseColor("#f0f0f0")));
        // The grid starts with the first price table, so productPrices must not be empty.
        if (adapter == null) {
            adapter = new PriceCalenderAdapter(R.layout.item_price_calendar, productPrices.get(0).getPriceEntries());
        }
        adapter.setOnItemClickListener(new BaseQuickAdapter.OnItemClickListener() {
            @Override
            public void onItemClick(BaseQuickAdapter adapter, View view, int position) {

            }
        });

        mRecyclerView.setAdapter(adapter);
        // Fills the price panel for the preselected date right away instead of waiting for a tap.
        if (selectOptionPosition != -1 && !tools.isEmpty(defaultSelectDates)) {
            setSelectDate(defaultSelectDates.get(0));
        }
    }

    @Override
    public void onDateSelected(MaterialCalendarView widget, CalendarDay date, boolean selected) {
        // The panel is updated first, then the same event goes to each decorator so they can
        // restyle the chosen day.
        setSelectDate(date);
        singleSelectedDecorator.onDateSelected(widget, date, selected);
        selectedDecorator.onDateSelected(widget, date, selected);
        priceDecorator.onDateSelected(widget, date, selected);
    }

    /**
     * Finds the entry for the date, records its index, and shows its price table, the date text
     * and the inventory line.
     */
    private void setSelectDate(CalendarDay date) {


        List<TourOptionEntry> entries = dateLabel.getEntries();
        for (int i = 0; i < entries.size(); i++) {
            // Matching is by substring: the entry value only has to contain the formatted date,
            // and the first such entry wins.
            if (entries.get(i).getValue().contains(DateUtils.getNormalStringDate(date.getDate()))) {
                selectOptionPosition = i;

                // An empty price key uses the first table. Otherwise every ProductPrice with an
                // equal key replaces the data, so the last match wins, and with no match the
                // previous data stays.
                if (tools.isEmpty(entries.get(i).getPriceKey())) {
                    adapter.setNewData(productPrices.get(0).getPriceEntries());
                } else if (!tools.isEmpty(productPrices)) {
                    for (ProductPrice productPrice : productPrices) {
                        if (productPrice.getPriceKey().equals(entries.get(i).getPriceKey())) {
                            adapter.setNewData(productPrice.getPriceEntries());
                        }
                    }
                }
                llPriceDetail.setVisibility(View.VISIBLE);
                tvSelectDate.setText(DateUtils.getNormalStringDate(date.getDate()));
                // The inventory string is shown with a suffix chosen by language and count. For
                // example, "1" gives "1 Seat Left" and "3" gives "3 Seats Left"; a Chinese locale
                // gets a Chinese suffix instead.
                if (!tools.isEmpty(entries.get(selectOptionPosition).getInventory())) {
                    tvInventory.setVisibility(View.VISIBLE);
                    if (LanguageUtils.isChinese()) {
                        tvInventory.setText(entries.get(selectOptionPosition).getInventory() + "个位置剩余");
                    } else {
                        if (entries.get(selectOptionPosition).getInventory().equals("1")) {
                            tvInventory.setText(entries.get(selectOptionPosition).getInventory() + " Seat Left");
                        } else {
                            tvInventory.setText(entries.get(selectOptionPosition).getInventory() + " Seats Left");
                        }

                    }
                } else {
                    tvInventory.setVisibility(View.GONE);
                    tvInventory.setText("");

                }
                // If no entry matches, nothing changes: selectOptionPosition and the panel keep
                // their previous values.
                break;
            }
        }
    }

    /**
     * Disables the days that have no tour option
     */
    private static class DayDisableDecorator implements DayViewDecorator {

        /**
         * Maps the first space-separated token of each entry value to that entry; a later entry
         * with the same token replaces an earlier one.
         */
        private Map<String, TourOptionEntry> tourOptionEntryMap = new HashMap<>();

        /**
         * Returns with an empty map for a null label or no entries, which makes shouldDecorate
         * true for every day. While building the map, it also attaches each entry's ProductPrice
         * using the same key rules as setSelectDate.
         */
        DayDisableDecorator(Label dateLabel, LinkedList<ProductPrice> productPrices) {

            if (dateLabel == null || BaseInterface.tools.isEmpty(dateLabel.getEntries())) {
                return;
            }
            List<TourOptionEntry> entries = dateLabel.getEntries();
            for (TourOptionEntry entry : entries) {
                if (!TextUtils.isEmpty(entry.getValue())) {
                    if (BaseInterface.tools.isEmpty(entry.getPriceKey()) && !BaseInterface.tools.isEmpty(productPrices)) {
                        entry.setProductPrice(productPrices.get(0));
                    } else {
                        for (ProductPrice productPrice : productPrices) {
                            if (productPrice.getPriceKey().equals(entry.getPriceKey())) {
                                entry.setProductPrice(productPrice);
                            }
                        }
                    }
                    // The key is the text before the first space, so a value "A B" is stored under
                    // "A".
                    tourOptionEntryMap.put(entry.getValue().split(" ")[0], entry);
                }
            }
        }


        @Override
        public boolean shouldDecorate(CalendarDay day) {
            // Looks the day up by its formatted date. True, meaning disable, is returned exactly
            // when no entry has that key.
            TourOptionEntry entry = tourOptionEntryMap.get(DateUtils.getNormalStringDate(day.getDate()));
            if (entry == null) {
                return true;
            } else {
                return false;
            }
        }

        @Override
        public void decorate(DayViewFacade view) {

            // Marks each decorated day as disabled, so the calendar ignores taps on it.
            view.setDaysDisabled(true);

            return;

        }
    }
}
