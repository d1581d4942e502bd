/*
 * Bottom-anchored dialog with year, month and optional day wheels, configured through the nested
 * Builder and built by create(). The Builder first takes a lower limit date, a year span and a
 * date to show. create() then inflates a Chinese or English layout, fills the wheels and places
 * each at the shown date as an offset from the limit. Whenever a wheel stops, the scroll listener
 * rebuilds the month and day ranges and writes the picked date into tempTime. The done button
 * copies tempTime into sTime before calling the positive listener; dates are unpadded strings such
 * as "2024-3-5".
 */
package com.galvalix.common.wheelview;

import android.app.Dialog;
import android.content.Context;
import android.content.DialogInterface;
import android.text.TextUtils;
import android.view.Gravity;
import android.view.LayoutInflater;
import android.view.View;
import android.view.Window;
import android.view.WindowManager;

import com.galvalix.common.R;
import com.galvalix.common.utils.LanguageUtils;
import com.galvalix.common.wheelview.adapter.NumericWheelAdapter;

import java.util.Calendar;

public class DateWheelPicker extends Dialog {

	private Context context;

	protected DateWheelPicker(Context context) {
		super(context);
		this.context = context;
	}

	public DateWheelPicker(Context context, int theme) {
		super(context, theme);
		this.context = context;
	}

	/**
	 * Helper class for creating a custom dialog
	 */
	public static class Builder {

		private Context context;

		public Builder(Context context) {
			this.context = context;
		}

		public Builder(Context context, String the_time) {
			this.context = context;
			this.setTime(the_time);
		}

		public Builder(Context context, boolean isBeginTime) {
			this.context = context;
		}

		private OnClickListener positiveButtonClickListener;
		private OnClickListener negativeButtonClickListener;

		/**
		 * Set a custom positive button
		 */
		public Builder setPositiveButton(OnClickListener listener) {
			this.positiveButtonClickListener = listener;
			return this;
		}

		/**
		 * Set a custom negative button
		 */
		public Builder setNegativeButton(OnClickListener listener) {
			this.negativeButtonClickListener = listener;
			return this;
		}

		private WheelView year;
		private WheelView month;
		private WheelView day;

		// 当前年月日
		private int curYear;
		private int curMonth;
		private int curDay;

		private Boolean isMinLimit = false;
		private Boolean isMaxLimit = false;

		// 最小时
		private int limitYear;
		private int limitMonth;
		private int limitDay;

		// 显示时
		private int yearShow;
		private int monthShow;
		private int dayShow;

		/**
		 * Number of years after limitYear on the year wheel; the default 8 gives nine entries.
		 */
		private int distance = 8;

		/**
		 * Holds the committed date: it is set by setTime and afterwards only when done is pressed,
		 * so scrolling alone never changes it.
		 */
		public String sTime = ""; // 选中时间

		public String minTimeLimit; // 限制时间

		/** 起始日期可取当前时间 */
		public void setMinTime() {
			// Copies curYear, curMonth and curDay, which only setTime fills through
			// setCurrentTime, so setTime must run first or the limit stays at zero.
			this.isMinLimit = true;
			this.limitYear = this.curYear;
			this.limitMonth = this.curMonth;
			this.limitDay = this.curDay;
		}

		/** 设置时间的间隔 */
		public void setDistance(int distance) {
			this.distance = distance;
		}

		/**
		 * 起始时间
		 * 
		 * @param the_time
		 *            (yyyy-mm-dd)
		 */
		public void setMinTime(String the_time) {
			// Expects three dash-separated numeric parts, e.g. "2024-03-05" gives limit 2024, 3,
			// 5; fewer parts throw ArrayIndexOutOfBoundsException and non-numeric parts
			// NumberFormatException.
			String[] time = the_time.split("-");
			this.minTimeLimit = the_time;
			this.isMinLimit = true;
			this.limitYear = Integer.valueOf(time[0]);
			this.limitMonth = Integer.valueOf(time[1]);
			this.limitDay = Integer.valueOf(time[2]);
		}

		/**
		 * 结束时间
		 * 
		 * @param distance
		 *            一般为当前时间+distance
		 */
		public void setMaxTime(int distance) {
			this.isMaxLimit = true;
			this.distance = distance;
		}

		private boolean isHasDay = true;

		/** 是否有天 */
		public void setHasDay(boolean isHasDay) {
			this.isHasDay = isHasDay;
		}

		OnWheelScrollListener scrollListener = new OnWheelScrollListener() {
			public void onScrollingStarted(WheelView wheel) {

			}

			public void onScrollingFinished(WheelView wheel) {
				// Wheel indices are offsets from the limit: in the limit year month items start at
				// limitMonth, otherwise at 1, so limitMonth 3 with item 2 gives month 5.
				int yearNum = year.getCurrentItem() + limitYear;
				int monthNum = month.getCurrentItem()
						+ (limitYear == yearNum ? limitMonth : 1);
				// A month index kept from a full-year wheel can overshoot after scrolling back
				// into the limit year, e.g. item 10 plus limitMonth 5 is 15, so the wheel snaps to
				// the first allowed month.
				if (monthNum > 12) {
					month.setCurrentItem(0);
					monthNum = limitMonth;
				}
				// Rebuilds the month and day adapters before tempTime is built, so the day range
				// matches the newly picked year and month.
				initDay(yearNum, monthNum);
				tempTime = year.getCurrentItem() + limitYear + "-" + monthNum;
				if (isHasDay) {
					tempTime += "-"
							+ (day.getCurrentItem() + (yearNum == limitYear
									&& monthNum == limitMonth ? limitDay
									: 1));
				}
			}
		};

		private String tempTime = "";

		/**
		 * Create the custom dialog
		 */
		@SuppressWarnings("deprecation")
		public DateWheelPicker create() {
			LayoutInflater inflater = (LayoutInflater) context.getSystemService(Context.LAYOUT_INFLATER_SERVICE);

			final DateWheelPicker dialog = new DateWheelPicker(context, R.style.dialog);

			View layout;
			if (LanguageUtils.isChinese()) {
				layout = inflater.inflate(R.layout.view_pop_date, null);
			} else {
				layout = inflater.inflate(R.layout.view_pop_date_en, null);
			}
			
			year = (WheelView) layout.findViewById(R.id.year);
			// Years run from limitYear to limitYear + distance inclusive, e.g. 2024 with distance
			// 8 yields 2024 to 2032; spans of six or more years wrap around.
			NumericWheelAdapter year_adapter = new NumericWheelAdapter(context,
					limitYear, limitYear + distance);
			year.setViewAdapter(year_adapter);
			if (distance >= 6) {
				year.setCyclic(true);
			}
			year.addScrollingListener(scrollListener);

			month = (WheelView) layout.findViewById(R.id.month);
			day = (WheelView) layout.findViewById(R.id.day);
			initDay(yearShow, monthShow);

			month.addScrollingListener(scrollListener);

			if (!isHasDay) {
				day.setVisibility(View.GONE);
			} else {
				day.addScrollingListener(scrollListener);
				day.setVisibleItems(7);
			}
			year.setVisibleItems(7);
			month.setVisibleItems(7);
			// Positions use the same offsets as the scroll listener: with limit 2024-3-10, showing
			// 2024-5-20 selects month item 2 and day item 19, while 2025-5-20 selects items 4 and
			// 19.
			year.setCurrentItem(yearShow - limitYear);
			month.setCurrentItem(monthShow
					- (yearShow == limitYear ? limitMonth : 1));
			day.setCurrentItem(dayShow
					- (yearShow == limitYear && monthShow == limitMonth ? limitDay : 1));

			// The cancel handler is attached only inside this branch, so it takes effect only when
			// a positive listener is also set.
			if (positiveButtonClickListener != null) {
				layout.findViewById(R.id.done).setOnClickListener(
						new View.OnClickListener() {
							public void onClick(View v) {
								sTime = tempTime;
								positiveButtonClickListener.onClick(dialog,
										DialogInterface.BUTTON_POSITIVE);
							}
						});
				if (negativeButtonClickListener != null) {
					layout.findViewById(R.id.cancel).setOnClickListener(
							new View.OnClickListener() {
								public void onClick(View v) {
									negativeButtonClickListener.onClick(dialog,
											DialogInterface.BUTTON_NEGATIVE);
								}
							});
				}
			}

			Window window = dialog.getWindow();
			window.setGravity(Gravity.BOTTOM);
			window.getDecorView().setPadding(0, 0, 0, 0);
			WindowManager.LayoutParams attributes = window.getAttributes();
			attributes.width = WindowManager.LayoutParams.MATCH_PARENT;
			attributes.height = WindowManager.LayoutParams.WRAP_CONTENT;
			window.setAttributes(attributes);
			dialog.setContentView(layout);

			return dialog;
		}

		private void setDefaultTime() {
			this.yearShow = limitYear;
			this.monthShow = limitMonth;
			this.dayShow = limitDay;
			sTime = yearShow + "-" + monthShow + "-" + dayShow;
			tempTime = yearShow + "-" + monthShow + "-" + dayShow;
		}

		private void setTime(int year, int month, int day) {
			this.yearShow = year;
			this.monthShow = month;
			this.dayShow = day;
			sTime = yearShow + "-" + monthShow + "-" + dayShow;
			tempTime = yearShow + "-" + monthShow + "-" + dayShow;
		}

		/**
		 * Refreshes the current date, then falls back to the limit date for an empty string;
		 * otherwise dashes or slashes are accepted, so "2024/5" becomes 2024, 5 with day 0 when
		 * the day part is missing.
		 */
		public void setTime(String the_date) {
			setCurrentTime();
			if (TextUtils.isEmpty(the_date)) {
				setDefaultTime();
			} else {
				if (the_date.contains("/")) {
					the_date = the_date.replaceAll("/", "-");
				}
				String[] strs = the_date.split("-");
				setTime(Integer.valueOf(strs[0]), Integer.valueOf(strs[1]),
						strs.length == 3 ? Integer.valueOf(strs[2]) : 0);
			}
		}

		private void setCurrentTime() {
			Calendar c = Calendar.getInstance();
			curYear = c.get(Calendar.YEAR);
			// Calendar months are zero-based, so 1 is added to match the 1 to 12 wheel values.
			curMonth = c.get(Calendar.MONTH) + 1;
			curDay = c.get(Calendar.DAY_OF_MONTH);
		}

		/**
		 * Days in a month under the Gregorian leap rule: month 2 of 2000 gives 29 and of 1900
		 * gives 28, months 1, 3, 5, 7, 8, 10 and 12 give 31, and all others 30.
		 */
		private int getDay(int year, int month) {
			int day;

			boolean is_leap_year = false;
			if (year % 4 == 0 && year % 100 != 0 || year % 400 == 0) {
				is_leap_year = true;
			}

			if (month == 1 || month == 3 || month == 5 || month == 10
					|| month == 12 || month == 7 || month == 8) {
				day = 31;
			} else if (month == 2) {
				day = 28;
				if (is_leap_year) {
					day = 29;
				}
			} else {
				day = 30;
			}

			return day;
		}

		/**
		 * arg1 is the year and arg2 the month; wheels that start at the limit stop wrapping so
		 * scrolling cannot pass below it, and both adapters are replaced on every call with
		 * zero-padded labels.
		 */
		private void initDay(int arg1, int arg2) {

			int min_month = 1;
			int min_day = 1;
			if (isMinLimit) {
				if (arg1 == limitYear) {
					// 如果年份是最小年份起始月为最小月
					min_month = limitMonth;
					month.setCyclic(false);

					if (isHasDay) {
						if (arg2 == limitMonth) {
							// 如果是最小年份月份起始天为最小天
							min_day = limitDay;
							day.setCyclic(false);
						} else {
							day.setCyclic(true);
						}
					}
				} else {
					month.setCyclic(true);
				}
			}

			NumericWheelAdapter month_adapter = new NumericWheelAdapter(
					context,
					min_month, 12, "%02d");
			month.setViewAdapter(month_adapter);

			if (isHasDay) {
				NumericWheelAdapter day_adapter = new NumericWheelAdapter(
						context,
						min_day, getDay(arg1, arg2), "%02d");
				day.setViewAdapter(day_adapter);
			}
		}

	}
}
