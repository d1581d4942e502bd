/*
 * A date change listener that snaps the picker back to a fixed maximum date whenever the chosen
 * date passes it.
 */
package com.aldenex.common.widget;

import android.widget.DatePicker;

import java.util.Calendar;

class MaxDateGuard implements DatePicker.OnDateChangedListener {
    final Calendar maxCalendar;
    final int maxYear, maxMonth, maxDay;
    final CustomerExpirationDatePickerDialog outerDialog;

    MaxDateGuard(CustomerExpirationDatePickerDialog dlg, Calendar maxCal, int maxYear, int maxMonth, int maxDay) {
        this.outerDialog = dlg;
        this.maxCalendar = maxCal;
        this.maxYear = maxYear;
        this.maxMonth = maxMonth;
        this.maxDay = maxDay;
    }

    @Override
    public void onDateChanged(DatePicker datePicker, int year, int month, int day) {
        Calendar newDate = Calendar.getInstance();
        newDate.set(year, month, day);
        if (maxCalendar.before(newDate)) {
            // Passing this registers the guard again, so later changes are still checked; with a
            // maximum of 10 June, choosing 3 July resets the picker to 10 June.
            datePicker.init(maxYear, maxMonth, maxDay, this);
        }
    }
}
