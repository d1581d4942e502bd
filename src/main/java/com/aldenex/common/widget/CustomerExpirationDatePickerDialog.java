/*
 * A date picker dialog limited to the range from now to twenty years ahead, with the day column
 * hidden so that only month and year can be chosen.
 */
package com.aldenex.common.widget;

import android.app.DatePickerDialog;
import android.content.Context;
import android.util.Log;
import android.view.View;

import java.lang.reflect.Field;
import java.util.Calendar;
import java.util.Locale;

public class CustomerExpirationDatePickerDialog extends DatePickerDialog {

    public CustomerExpirationDatePickerDialog(Context context, final OnDateSetListener listener, int year, int monthOfYear, int dayOfMonth) {
        super(context, listener, year, monthOfYear, dayOfMonth);

        final Calendar calendarIn20Years = Calendar.getInstance(Locale.US);
        final Calendar currentCalendar = Calendar.getInstance(Locale.US);
        calendarIn20Years.add(Calendar.YEAR, 20);

        // The minimum is set one second before the current time read above.
        this.getDatePicker().setMinDate(currentCalendar.getTimeInMillis() - 1000);
        this.getDatePicker().setMaxDate(calendarIn20Years.getTimeInMillis());

        // get spinner days and hide
        try {
            final Field[] datePickerDialogFields = this.getDatePicker().getClass().getDeclaredFields();

            for (Field field : datePickerDialogFields) {
                // The day column is found by field name through reflection, and both names are
                // tried; when neither exists the loop changes nothing and the day stays visible.
                if (field.getName().equals("mDaySpinner") || field.getName().equals("mDayPicker")) {
                    field.setAccessible(true);
                    Object dayPicker = field.get(this.getDatePicker());
                    ((View) dayPicker).setVisibility(View.GONE);
                }
            }
        } catch (Exception ex) {
            // Any reflection failure is logged, and the dialog is still built with the range
            // limits already set.
            Log.d("ERROR", ex.getMessage());
        }
    }
}
