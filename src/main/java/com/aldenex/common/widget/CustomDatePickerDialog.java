package com.aldenex.common.widget;

import android.app.DatePickerDialog;
import android.content.Context;
import android.widget.DatePicker;

import java.util.Calendar;

public class CustomDatePickerDialog extends DatePickerDialog {

    /**
     * @param onlyNextTwoYear limits selection to dates from now to two years ahead
     */
    public CustomDatePickerDialog(Context context, final OnDateSetListener listener, int year, int monthOfYear, int dayOfMonth, final boolean onlyNextTwoYear) {
        super(context, THEME_HOLO_LIGHT, listener, year, monthOfYear, dayOfMonth);

        if (onlyNextTwoYear) {
            final Calendar calendarIn2Year = Calendar.getInstance();
            calendarIn2Year.add(Calendar.YEAR, 2);

            final Calendar currentCalendar = Calendar.getInstance();
            this.getDatePicker().setMinDate(currentCalendar.getTimeInMillis() - 1000);
            this.getDatePicker().setMaxDate(calendarIn2Year.getTimeInMillis());
        }
    }

    /**
     * @param existDate minimum selectable date in milliseconds, ignored when 0
     */
    public CustomDatePickerDialog(Context context, OnDateSetListener callBack, int year, int monthOfYear, int dayOfMonth, long existDate) {
        super(context, THEME_HOLO_LIGHT, callBack, year, monthOfYear, dayOfMonth);

        if (existDate != 0) {
            this.getDatePicker().setMinDate(existDate - 1000);
        }
    }

    /**
     * @param existDate minimum selectable date in milliseconds, ignored when 0
     * @param maxDate maximum selectable date in milliseconds, ignored when 0
     */
    public CustomDatePickerDialog(Context context, OnDateSetListener callBack, int year, int monthOfYear, int dayOfMonth, long existDate, long maxDate) {
        this(context, callBack, year, monthOfYear, dayOfMonth, existDate);

        if (maxDate != 0) {
            this.getDatePicker().setMaxDate(maxDate);
        }
    }

    /**
     * @param existDate minimum selectable date in milliseconds, ignored when 0
     * @param maxDate maximum selectable date in milliseconds, ignored when 0
     */
    public CustomDatePickerDialog(Context context, OnDateSetListener callBack, int theme, int year, int monthOfYear, int dayOfMonth, long existDate, long maxDate) {
        super(context, theme, callBack, year, monthOfYear, dayOfMonth);

        DatePicker datePicker = this.getDatePicker();
        if (existDate != 0) {
            datePicker.setMinDate(existDate - 1000);
        }

        if (maxDate != 0) {
            datePicker.setMaxDate(maxDate);
        }
    }
}
