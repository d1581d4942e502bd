package com.quarevel.widget;

import java.util.Calendar;

/**
 * Weekday arithmetic for the month grids.
 */
public class DayStyle {

    /**
     * The Calendar weekday (Calendar.SUNDAY to Calendar.SATURDAY) shown in column index of a week
     * that starts on iFirstDayOfWeek. With Monday first, column 0 is MONDAY and column 6 SUNDAY.
     */
    public static int getWeekDay(int index, int iFirstDayOfWeek) {
        return (iFirstDayOfWeek - Calendar.SUNDAY + index) % 7 + Calendar.SUNDAY;
    }
}
