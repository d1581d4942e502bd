/*
 * Date picker dialog that limits picking to a range from one day before now to twenty years ahead,
 * and tries to hide the picker's day column through reflection so only month and year stay
 * visible.
 */
package com.quarevel.widget;

import android.app.DatePickerDialog;
import android.content.Context;
import android.util.Log;
import android.view.View;

import java.lang.reflect.Field;
import java.util.Calendar;
import java.util.Locale;

public class CustomerExpirationDatePickerDialog extends DatePickerDialog {

	public CustomerExpirationDatePickerDialog(Context context,
			OnDateSetListener listener, int year, int monthOfYear,
			int dayOfMonth) {
		super(context, listener, year, monthOfYear, dayOfMonth);
		// calendar1 becomes the upper bound (now plus 20 years) and calendar2 the lower bound (now
		// minus one day), both keeping the current time of day.
		Calendar calendar1 = Calendar.getInstance(Locale.US);
		Calendar calendar2 = Calendar.getInstance(Locale.US);
		calendar2.add(Calendar.DAY_OF_MONTH, -1);
		calendar1.add(Calendar.YEAR, 20);
		this.getDatePicker().setMinDate(calendar2.getTimeInMillis());
		this.getDatePicker().setMaxDate(calendar1.getTimeInMillis());
		// hide the day column so only month and year can be picked
		try {
			// getDeclaredFields lists only fields declared on the picker's runtime class, not its
			// superclasses; if neither field name is found, no column is hidden and the dialog
			// still works.
			Field[] datePickerDialogFields = this.getDatePicker().getClass()
					.getDeclaredFields();
			for (Field datePickerDialogField : datePickerDialogFields) {
				if (datePickerDialogField.getName()
						.equals("mDaySpinner")
						|| (datePickerDialogField.getName()
								.equals("mDayPicker"))) {
					datePickerDialogField.setAccessible(true);
					Object dayPicker = datePickerDialogField
							.get(this.getDatePicker());
					((View) dayPicker).setVisibility(View.GONE);
				}
			}

		} catch (Exception ex) {
			// Any reflection failure is logged and ignored, leaving the day column visible.
			Log.d("ERROR", ex.getMessage());

		}

	}
}
