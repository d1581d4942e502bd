package com.galvalix.common.activity.tab;

import android.content.Intent;
import android.graphics.drawable.Drawable;
import android.os.Bundle;
import android.text.TextUtils;
import android.view.View;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.RelativeLayout;
import android.widget.TextView;

import butterknife.BindView;
import butterknife.ButterKnife;

import com.galvalix.common.R;
import com.galvalix.common.activity.CompanyBaseActivity;
import com.galvalix.common.entry.event.CalendarMessageEvent;
import com.galvalix.common.utils.DateProcessor;
import com.galvalix.common.utils.DrawableTools;
import com.galvalix.common.utils.ToastUtil;
import com.galvalix.common.widget.calendar.LeftSelectedDecorator;
import com.galvalix.common.widget.calendar.PriceDecorator;
import com.galvalix.common.widget.calendar.RightSelectedDecorator;
import com.galvalix.common.widget.calendar.SelectedDecorator;
import com.galvalix.common.widget.calendar.SingleSelectedDecorator;
import com.mikepenz.fontawesome_typeface_library.FontAwesome;
import com.mikepenz.material_design_iconic_typeface_library.MaterialDesignIconic;
import com.prolificinteractive.materialcalendarview.CalendarDay;
import com.prolificinteractive.materialcalendarview.MaterialCalendarView;
import com.prolificinteractive.materialcalendarview.OnDateSelectedListener;
import com.prolificinteractive.materialcalendarview.OnRangeSelectedListener;
import com.prolificinteractive.materialcalendarview.format.ArrayWeekDayFormatter;
import com.prolificinteractive.materialcalendarview.format.MonthArrayTitleFormatter;

import java.util.ArrayList;
import java.util.Calendar;
import java.util.List;

import org.greenrobot.eventbus.EventBus;

/**
 * Date picker started by BaseTabFragment.goCalendarChoose. In the one-way mode it picks a single
 * day; in the other modes a range from the departure (check-in) day to the return (check-out) day,
 * where the round-trip bus mode may leave out the return. Confirming posts a CalendarMessageEvent
 * with every chosen day in order and the caller's fragment_mode, then closes.
 */
public class CalendarChooseActivity extends CompanyBaseActivity implements OnDateSelectedListener, OnRangeSelectedListener {

    @BindView(R.id.activity_calendar_calendarView)
    MaterialCalendarView calendarView;
    @BindView(R.id.activity_calendar_ll)
    LinearLayout topLL;
    @BindView(R.id.activity_calendar_departure_ll)
    LinearLayout departureLL;
    @BindView(R.id.activity_calendar_return_ll)
    RelativeLayout returnLL;
    @BindView(R.id.activity_calendar_departure_check_in_tv)
    TextView checkInTV;
    @BindView(R.id.activity_calendar_departure_day_tv)
    TextView departureDayTV;
    @BindView(R.id.activity_calendar_departure_price_tv)
    TextView departurePriceTV;
    @BindView(R.id.activity_calendar_indicator_departure_view)
    View indicatorDeparture;
    @BindView(R.id.activity_calendar_return_check_out_tv)
    TextView checkOutTV;
    @BindView(R.id.activity_calendar_return_day_tv)
    TextView returnDayTV;
    @BindView(R.id.activity_calendar_return_price_tv)
    TextView returnPriceTV;
    @BindView(R.id.activity_calendar_indicator_return_view)
    View indicatorReturn;
    @BindView(R.id.activity_calendar_indicator_ll)
    LinearLayout indicatorLL;
    @BindView(R.id.activity_calendar_return_close_iv)
    ImageView closeImage;

    /**
     * Days the selection can run over: from today for one year.
     */
    private static final int SELECTABLE_DAYS = 365;

    private int mode;
    private int fragmentMode;
    private String departureTitle;
    private String arrivalTitle;

    /**
     * The chosen days in order: one day, or every day from the first to the last of a range.
     */
    private List<CalendarDay> selectedDates = new ArrayList<>();

    private SingleSelectedDecorator singleSelectedDecorator;
    private LeftSelectedDecorator leftSelectedDecorator;
    private RightSelectedDecorator rightSelectedDecorator;
    private SelectedDecorator selectedDecorator;
    private PriceDecorator priceDecorator;

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_calendar_choose);
        ButterKnife.bind(this);

        Intent intent = getIntent();
        mode = intent.getIntExtra("mode", BaseTabFragment.BUS_HOTEL_MODE);
        fragmentMode = intent.getIntExtra("fragment_mode", 0);
        departureTitle = intent.getStringExtra("departure");
        arrivalTitle = intent.getStringExtra("arrival");
        ArrayList<CalendarDay> defaultSelectDates = intent.getParcelableArrayListExtra("defaultSelectDates");
        if (defaultSelectDates != null) {
            selectedDates.addAll(defaultSelectDates);
        }

        initView(intent.getStringExtra("title"));
    }

    private void initView(String title) {
        createTitleBar(title);
        setThemeMode();
        Drawable rightDrawable = DrawableTools.getIconsDrawable(this, MaterialDesignIconic.Icon.gmi_check, getResources().getColor(R.color.defaultWhite));
        rightDrawable.setBounds(0, 0, getResources().getDimensionPixelOffset(R.dimen.title_bar_drawable), getResources().getDimensionPixelOffset(R.dimen.title_bar_drawable));
        titleBar.setRightImageDrawable(rightDrawable);
        titleBar.setOnTitleBarRightClickListener(this::confirm);

        checkInTV.setText(departureTitle);
        checkOutTV.setText(arrivalTitle);
        // No prices are passed in, so the price lines stay hidden.
        departurePriceTV.setVisibility(View.GONE);
        returnPriceTV.setVisibility(View.GONE);

        if (mode == BaseTabFragment.BUS_ONE_MODE) {
            // One day only: no return box and no indicator under the boxes.
            returnLL.setVisibility(View.GONE);
            indicatorLL.setVisibility(View.GONE);
        }
        closeImage.setImageDrawable(DrawableTools.getIconsDrawable(this, FontAwesome.Icon.faw_times_circle, getResources().getColor(R.color.gray_pic), 18));
        closeImage.setOnClickListener(v -> clearReturnDay());

        // Seven tiles a row; each tile is a seventh of the screen minus 10 px, 1.2 times as high.
        int tileWidth = getResources().getDisplayMetrics().widthPixels / 7 - 10;
        int tileHeight = (int) (tileWidth * 1.2);
        calendarView.setTileWidth(tileWidth);
        calendarView.setTileHeight(tileHeight);
        calendarView.setShowOtherDates(MaterialCalendarView.SHOW_NONE);

        Calendar minCalendar = Calendar.getInstance();
        Calendar maxCalendar = Calendar.getInstance();
        maxCalendar.add(Calendar.DAY_OF_MONTH, SELECTABLE_DAYS);
        calendarView.state()
                .edit()
                .setMinimumDate(minCalendar)
                .setMaximumDate(maxCalendar)
                .commit();
        calendarView.setSelectionMode(mode == BaseTabFragment.BUS_ONE_MODE
                ? MaterialCalendarView.SELECTION_MODE_SINGLE : MaterialCalendarView.SELECTION_MODE_RANGE);

        // The decorators each keep a copy of the starting selection. PriceDecorator draws the day
        // numbers itself, so the calendar's own day text is transparent.
        singleSelectedDecorator = new SingleSelectedDecorator(selectedDates, tileHeight, tileWidth);
        leftSelectedDecorator = new LeftSelectedDecorator(selectedDates, tileHeight, tileWidth);
        rightSelectedDecorator = new RightSelectedDecorator(selectedDates, tileHeight, tileWidth);
        selectedDecorator = new SelectedDecorator(selectedDates, tileHeight, tileWidth);
        priceDecorator = new PriceDecorator(this, null, null, selectedDates, tileHeight, tileWidth, maxCalendar);
        calendarView.addDecorators(singleSelectedDecorator, leftSelectedDecorator, rightSelectedDecorator, selectedDecorator, priceDecorator);
        calendarView.setDateTextAppearance(R.style.calendar_date_text_transparent);
        calendarView.setTitleFormatter(new MonthArrayTitleFormatter(getResources().getTextArray(R.array.custom_months)));
        calendarView.setWeekDayFormatter(new ArrayWeekDayFormatter(getResources().getTextArray(R.array.custom_weekdays)));

        calendarView.setOnMonthChangedListener(priceDecorator);
        calendarView.setOnDateChangedListener(this);
        calendarView.setOnRangeSelectedListener(this);

        // Only the two ends of a starting range are marked as selected, so the next tap starts a
        // new selection.
        if (!selectedDates.isEmpty()) {
            calendarView.setDateSelected(selectedDates.get(0), true);
            if (selectedDates.size() > 1 && mode != BaseTabFragment.BUS_ONE_MODE) {
                calendarView.setDateSelected(selectedDates.get(selectedDates.size() - 1), true);
            }
            calendarView.setCurrentDate(selectedDates.get(0));
        }
        showSelectedDays();
    }

    @Override
    public void onDateSelected(MaterialCalendarView widget, CalendarDay date, boolean selected) {
        selectedDates.clear();
        if (selected) {
            selectedDates.add(date);
        }
        singleSelectedDecorator.onDateSelected(widget, date, selected);
        leftSelectedDecorator.onDateSelected(widget, date, selected);
        rightSelectedDecorator.onDateSelected(widget, date, selected);
        selectedDecorator.onDateSelected(widget, date, selected);
        // Last, because it is the one that redraws the decorations.
        priceDecorator.onDateSelected(widget, date, selected);
        showSelectedDays();
    }

    @Override
    public void onRangeSelected(MaterialCalendarView widget, List<CalendarDay> dates) {
        selectedDates.clear();
        selectedDates.addAll(dates);
        singleSelectedDecorator.onRangeSelected(widget, dates);
        leftSelectedDecorator.onRangeSelected(widget, dates);
        rightSelectedDecorator.onRangeSelected(widget, dates);
        selectedDecorator.onRangeSelected(widget, dates);
        priceDecorator.onRangeSelected(widget, dates);
        showSelectedDays();
    }

    /**
     * Fills the two boxes from the selection and moves the indicator to the box still to be
     * chosen. The clear icon shows only in the round-trip mode once a return day is chosen.
     */
    private void showSelectedDays() {
        CalendarDay first = selectedDates.isEmpty() ? null : selectedDates.get(0);
        CalendarDay last = selectedDates.size() > 1 ? selectedDates.get(selectedDates.size() - 1) : null;
        departureDayTV.setText(first == null ? "" : DateProcessor.formatDateMMMDEEE(first.getDate()));
        returnDayTV.setText(last == null ? "" : DateProcessor.formatDateMMMDEEE(last.getDate()));
        boolean choosingReturn = first != null && last == null;
        indicatorDeparture.setVisibility(choosingReturn ? View.INVISIBLE : View.VISIBLE);
        indicatorReturn.setVisibility(choosingReturn ? View.VISIBLE : View.INVISIBLE);
        closeImage.setVisibility(mode == BaseTabFragment.BUS_ROUND_MODE && last != null ? View.VISIBLE : View.GONE);
    }

    /**
     * Round trip without a return: keeps only the departure day.
     */
    private void clearReturnDay() {
        CalendarDay first = selectedDates.get(0);
        calendarView.clearSelection();
        calendarView.setDateSelected(first, true);
        onDateSelected(calendarView, first, true);
    }

    /**
     * The one-way and round-trip bus modes need a departure day; the hotel modes need both ends.
     */
    private void confirm() {
        if (selectedDates.isEmpty()) {
            ToastUtil.showShortToast(getString(R.string.please_select_date, departureTitle));
            return;
        }
        boolean needsReturn = mode == BaseTabFragment.HOTEL_MODE || mode == BaseTabFragment.BUS_HOTEL_MODE;
        if (needsReturn && selectedDates.size() < 2) {
            ToastUtil.showShortToast(getString(R.string.please_select_date, arrivalTitle));
            return;
        }
        CalendarMessageEvent event = new CalendarMessageEvent();
        event.setFragmentMode(fragmentMode);
        event.setRoundTrip(mode != BaseTabFragment.BUS_ONE_MODE && selectedDates.size() > 1);
        event.setDates(new ArrayList<>(selectedDates));
        EventBus.getDefault().post(event);
        finish();
    }
}
