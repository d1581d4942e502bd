/*
 * Date helpers: one shifts a date by a Calendar field, the other turns a 24-hour time into a US
 * 12-hour time.
 */
package com.quarevel.tools;

import java.text.ParseException;
import java.text.SimpleDateFormat;
import java.util.Calendar;
import java.util.Date;
import java.util.Locale;

public class DateProcessor {

    /**
     * A single Calendar shared by all callers; modify is synchronized because it changes this
     * object.
     */
    private final static Calendar calendar = Calendar.getInstance();

    /**
     * day is a Calendar field constant, and a null date shifts from the current time. For example,
     * DAY_OF_MONTH with -1 gives the day before.
     */
    public static synchronized Date modify(Date date, int day, int value) {
        if(date != null){
            calendar.setTime(date);
        }else {
            calendar.setTime(new Date());
        }
        calendar.add(day ,value) ;
        return calendar.getTime();
    }

    /**
     * Parses HH:mm, so "13:45" gives "01:45PM". Empty input, or input that cannot be parsed, gives
     * an empty string.
     */
    public static String format24To12(String time){
        if(null == time || time.equals("")){
            return "";
        }
        String format;
        Locale locale = Locale.US;
        SimpleDateFormat sdf = new SimpleDateFormat("HH:mm");
        SimpleDateFormat sdf2 = new SimpleDateFormat("hh:mma",locale);
        Date tempDate;
        try{
            tempDate = sdf.parse(time);
        }catch (ParseException e){
            return "";
        }

        format = sdf2.format(tempDate);


        return  format;
    }

}
