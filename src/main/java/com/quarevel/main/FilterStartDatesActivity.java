/*
 * Shows twelve month grids in a row, starting at the current month, in which the user toggles tour
 * start dates. setupView parses the available dates from FilterTourInstance and the chosen dates
 * from the ';'-joined string in FilterTourParam. init then builds each month from a title row, a
 * weekday header and six rows of day cells collected in the shared days list; updateCalendar fills
 * those cells from calStartDate, and the list is cleared for the next month. Each click on an
 * enabled day edits FilterTourParam's start dates at once and logs the change in newCheckDate or
 * oldCheckDate. Confirm keeps the edits, while cancel and the back key replay the logs to undo
 * them.
 */
package com.quarevel.main;

import android.content.Intent;
import android.graphics.Color;
import android.os.Bundle;
import android.view.Gravity;
import android.view.KeyEvent;
import android.view.View;
import android.view.ViewGroup;
import android.widget.LinearLayout;
import android.widget.LinearLayout.LayoutParams;
import android.widget.TextView;

import com.galvalix.common.utils.LanguageUtils;
import com.galvalix.common.widget.BaseTitleBar;
import com.quarevel.entry.FilterTourInstance;
import com.quarevel.entry.FilterTourParam;
import com.quarevel.tools.QuareVelTools;
import com.quarevel.widget.DateWidgetDayCell;
import com.quarevel.widget.DateWidgetDayHeader;
import com.quarevel.widget.DayStyle;

import java.text.ParseException;
import java.text.SimpleDateFormat;
import java.util.ArrayList;
import java.util.Calendar;
import java.util.List;

/**
 * 筛选Tour 发团日期
 */
public class FilterStartDatesActivity extends BaseActivity {
	private LinearLayout calendar_view = null;
	private int iDayCellSize = 0;
	private int iDayHeaderHeight = 0;
	/**
	 * Sets both the weekday header order and the weekday each grid starts on;
	 * updateStartDateForMonth only handles SUNDAY and MONDAY.
	 */
	private int iFirstDayOfWeek = Calendar.SUNDAY;
	/**
	 * Holds only the 42 cells of the month being built: generateCalendar fills it, updateCalendar
	 * reads it by index, and init clears it before the next month.
	 */
	private ArrayList<DateWidgetDayCell> days = new ArrayList<DateWidgetDayCell>();

	/**
	 * Shared cursor: it holds the first day shown in the current grid, which can fall in the
	 * previous month, and updateOtherMonthState moves it on month by month.
	 */
	private Calendar calStartDate = Calendar.getInstance();
	private Calendar calToday = Calendar.getInstance();
	private Calendar calCalendar = Calendar.getInstance();
	/**
	 * Starts at the current instant, so the first grid shows this month; day clicks later
	 * overwrite it with the clicked date.
	 */
	private Calendar calSelected = Calendar.getInstance();
	/**
	 * Zero-based month (0 to 11) of the grid being drawn; updateCalendar enables only cells in
	 * this month.
	 */
	private int iMonthViewCurrentMonth = 0;
	private int iMonthViewCurrentYear = 0;
	/**
	 * Tour dates that may be picked, parsed from the inventory strings; a cell is clickable only
	 * if its date is in this list.
	 */
	private List<Calendar> availableDateArray=new ArrayList<Calendar>();
	private List<Calendar> selectDateArray=new ArrayList<Calendar>();
	private FilterTourInstance filterTourInstance = FilterTourInstance.getInstance();
	private int mYear;
	private int mMonth;
	private int mDay;
	private String newCheckDate = null;	//本次新勾选的日期
	private String oldCheckDate = null;	//本次取消勾选的已有日期
	private int fTextSize = 0;
	private int wTextSize = 0;
	private int calendarHeight = 0;
	@Override
	protected void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		setContentView(R.layout.activity_filter_start_dates);
		setupView();
	}

	public void setupView() {
		createTitleBar(getResourcesStringByResId(this, "start_dates"));
		titleBar.setLeftText(getString(R.string.cancel));
		titleBar.setRightText(getString(R.string.confirm));

		titleBar.setOnTitleBarBackClickListener(new BaseTitleBar.OnTitleBarLeftClickListener() {
			@Override
			public void onClick() {
				// Marks the shared filter state as cancelled before the session's edits are
				// undone.
				FilterTourParam filterTourParam = FilterTourParam.getInstance();
				filterTourParam.setFlag("cancel");
				// Undoes this session: dates added here are removed from the shared list, then
				// dates removed here are appended back.
				if (!tools.isEmpty(newCheckDate)) {
					String[] newCheckDates = newCheckDate.split(";");
					for (String checkDate : newCheckDates) {
						deleteStartDate(checkDate);
					}
				}
				if (!tools.isEmpty(oldCheckDate)) {
					String[] oldCheckDates = oldCheckDate.split(";");
					for (String checkDtae : oldCheckDates) {
						recoveryDeleteDate(checkDtae);
					}
				}
				Intent intent = new Intent();
				intent.setClass(FilterStartDatesActivity.this, FilterTourActivity.class);
				// 2577 tells FilterTourActivity the screen was cancelled; confirm uses 2576.
				setResult(2577, intent);
				FilterStartDatesActivity.this.finish();
			}
		});

		titleBar.setOnTitleBarRightClickListener(new BaseTitleBar.OnTitleBarRightClickListener() {

			@Override
			public void onClick() {
				FilterTourParam filterTourParam = FilterTourParam.getInstance();
				// The start dates already hold every edit, so confirm only needs to flag the case
				// where nothing was toggled.
				if (tools.isEmpty(newCheckDate) && tools.isEmpty(oldCheckDate)) {
					filterTourParam.setState("noSelect");
				}
				Intent intent = new Intent();
				intent.setClass(FilterStartDatesActivity.this,
						FilterTourActivity.class);
				setResult(2576, intent);
				FilterStartDatesActivity.this.finish();
			}
		});
		calendar_view = (LinearLayout) findViewById(R.id.calendar_view);
		calendar_view.setBackgroundColor(Color.WHITE);
		int dmw = getWindowManager().getDefaultDisplay().getWidth();
		int dmh = getWindowManager().getDefaultDisplay().getHeight();
		this.fTextSize = QuareVelTools.adjustFontSize(dmw, dmh);
		this.wTextSize = QuareVelTools.adjustWeekFontSize(dmw, dmh);
		// The font sizes and heights are computed from the screen size by QuareVelTools; their
		// results set the title height and text sizes.
		this.calendarHeight = QuareVelTools.adjustCalendarTopHeight(dmw, dmh);
		this.iDayHeaderHeight = QuareVelTools.adjustDayHeaderHeight(dmw, dmh);
		// Seven cells fill one row. For example, a 1080-pixel-wide screen gives cells 154 pixels
		// wide, leaving 2 pixels over.
		iDayCellSize = dmw / 7;
		// Both lists must be filled before init, because updateCalendar checks every cell against
		// them.
		String[] arrays = filterTourInstance.getFilterInventory();
		if (!tools.isEmpty(arrays)) {
			for (String item : arrays) {
				Calendar availableDate = QuareVelTools.changeDateToCalendar(item);
				availableDateArray.add(availableDate);
			}
		}
		String selectDates = FilterTourParam.getInstance().getStartDates();
		if (!tools.isEmpty(selectDates)) {
			String[] selectDateNames = selectDates.split(";");
			for (String item : selectDateNames) {
				Calendar selectDate = QuareVelTools.changeDateToCalendar(item);
				selectDateArray.add(selectDate);
			}
		}
		init();
	}

	private void init() {
		
		
		LayoutParams lp = new LayoutParams(LayoutParams.WRAP_CONTENT, LayoutParams.WRAP_CONTENT);
		lp.gravity = Gravity.CENTER;
		
		LinearLayout linearLayout = new LinearLayout(this);
		linearLayout.setLayoutParams(lp);
		linearLayout.setOrientation(LinearLayout.VERTICAL);
		mYear = calSelected.get(Calendar.YEAR);
		mMonth = calSelected.get(Calendar.MONTH);
		mDay = calSelected.get(Calendar.DAY_OF_MONTH);
		// Six rows per grid are needed because a month can span six weeks: a 31-day month starting
		// on Saturday, with Sunday first, needs 6 + 31 = 37 cells, which is more than 35.
		for (int i = 0; i < 12; i++) {
			LinearLayout caldanerViewLayout = createCaldanerViewLayout(LinearLayout.VERTICAL);
			LinearLayout dateLayout = createDateLayout(LinearLayout.HORIZONTAL);
			LinearLayout calculatorLayout = createLayout(LinearLayout.VERTICAL);
			generateCalendar(calculatorLayout);
			caldanerViewLayout.addView(dateLayout);
			caldanerViewLayout.addView(calculatorLayout);
			linearLayout.addView(caldanerViewLayout);

			// The first month reads calStartDate for its title before getCalendarStartDate moves
			// it back to the grid start. Later months advance from the month and year recorded by
			// the previous pass.
			if (i == 0) {
				generateTopView(dateLayout);
				calStartDate = getCalendarStartDate();
				updateCalendar(calculatorLayout);
				// Without clearing, the next month's cells would be appended after these 42, and
				// updateCalendar would rewrite this month's cells from index 0.
				days.clear();
			} else {
				updateOtherMonthState(dateLayout, calculatorLayout);
				days.clear();
			}
		}
		calendar_view.addView(linearLayout);
		
	}

	private DateWidgetDayCell.OnItemClick mOnDayCellClick = new DateWidgetDayCell.OnItemClick() {
		public void OnClick(DateWidgetDayCell item) {
			calSelected.setTimeInMillis(item.getDate().getTimeInMillis());
			// Builds the key without zero padding: for example, month index 2 and day 7 give
			// "Y-3-7". Removal compares saved entries by exact string, so saved dates must use the
			// same form.
			String currentDate = calSelected.get(Calendar.YEAR) + "-"
					+ (calSelected.get(Calendar.MONTH) + 1) + "-"
					+ calSelected.get(Calendar.DAY_OF_MONTH);
			// Toggles the cell's own selection flag and edits the shared list to match: type "2"
			// removes the date, type "1" adds it.
			if (item.isbSelected()) {
				item.setSelected(false);
				updateTourGobalVariable(currentDate, "2");
			} else {
				item.setSelected(true);
				updateTourGobalVariable(currentDate, "1");
			}
		}
	};

	public void updateOtherMonthState(LinearLayout toplayout, LinearLayout calculatorLayout) {
		// Steps to the next month and wraps the year, so month 11 becomes month 0 of the next
		// year. It relies on updateStartDateForMonth having set both fields for the previous grid.
		iMonthViewCurrentMonth++;
		if (iMonthViewCurrentMonth == 12) {
			iMonthViewCurrentMonth = 0;
			iMonthViewCurrentYear++;
		}
		// The day is set to 1 before the month changes, so a lenient Calendar does not roll over
		// from a late day such as the 31st into the month after.
		calStartDate.set(Calendar.DAY_OF_MONTH, 1);
		calStartDate.set(Calendar.MONTH, iMonthViewCurrentMonth);
		calStartDate.set(Calendar.YEAR, iMonthViewCurrentYear);
		generateTopView(toplayout);
		updateStartDateForMonth();
		updateCalendar(calculatorLayout);

	}

	private void generateCalendar(LinearLayout linearLayout) {
		linearLayout.addView(generateCalendarHeader());

		for (int day = 0; day < 6; day++) {
			linearLayout.addView(generateCalendarRow());
		}
	}

	private View generateCalendarRow() {

		LinearLayout layout = createLayout(LinearLayout.HORIZONTAL);

		for (int day = 0; day < 7; day++) {
			DateWidgetDayCell dayCell = new DateWidgetDayCell(this, iDayCellSize,
					iDayCellSize);
			days.add(dayCell);
			layout.addView(dayCell);
		}

		return layout;
	}

	private void generateTopView(LinearLayout calendarTopView) {
		TextView h_title = new TextView(this);
	    // Besides building the title, this overwrites mYear, mMonth and mDay with calStartDate's
	    // fields, so calStartDate must already be in the month being titled.
	    mYear = calStartDate.get(Calendar.YEAR);
		mMonth = calStartDate.get(Calendar.MONTH);
		mDay = calStartDate.get(Calendar.DAY_OF_MONTH);
		String monthName;
		if(LanguageUtils.isChinese()){
			monthName = QuareVelTools.getCnMonthName(mMonth);
		}else{
			monthName = QuareVelTools.getEnMonthName(mMonth);
		}
		
		LinearLayout titleTopLayout = new LinearLayout(this);
		LinearLayout.LayoutParams topParams = new LinearLayout.LayoutParams(LayoutParams.FILL_PARENT, calendarHeight, 1f);
		titleTopLayout.setLayoutParams(topParams);
		titleTopLayout.setGravity(Gravity.CENTER);
		titleTopLayout.setBackgroundColor(Color.parseColor("#2F5DB5"));
		LinearLayout.LayoutParams sl = new LinearLayout.LayoutParams(LayoutParams.WRAP_CONTENT, LayoutParams.FILL_PARENT);
		h_title.setLayoutParams(sl);
		h_title.setGravity(Gravity.CENTER_VERTICAL);
		h_title.setText(new StringBuilder().append(monthName).append(" ").append(mYear));
		h_title.setTextColor(Color.parseColor("#ffffff"));
		h_title.setTextSize(wTextSize);
		titleTopLayout.addView(h_title);
		calendarTopView.addView(titleTopLayout);

	}

	private LinearLayout createLayout(int orientation) {
		LinearLayout layout = new LinearLayout(this);
		layout.setLayoutParams(new ViewGroup.LayoutParams( LayoutParams.FILL_PARENT, LayoutParams.WRAP_CONTENT));
		layout.setOrientation(orientation);
		return layout;
	}

	private LinearLayout createDateLayout(int orientation) {
		LinearLayout layout = new LinearLayout(this);
		LinearLayout.LayoutParams layoutParams = new LinearLayout.LayoutParams(LayoutParams.FILL_PARENT, LayoutParams.WRAP_CONTENT);
		layout.setLayoutParams(layoutParams);
		layout.setOrientation(orientation);
		return layout;
	}

	private LinearLayout createCaldanerViewLayout(int orientation) {
		LinearLayout layout = new LinearLayout(this);
		LayoutParams lp = new LayoutParams(LayoutParams.FILL_PARENT, LayoutParams.WRAP_CONTENT);
		lp.setMargins(0, 15, 0, 0);
		layout.setLayoutParams(lp);
		layout.setOrientation(orientation);
		return layout;
	}

	private View generateCalendarHeader() {
		LinearLayout layout = createLayout(LinearLayout.HORIZONTAL);

		for (int day = 0; day < 7; day++) {
			DateWidgetDayHeader day_header = new DateWidgetDayHeader(this,
					iDayCellSize, iDayHeaderHeight);
			int iWeekDay = DayStyle.getWeekDay(day, iFirstDayOfWeek);
			day_header.setData(iWeekDay);
			layout.addView(day_header);
		}

		return layout;
	}

	private Calendar getCalendarStartDate() {
		calToday.setTimeInMillis(System.currentTimeMillis());
		calToday.setFirstDayOfWeek(iFirstDayOfWeek);

		// An instant of zero falls back to the current time; in both cases the result is then
		// moved back to the start of that month's grid.
		if (calSelected.getTimeInMillis() == 0) {
			calStartDate.setTimeInMillis(System.currentTimeMillis());
			calStartDate.setFirstDayOfWeek(iFirstDayOfWeek);
		} else {
			calStartDate.setTimeInMillis(calSelected.getTimeInMillis());
			calStartDate.setFirstDayOfWeek(iFirstDayOfWeek);
		}
		updateStartDateForMonth();
		return calStartDate;
	}

	private void updateStartDateForMonth() {

		// Records the month and year being drawn before calStartDate is moved, because the grid
		// start may land in the previous month.
		iMonthViewCurrentMonth = calStartDate.get(Calendar.MONTH);
		iMonthViewCurrentYear = calStartDate.get(Calendar.YEAR);
		calStartDate.set(Calendar.DAY_OF_MONTH, 1);

		int iDay = 0;
		int iWeekDay = 0;
		// With Monday first, a 1st falling on Sunday gives 1 - 2 = -1, which becomes 6, so the
		// grid starts on the Monday six days before.
		if (Calendar.MONDAY == iFirstDayOfWeek) {
			iDay = Calendar.MONDAY;
			iWeekDay = calStartDate.get(Calendar.DAY_OF_WEEK) - iDay;
			if (iWeekDay < 0) {
				iWeekDay = 6;
			}
		}
		// With Sunday first, DAY_OF_WEEK runs from 1 to 7, so the offset runs from 0 to 6. For
		// example, a 1st on a Wednesday (4) gives 3, and the grid starts three days earlier on
		// Sunday.
		if (Calendar.SUNDAY == iFirstDayOfWeek) {
			iWeekDay = calStartDate.get(Calendar.DAY_OF_WEEK) - 1;
			if (iWeekDay < 0) {
				iWeekDay = 6;
			}
		}
		// Any other first-day setting leaves the offset at 0, so the grid starts on the 1st
		// itself.
		calStartDate.add(Calendar.DAY_OF_WEEK, -iWeekDay);
	}

	private DateWidgetDayCell updateCalendar(LinearLayout calculatorLayout) {
		DateWidgetDayCell selectCell = null;
		long selectTime = calSelected.getTimeInMillis();
		int sDay = calSelected.get(Calendar.DAY_OF_MONTH);
		int sYear = calSelected.get(Calendar.YEAR);
		int sMonth= calSelected.get(Calendar.MONTH);
		// Walks a separate copy so calStartDate stays at the grid start; each cell advances the
		// copy by one day. The method returns the last selected cell in the grid, or null if none
		// is selected.
		calCalendar.setTimeInMillis(calStartDate.getTimeInMillis());

		for (int i = 0; i < days.size(); i++) {
			int newYear = calCalendar.get(Calendar.YEAR);
			int newMonth = calCalendar.get(Calendar.MONTH);
			int newDay = calCalendar.get(Calendar.DAY_OF_MONTH);
			int iWeekNo = calCalendar.get(Calendar.DAY_OF_WEEK);

			DateWidgetDayCell dayCell = days.get(i);
			//标识是否为当前月
			boolean isCurrentMonth = false;

			if (iMonthViewCurrentMonth == newMonth) {
				isCurrentMonth = true;
			} else {
				isCurrentMonth = false;
			}
			// Dates are compared as Calendar objects built at midnight. Calendar.equals also
			// compares time zone and calendar settings, so the parsed entries must match on those
			// as well as on the instant.
			Calendar c  = generoutCalendar(newYear, newMonth, newDay);
			//判断这一天是否是Tour可选的日期
			boolean hasDate = false;
			if (!tools.isEmpty(availableDateArray)) {
				if (availableDateArray.contains(c)) {
					hasDate = true;
				}
			}
			
			boolean invalidate = false;

			// Days from a neighbouring month, and days not in the inventory, get no click
			// listener. Every month uses new cells, so no listener is left over from an earlier
			// month.
			if (isCurrentMonth && hasDate) {
				invalidate = true;
				dayCell.setItemClick(mOnDayCellClick);
			}

			dayCell.setData(newYear, newMonth, newDay, false, invalidate,
					false, iMonthViewCurrentMonth, iWeekNo, isCurrentMonth);
			dayCell.setfTextSize(fTextSize);
			boolean selected = false;
			if (!tools.isEmpty(selectDateArray)) {
				if (selectDateArray.contains(c)) {
					selected = true;
				}
			}
			
			// Selection is shown on any matching cell, including days of a neighbouring month that
			// also appear in this grid.
			dayCell.setSelected(selected);

			if (selected) {
				selectCell = dayCell;
			}
			calCalendar.add(Calendar.DATE, 1);

		}
		calculatorLayout.invalidate();

		return selectCell;
	}
	
	/**
	 * 每点击一下人为的更新一下tour的全局变量日期 type:1,表示添加到开始日期，2,表示从开始日期删除
	 */
	public void updateTourGobalVariable(String mDate, String type) {
		FilterTourParam filterParam = FilterTourParam.getInstance();
		// The shared ';'-joined list is edited in place, so other screens reading FilterTourParam
		// see each toggle at once.
		String saveDate = filterParam.getStartDates();
		// Type 1 appends the date to the shared list, and to newCheckDate unless it only takes
		// back a removal recorded in oldCheckDate.
		if (type.equals("1")) {
			if (tools.isEmpty(saveDate)) {
				saveDate = mDate;
			} else {
				saveDate += ";" + mDate;
			}
			if (tools.containsId(oldCheckDate, mDate)) {
				oldCheckDate = tools.removeFirstId(oldCheckDate, mDate);
			} else if (tools.isEmpty(newCheckDate)) {
				newCheckDate = mDate;
			} else {
				newCheckDate += ";" + mDate;
			}
			filterParam.setStartDates(saveDate);
		}
		// Type 2 drops every entry equal to mDate and records each one in oldCheckDate, unless it
		// only takes back an addition recorded in newCheckDate. If nothing remains, the start
		// dates are set to null.
		if (type.equals("2")) {
			if (!tools.isEmpty(saveDate)) {
				// Example: saved "A;B;A" with mDate "A" gives "B", and each of the two matches
				// goes through the undo bookkeeping.
				String[] date1 = saveDate.split(";");
				String date = null;
				for (int i = 0; i < date1.length; i++) {
					if (date1[i].equals(mDate)) {
						if (tools.containsId(newCheckDate, mDate)) {
							newCheckDate = tools.removeFirstId(newCheckDate, mDate);
						} else if (tools.isEmpty(oldCheckDate)) {
							oldCheckDate = mDate;
						} else {
							oldCheckDate += ";" + mDate;
						}
						continue;
					}
					
					if (tools.isEmpty(date)) {
						date = date1[i];
					} else {
						date += ";" + date1[i];
					}
				}
				filterParam.setStartDates(date);
			}
		}

	}
	
	public Calendar generoutCalendar(int mYear, int mMonth,  int mDay) {  
	    Calendar c = Calendar.getInstance();  
	    // Month is zero-based here, so month index 0 and day 5 give "Y-1-5". The lenient parse
	    // accepts the single-digit month and day and yields local midnight.
	    String allDate = "" + (mYear) + "-" + (mMonth + 1) + "-" + (mDay);  
	    SimpleDateFormat df = new SimpleDateFormat("yyyy-MM-dd");  
	    try {  
	        c.setTime(df.parse(allDate));  
	    } catch (ParseException e) {  
	        e.printStackTrace();  
	    }  
	    return c;  
	}  
	
	private String format(int x) {
		String s = "" + x;
		// Pads only single-digit strings: 7 becomes "07", while 12 and -5 stay as they are.
		if (s.length() == 1) {
			s = "0" + s;
		}
		return s;
	}

	/**
	 * 删除日期
	 * @param startDates
	 */
	public void deleteStartDate (String startDates) {
		// Removes every entry equal to the given date. For example, "A;B" minus "A" gives "B"; if
		// nothing remains, the start dates become null, and an empty list is left untouched.
		FilterTourParam filterTourParam = FilterTourParam.getInstance();
		String saveDate = filterTourParam.getStartDates();
		if (!tools.isEmpty(saveDate)) {
			String[] date1 = saveDate.split(";");
			String date = null;
			for (int i = 0; i < date1.length; i++) {
				if (date1[i].equals(startDates)) {
					continue;
				}
				if (tools.isEmpty(date)) {
					date = date1[i];
				} else {
					date += ";" + date1[i];
				}
			}
			filterTourParam.setStartDates(date);
		}
	}

	/**
	 * 恢复已删除日期
	 * @param startDates
	 */
	public void recoveryDeleteDate(String startDates) {
		FilterTourParam filterTourParam = FilterTourParam.getInstance();
		String saveDate = filterTourParam.getStartDates();
		// Appends to the end without checking for duplicates, so undoing a removal can change the
		// order of the saved dates.
		if (!tools.isEmpty(saveDate)) {
			saveDate = saveDate + ";" + startDates;
		} else {
			saveDate = startDates;
		}
		filterTourParam.setStartDates(saveDate);
	}
	
	/**
	 * 处理用户按键
	 */
	@Override
	public boolean onKeyDown(int keyCode, KeyEvent event) {
		// The menu key is swallowed. Other keys reach the base class.
		if (keyCode == KeyEvent.KEYCODE_MENU) {
			return true;
		} else if (keyCode == KeyEvent.KEYCODE_BACK
				&& event.getRepeatCount() == 0) {
			
			// finish() does not stop this method, so the undo below still runs. This path calls no
			// setResult, so the caller receives the default cancelled result and the cancel flag
			// is not set.
			this.finish();
			FilterTourParam filterTourParam = FilterTourParam.getInstance();				
			if (!tools.isEmpty(newCheckDate)) {
				String[] newCheckDates = newCheckDate.split(";");
				for (int i = 0; i < newCheckDates.length; i++) {
					deleteStartDate(newCheckDates[i]);
				}
			}
			if (!tools.isEmpty(oldCheckDate)) {
				String[] oldCheckDates = oldCheckDate.split(";");
				for (int i = 0; i < oldCheckDates.length; i++) {
					recoveryDeleteDate(oldCheckDates[i]);
				}
			}
			super.onKeyDown(keyCode, event);
			return true;
		}
		return super.onKeyDown(keyCode, event);
	}
	
	
}
