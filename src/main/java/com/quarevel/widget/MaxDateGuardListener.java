/*
 * Date-change listener that snaps a date picker back to a given maximum date whenever the user
 * picks a day later than the stored maximum calendar.
 */
package com.quarevel.widget;

import android.widget.DatePicker;

import java.util.Calendar;

class MaxDateGuardListener implements DatePicker.OnDateChangedListener {
	/**
	 * Stored but never read by this listener.
	 */
	final CustomerExpirationDatePickerDialog dialog;
	final Calendar maxCalendar;
	final int maxYear, maxMonth, maxDay;

	MaxDateGuardListener(CustomerExpirationDatePickerDialog dialog,
			Calendar calendar, int maxYear, int maxMonth, int maxDay) {
		this.dialog = dialog;
		maxCalendar = calendar;
		this.maxYear = maxYear;
		this.maxMonth = maxMonth;
		this.maxDay = maxDay;
	}

	public void onDateChanged(DatePicker view, int year, int monthOfYear,
			int dayOfMonth) {
		Calendar selected = Calendar.getInstance();
		// set() changes only year, month and day, so selected keeps the current time of day when
		// it is compared with maxCalendar.
		selected.set(year, monthOfYear, dayOfMonth);
		if (maxCalendar.before(selected)) {
			// Re-initialising passes this listener back in, so later changes stay limited to the
			// maximum date.
			view.init(maxYear, maxMonth, maxDay, this);
		}
	}
}
