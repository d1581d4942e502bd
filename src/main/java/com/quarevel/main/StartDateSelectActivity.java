/*
 * Builds a scrolling month calendar for choosing tour dates, in one of two modes picked by the
 * CHOOSE_DATE_MODE extra. In departure-date mode the months come from a Label's date entries, and
 * only dates found in those entries can be tapped; a tap returns the matching entry's index. In
 * start-dates mode twelve months from the current one are drawn, and days from today on toggle;
 * each toggle rewrites the semicolon-joined start dates in the TourSearchData singleton. Confirm
 * reports whether the dates differ from the copy taken on entry, and cancel or back calls the
 * revert. setupView fills calendarList and selectDateArray first, then initLayout builds one 6 by
 * 7 grid per month.
 */
package com.quarevel.main;

import android.content.Intent;
import android.graphics.Color;
import android.os.Bundle;
import android.view.Display;
import android.view.Gravity;
import android.view.KeyEvent;
import android.view.View;
import android.view.ViewGroup;
import android.widget.LinearLayout;
import android.widget.TextView;

import butterknife.BindView;
import butterknife.ButterKnife;

import com.galvalix.common.utils.DateUtils;
import com.galvalix.common.utils.LanguageUtils;
import com.galvalix.common.widget.BaseTitleBar;
import com.quarevel.entry.CopyOfTourSearchDate;
import com.quarevel.entry.TourSearchData;
import com.quarevel.entry.xmlModel.Label;
import com.quarevel.entry.xmlModel.TourOptionEntry;
import com.quarevel.tools.QuareVelTools;
import com.quarevel.widget.DateWidgetDayCell;
import com.quarevel.widget.DateWidgetDayHeader;
import com.quarevel.widget.DayStyle;

import java.text.ParseException;
import java.text.SimpleDateFormat;
import java.util.ArrayList;
import java.util.Calendar;
import java.util.Date;
import java.util.List;
import java.util.Locale;

public class StartDateSelectActivity extends BaseActivity {
    /**
     * Intent extra choosing the mode; when absent, START_DATES_MODE is used.
     */
    public final static String CHOOSE_DATE_MODE = "choose_date_mode";
    /**
     * Intent extra carrying the serializable Label whose entries hold the departure dates and
     * their checked state.
     */
    public static final String TOUR_OPTION_LABEL = "tour_option_label";
    public final static String TOUR_OPTIONS_INFO = "tour_options_Info";


    public final static int DEPARTURE_DATE_MODE = 2;
    public final static int START_DATES_MODE = 1;
    private Label dateLabel;


    @BindView(R.id.start_dates_select_calendar_view)
    LinearLayout calendar_view;
    /**
     * One Calendar per month to draw, in display order; initLayout reads only its month and year.
     */
    private List<Calendar> calendarList = new ArrayList<>();

    /**
     * Pixel size of each day cell, one seventh of the display width.
     */
    private int iDayCellSize = 0;
    private int iDayHeaderHeight = 0;
    private int iFirstDayOfWeek = Calendar.SUNDAY;


    /**
     * Cells of the month grid being built: generateCalendarRow fills it, updateCalendar reads it
     * in order, and initLayout clears it before the next month.
     */
    private ArrayList<DateWidgetDayCell> days = new ArrayList<>();
    /**
     * First date of the current month's grid: set to the 1st of the month, then moved back to the
     * start of that week.
     */
    private Calendar calStartDate = Calendar.getInstance();
    private Calendar calToday = Calendar.getInstance();
    /**
     * Cursor advanced one day per cell while updateCalendar fills a grid.
     */
    private Calendar calCalendar = Calendar.getInstance();
    private Calendar calSelected = Calendar.getInstance();
    /**
     * Dates drawn as selected, taken from the checked label entries or the saved start dates.
     */
    private List<Calendar> selectDateArray = new ArrayList<>();
    /**
     * 0-based month (Calendar.MONTH) of the grid being built; cells outside it count as not in the
     * month.
     */
    private int iMonthViewCurrentMonth = 0;

    /**
     * Dates checked during this visit, joined with semicolons.
     */
    private String newCheckDate = null;
    /**
     * Dates unchecked during this visit, joined with semicolons.
     */
    private String oldCheckDate = null;

    private int fTextSize = 0;
    private int wTextSize = 0;
    private int calendarHeight = 0;

    /**
     * 1 表示从开团日期选择
     * 2 表示成行日期选择
     */
    private int currentActivityMode = 0;


    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.start_dates_select);
        // Binding must happen before setupView, which uses calendar_view.
        ButterKnife.bind(this);
        setupView();
    }

    public void setupView() {
        // Any value other than DEPARTURE_DATE_MODE takes the start-dates branch below.
        currentActivityMode = getIntent().getIntExtra(CHOOSE_DATE_MODE, START_DATES_MODE);
        dateLabel = (Label) getIntent().getSerializableExtra(TOUR_OPTION_LABEL);
        createTitleBarShowLogo();
        if (currentActivityMode == DEPARTURE_DATE_MODE) {
            // In departure mode back just closes; there is no search data to restore.
            titleBar.setOnTitleBarBackClickListener(() -> StartDateSelectActivity.this.finish());
            // Months come from the label's own dates rather than from today.
            List<Calendar> calendars = optionMouth(dateLabel);
            calendarList.addAll(calendars);


            List<TourOptionEntry> dateList = dateLabel.getEntries();
            for (TourOptionEntry dateOption : dateList) {
                boolean isChecked = dateOption.isChecked();
                // Entries already checked on the label show as selected in the grid.
                if (isChecked) {
                    String dateString = dateOption.getValue();
                    Calendar calendar = QuareVelTools.changeDateToCalendar(dateString);
                    selectDateArray.add(calendar);
                }
            }

        } else {
            titleBar.setLeftText(getString(R.string.cancel));
            titleBar.setRightText(getString(R.string.confirm));
            titleBar.setOnTitleBarRightClickListener(new BaseTitleBar.OnTitleBarRightClickListener() {
                @Override
                public void onClick() {
                    Intent intent = new Intent();
                    TourSearchData searchData = TourSearchData.getInstance();
                    CopyOfTourSearchDate copiedSearchData = CopyOfTourSearchDate.getInstance();
                    String newData = searchData.getStartDates();
                    String oldData = copiedSearchData.getStartDates();
                    // Both empty, or equal strings, count as unchanged; only then is changeState
                    // set to "notChanged", otherwise the intent carries no extras.
                    if (((tools.isEmpty(newData)) ? tools.isEmpty(oldData) : newData.equals(oldData))) {
                        Bundle bundle = new Bundle();
                        bundle.putSerializable("changeState", "notChanged");
                        intent.putExtras(bundle);
                    }
                    // Both modes answer with result code 2576.
                    StartDateSelectActivity.this.setResult(2576, intent);
                    StartDateSelectActivity.this.finish();
                }
            });

            titleBar.setOnTitleBarBackClickListener(new BaseTitleBar.OnTitleBarLeftClickListener() {
                @Override
                public void onClick() {
                    QuareVelTools.RevertTourSearchData();
                    StartDateSelectActivity.this.finish();
                }
            });

            // CopyTourSearchData runs before any cell can be toggled; the confirm handler later
            // compares against CopyOfTourSearchDate, and cancel calls RevertTourSearchData.
            QuareVelTools.CopyTourSearchData();

            TourSearchData tourSearchData = TourSearchData.getInstance();
            String startDateString = tourSearchData.getStartDates();
            boolean isEmpty = tools.isEmpty(startDateString);
            if (!isEmpty) {
                // Saved start dates form a semicolon-joined string, so "A;B" yields two selected
                // dates.
                String dates[] = startDateString.split(";");
                for (String date : dates) {
                    Calendar calendar = QuareVelTools.changeDateToCalendar(date);
                    selectDateArray.add(calendar);
                }
            }

            // The current month plus the next eleven, twelve in all; add(MONTH) keeps the day and
            // time of now.
            for (int i = 0; i <= 11; i++) {
                Calendar calendar = Calendar.getInstance();
                calendar.add(Calendar.MONTH, i);
                calendarList.add(calendar);
            }

        }


        calendar_view.setBackgroundColor(Color.parseColor("#ffffff"));
        Display display = this.getWindowManager().getDefaultDisplay();
        int width = display.getWidth();
        int height = display.getHeight();
        // Font sizes, title height and weekday header height are scaled by QuareVelTools from the
        // display size.
        fTextSize = QuareVelTools.adjustFontSize(width, height);
        wTextSize = QuareVelTools.adjustWeekFontSize(width, height);
        calendarHeight = QuareVelTools.adjustCalendarTopHeight(width, height);
        iDayHeaderHeight = QuareVelTools.adjustDayHeaderHeight(width, height);
        // A 1080 px wide display gives 154 px cells, since integer division drops the remainder.
        iDayCellSize = (width / 7);
        initLayout();


    }

    private void initLayout() {
        // -2 is WRAP_CONTENT for both width and height.
        LinearLayout.LayoutParams mRowParams = new LinearLayout.LayoutParams(-2, -2);
        mRowParams.gravity = Gravity.CENTER;
        LinearLayout mLinearLayoutM = new LinearLayout(this);
        mLinearLayoutM.setLayoutParams(mRowParams);
        mLinearLayoutM.setOrientation(LinearLayout.VERTICAL);


        // Today is fixed once here for all months and used by the today and from-today checks.
        calToday.setTimeInMillis(System.currentTimeMillis());
        calToday.setFirstDayOfWeek(iFirstDayOfWeek);
        for (int i = 0; i < calendarList.size(); i++) {
            LinearLayout mCaldanerViewLinearLayout = createCaldanerViewLayout();
            LinearLayout mDateLinearLayout = createDateLayout();
            LinearLayout mLinearLayout = createLayout(LinearLayout.VERTICAL);
            // Creates the header and 42 cells and fills days; this must run before updateCalendar,
            // which reads those cells.
            generateCalendar(mLinearLayout);
            mCaldanerViewLinearLayout.addView(mDateLinearLayout);
            mCaldanerViewLinearLayout.addView(mLinearLayout);
            mLinearLayoutM.addView(mCaldanerViewLinearLayout);
            Calendar calendar = calendarList.get(i);
            iMonthViewCurrentMonth = calendar.get(Calendar.MONTH);
            // Points calStartDate at the 1st of this month; updateStartDateForMonth later shifts
            // it back to the week start.
            calStartDate.set(Calendar.DAY_OF_MONTH, 1);
            calStartDate.set(Calendar.MONTH, iMonthViewCurrentMonth);
            calStartDate.set(Calendar.YEAR, calendar.get(Calendar.YEAR));

            // Runs before the shift, so the title still reads the month being drawn rather than
            // the previous month's spill-over.
            generateTopTitleView(mDateLinearLayout);
            updateStartDateForMonth();
            updateCalendar(mLinearLayout);
            // Emptied so the next month's cells start at index 0.
            days.clear();
        }

        // All month blocks stack vertically in one container, added to the screen once at the end.
        calendar_view.addView(mLinearLayoutM);

    }

    /**
     * Parses each entry value with DateUtils.sdf3 and keeps one Calendar per run of entries in the
     * same month, comparing only with the last one kept and only by month: entries in January,
     * January, February, January give three calendars. Unparseable values are skipped.
     */
    private List<Calendar> optionMouth(Label dateLabel) {

        List<TourOptionEntry> dateList = dateLabel.getEntries();
        List<Calendar> calendars = new ArrayList<>();
        for (TourOptionEntry dateOption : dateList) {
            try {
                Calendar calendar = Calendar.getInstance();
                Date date = DateUtils.sdf3.parse(dateOption.getValue());
                calendar.setTime(date);
                int month = calendar.get(Calendar.MONTH);
                if (calendars.isEmpty() || calendars.get(calendars.size() - 1).get(Calendar.MONTH) != month) {
                    calendars.add(calendar);
                }
            } catch (ParseException e) {
                e.printStackTrace();
            }
        }

        return calendars;
    }

    /**
     * Moves calStartDate back to the first column of its week. With iFirstDayOfWeek set to SUNDAY,
     * a month starting on Wednesday (DAY_OF_WEEK 4) gives iDay 3, so the grid starts on the Sunday
     * before; for MONDAY a Sunday start gives -1, which is replaced by iMiselig 6.
     */
    private void updateStartDateForMonth() {

        int iDay = 0;
        int iStartDay = iFirstDayOfWeek;
        int iMiselig = 6;
        if (iStartDay == Calendar.MONDAY) {
            iDay = calStartDate.get(Calendar.DAY_OF_WEEK) - Calendar.MONDAY;
            iMiselig = 6;
            if (iDay < 0) iDay = iMiselig;
        }
        if (iStartDay == Calendar.SUNDAY) {
            iDay = calStartDate.get(Calendar.DAY_OF_WEEK) - Calendar.SUNDAY;
            iMiselig = 0;
            if (iDay < 0) iDay = iMiselig;
        }
        calStartDate.add(Calendar.DAY_OF_WEEK, -iDay);
    }

    /**
     * A header row and six rows of seven cells, 42 in all, which covers the worst case of a
     * six-day offset plus 31 days.
     */
    private void generateCalendar(LinearLayout view) {

        view.addView(generateCalendarHeader());
        for (int i = 0; i < 6; i++) {
            view.addView(generateCalendarRow());
        }
    }

    private View generateCalendarHeader() {

        LinearLayout mLinearLayout = createLayout(LinearLayout.HORIZONTAL);
        for (int iDay = 0; iDay < 7; iDay++) {
            DateWidgetDayHeader day = new DateWidgetDayHeader(this, iDayCellSize, iDayHeaderHeight);
            // Maps the column to a weekday through DayStyle.getWeekDay with iFirstDayOfWeek.
            int index = DayStyle.getWeekDay(iDay, iFirstDayOfWeek);
            day.setData(index);
            mLinearLayout.addView(day);
        }
        return mLinearLayout;
    }

    private View generateCalendarRow() {

        LinearLayout mLinearLayout = createLayout(LinearLayout.HORIZONTAL);
        for (int iDay = 0; iDay < 7; iDay++) {
            DateWidgetDayCell day = new DateWidgetDayCell(this, iDayCellSize, iDayCellSize);
            // Each cell goes into days in row order, which updateCalendar later walks one day at a
            // time.
            days.add(day);
            mLinearLayout.addView(day);
        }
        return mLinearLayout;

    }

    /**
     * The title text is the localized month name plus the year of calStartDate, which must still
     * be the 1st of the month being drawn.
     */
    private void generateTopTitleView(LinearLayout mDateLinearLayout) {
        int year = calStartDate.get(Calendar.YEAR);
        int month = calStartDate.get(Calendar.MONTH);
        String strMonth = "";
        boolean isChinese = LanguageUtils.isChinese();

        if (isChinese) {
            strMonth = QuareVelTools.getCnMonthName(month);
        } else {
            strMonth = QuareVelTools.getEnMonthName(month);
        }


        //mTitleTextView 标题日期
        LinearLayout.LayoutParams mLayoutParams = new LinearLayout.LayoutParams(-1, calendarHeight);
        LinearLayout mCenterLayout = new LinearLayout(this);
        mCenterLayout.setLayoutParams(mLayoutParams);
        mCenterLayout.setGravity(Gravity.CENTER);
        mCenterLayout.setBackgroundColor(Color.parseColor("#2F5DB5"));
        TextView mTitleTextView = new TextView(this);
        mTitleTextView.setLayoutParams(new LinearLayout.LayoutParams(-2, -1));
        mTitleTextView.setGravity(Gravity.CENTER_VERTICAL);
        mTitleTextView.setText(strMonth + " " + year);
        mTitleTextView.setTextColor(Color.WHITE);
        mTitleTextView.setTextSize(wTextSize);
        mCenterLayout.addView(mTitleTextView);
        mDateLinearLayout.addView(mCenterLayout);
    }

    private LinearLayout createLayout(int orientation) {
        LinearLayout linearLayout = new LinearLayout(this);
        linearLayout.setLayoutParams(new ViewGroup.LayoutParams(-1, -2));
        linearLayout.setOrientation(orientation);
        return linearLayout;
    }

    private LinearLayout createDateLayout() {
        LinearLayout result = new LinearLayout(this);
        result.setLayoutParams(new LinearLayout.LayoutParams(-1, -2));
        result.setOrientation(LinearLayout.HORIZONTAL);
        return result;
    }

    private LinearLayout createCaldanerViewLayout() {
        LinearLayout result = new LinearLayout(this);
        LinearLayout.LayoutParams tLayoutParams = new LinearLayout.LayoutParams(-1, -2);
        // A 15 px top margin separates months.
        tLayoutParams.setMargins(0, 15, 0, 0);
        result.setLayoutParams(tLayoutParams);
        result.setOrientation(LinearLayout.VERTICAL);
        return result;
    }


    private void updateCalendar(LinearLayout view) {
        int iMonth = 0;

        // The walk starts at the week-start date, which may lie in the previous month.
        calCalendar.setTimeInMillis(calStartDate.getTimeInMillis());
        for (int i = 0; i < days.size(); i++) {

            final int iYear = calCalendar.get(Calendar.YEAR);
            final int iMonthDay = calCalendar.get(Calendar.DAY_OF_MONTH);
            final int iWeekDay = calCalendar.get(Calendar.DAY_OF_WEEK);

            iMonth = calCalendar.get(Calendar.MONTH);
            int iNumMonth = iMonth;
            DateWidgetDayCell dayCell = days.get(i);
            // True for cells inside the month being drawn; cells spilled in from neighbouring
            // months are false.
            boolean isSelected = (iMonthViewCurrentMonth == iMonth);
            boolean isToday = (calToday.get(Calendar.YEAR) == iYear && calToday.get(Calendar.MONTH) == iMonth && calToday.get(Calendar.DAY_OF_MONTH) == iMonthDay);
            // Today counts as after today, because the day check below uses <=, so today stays
            // tappable.
            boolean isAfterToday = false;
            if ((calToday.get(Calendar.YEAR) < iYear)) {
                isAfterToday = true;
            } else if ((calToday.get(Calendar.YEAR) == iYear)) {
                if ((calToday.get(Calendar.MONTH)) < iMonth) {
                    isAfterToday = true;
                } else if ((calToday.get(Calendar.MONTH)) == iMonth) {
                    if ((calToday.get(Calendar.DAY_OF_MONTH)) <= iMonthDay) {
                        isAfterToday = true;
                    }

                }
            }

            boolean isClickable = false;

            // Departure mode ignores the month and today checks; a cell is tappable only when its
            // sdf3-formatted date occurs within some entry value.
            if (currentActivityMode == DEPARTURE_DATE_MODE && dateLabel != null) {
                String currentTimeString = DateUtils.sdf3.format(calCalendar.getTime());
                boolean isContain = false;
                for (int index = 0; index < dateLabel.getEntries().size(); index++) {
                    TourOptionEntry dateOption = dateLabel.getEntries().get(index);
                    if (dateOption.getValue().contains(currentTimeString)) {
                        isContain = true;
                        break;
                    }
                }

                if (isContain) {
                    dayCell.setItemClick(mOnDayCellClick);
                    isClickable = true;
                }

            } else if ((isSelected && isAfterToday)) {
                // In start-dates mode, only days in this month from today on can be tapped.
                dayCell.setItemClick(mOnDayCellClick);
                isClickable = true;
            }
            boolean isWeekEnd = false;

            // DAY_OF_WEEK 7 is Saturday and 1 is Sunday; January 1 is flagged the same way.
            if ((iWeekDay == 7 || iWeekDay == 1 || (iMonth == 0 && iMonthDay == 1))) {
                isWeekEnd = true;
            }
            dayCell.setData(iYear, iMonth, iMonthDay, isToday, isClickable, isWeekEnd, iMonthViewCurrentMonth, iWeekDay, iNumMonth == iMonthViewCurrentMonth);
            dayCell.setfTextSize(fTextSize);
            // Selection is tested against a midnight Calendar built from the cell's fields;
            // List.contains uses Calendar.equals, which compares the instant and also settings
            // such as time zone and first day of week.
            Calendar calendar = generoutCalendar(iYear, iNumMonth, iMonthDay);
            boolean isContain = tools.isEmpty(selectDateArray) ? false : selectDateArray.contains(calendar);
            dayCell.setSelected(isContain);
            // Advances one day; Calendar rolls over month and year ends.
            calCalendar.add(Calendar.DAY_OF_MONTH, 1);

        }
        view.invalidate();
    }

    /**
     * Shared listener for every tappable cell.
     */
    private DateWidgetDayCell.OnItemClick mOnDayCellClick = new DateWidgetDayCell.OnItemClick() {
        @Override
        public void OnClick(DateWidgetDayCell item) {
            calSelected.setTimeInMillis(item.getDate().getTimeInMillis());
            String date = DateUtils.sdf3.format(item.getDate().getTime());
            // In departure mode the first entry whose value contains the tapped date decides the
            // result: its index is returned as option_position and the screen closes, skipping the
            // toggle below.
            if (currentActivityMode == DEPARTURE_DATE_MODE && dateLabel != null) {
                List<TourOptionEntry> dateList = dateLabel.getEntries();

                for (int index = 0; index < dateList.size(); index++) {
                    if (dateList.get(index).getValue().contains(date)) {
                        Intent intent = new Intent();
                        intent.putExtra("option_position", index);
                        StartDateSelectActivity.this.setResult(2576, intent);
                        StartDateSelectActivity.this.finish();
                        return;
                    }
                }

            }
            // Otherwise the cell toggles: a selected cell is cleared with "2", and an unselected
            // one is marked with "1".
            if (item.isbSelected()) {
                item.setSelected(false);
                updateTourGobalVariable(date, "2");
            } else {
                item.setSelected(true);
                updateTourGobalVariable(date, "1");
            }


        }
    };

    /**
     * Keeps the start dates in TourSearchData as a semicolon-joined string: isChecked "1" adds
     * checkDate, "2" removes it, and any other value changes nothing.
     */
    public void updateTourGobalVariable(String checkDate, String isChecked) {
        TourSearchData tourSearchData = TourSearchData.getInstance();
        String startDateString = tourSearchData.getStartDates();
        if (isChecked.equals("1")) {
            if (tools.isEmpty(startDateString)) {
                startDateString = checkDate;
            } else {
                // Appending does not look for duplicates: "A" plus B gives "A;B".
                startDateString = startDateString + ";" + checkDate;
            }
            if (tools.isEmpty(newCheckDate)) {
                newCheckDate = checkDate;
            } else {
                newCheckDate = newCheckDate + ";" + checkDate;
            }

            tourSearchData.setStartDates(startDateString);

        }

        if (isChecked.equals("2")) {
            //用户取消选择
            if (!tools.isEmpty(startDateString)) {
                // Rebuilds the list without every copy of checkDate: removing A from "A;B;A"
                // leaves "B" and records A twice in oldCheckDate.
                String startDates[] = startDateString.split(";");
                String newGlobalString = null;
                for (String date : startDates) {
                    if (date.equals(checkDate)) {
                        if (tools.isEmpty(oldCheckDate)) {
                            oldCheckDate = checkDate;
                        } else {
                            oldCheckDate = oldCheckDate + ";" + checkDate;
                        }
                    } else {
                        if (tools.isEmpty(newGlobalString)) {
                            newGlobalString = date;
                        } else {
                            newGlobalString = newGlobalString + ";" + date;
                        }
                    }
                }
                // When every entry matched, newGlobalString is still null, and null is stored.
                tourSearchData.setStartDates(newGlobalString);
            }
        }

    }

    /**
     * Builds a Calendar at local midnight for the given 0-based month by formatting and reparsing
     * the date: month 2, day 5 of year Y becomes "Y-3-5". If parsing fails, the Calendar keeps the
     * current time.
     */
    public Calendar generoutCalendar(int iYear, int iMonth, int iMonthDay) {
        Calendar calendar = Calendar.getInstance();
        String simpleString = iYear + "-" + (iMonth + 1) + "-" + iMonthDay;
        SimpleDateFormat sdf = new SimpleDateFormat("yyyy-MM-dd", Locale.US);
        try {
            Date date = sdf.parse(simpleString);
            calendar.setTime(date);
        } catch (ParseException e) {
            e.printStackTrace();
        }
        return calendar;
    }


    @Override
    public boolean onKeyDown(int keyCode, KeyEvent event) {
        // Only the first press of back closes, in either mode; in start-dates mode it also reverts
        // the search data to the copy taken in setupView. Back is consumed; other keys get the
        // default handling.
        if (keyCode == KeyEvent.KEYCODE_BACK && event.getRepeatCount() == 0) {
            if (currentActivityMode != DEPARTURE_DATE_MODE) {
                QuareVelTools.RevertTourSearchData();
            }
            this.finish();
        }
        return keyCode == KeyEvent.KEYCODE_BACK || super.onKeyDown(keyCode, event);
    }


}
