/*
 * Date helpers that parse, format, compare and step through dates held as strings or Date objects.
 * modify advances one shared static Calendar and is synchronized for that reason; getDuration
 * builds its list by calling modify repeatedly, and getNights counts nights from that list. The
 * formatting methods create a new SimpleDateFormat on each call and mostly return an empty string
 * or false when parsing fails, while parseDateTime and the methods built on it throw on malformed
 * input.
 */
package com.galvalix.common.utils;

import java.math.BigDecimal;
import java.text.DateFormat;
import java.text.ParseException;
import java.text.SimpleDateFormat;
import java.util.ArrayList;
import java.util.Calendar;
import java.util.Date;
import java.util.GregorianCalendar;
import java.util.List;
import java.util.Locale;

public class DateProcessor {

    private static final Calendar calendar = Calendar.getInstance();

    public static String getWeekDayName(String time) {
        String[] WEEK = { "Sun", "Mon", "Tue", "Wed", "Thu", "Fri", "Sat" };
        // DAY_OF_WEEK runs from 1 for Sunday to 7 for Saturday, so subtracting one indexes the
        // array: 1 gives "Sun".
        return WEEK[getWeekDay(time) - 1];
    }

    public static int getWeekDay(String time) {
        Calendar calendar = parseDateTime(time);
        return calendar.get(Calendar.DAY_OF_WEEK);
    }

    /**
     * Reads fixed character positions: year 0–3, month 5–6, day 8–9 and, when the string is longer
     * than 12 characters, hour 11–12, minute 14–15 and second 17–18; separators are not checked.
     * Strings of 13 to 18 characters throw StringIndexOutOfBoundsException, and non-digits throw
     * NumberFormatException.
     */
    public static Calendar parseDateTime(String dateTime) {
        Calendar calendar = new GregorianCalendar();
        int year = Integer.parseInt(dateTime.substring(0, 4));
        // Calendar months are zero-based, so "03" becomes 2.
        int month = Integer.parseInt(dateTime.substring(5, 7)) - 1;
        int day = Integer.parseInt(dateTime.substring(8, 10));
        int hour = 0;
        int minute = 0;
        int second = 0;
        if (dateTime.length() > 12) {
            hour = Integer.parseInt(dateTime.substring(11, 13));
            minute = Integer.parseInt(dateTime.substring(14, 16));
            second = Integer.parseInt(dateTime.substring(17, 19));
        }
        // This six-argument set leaves MILLISECOND untouched, so the result keeps the milliseconds
        // of the moment the calendar was created.
        calendar.set(year, month, day, hour, minute, second);

        return calendar;
    }

    public static String getCurrentDateString() {

        return DateUtils.sdf3.format(new Date());
    }

    public static Double getTime() {
        try {
            Calendar lC = Calendar.getInstance();
            lC.setTime(new Date());
            // HOUR_OF_DAY is the 24-hour field (0–23). At 3:45 pm the result is 15 + 45/60 = 15.75.
            int am = lC.get(Calendar.HOUR_OF_DAY);
            double min = am + (lC.get(Calendar.MINUTE) / 60d);
            // Rounds to four decimals half-even: at 9:20 the value 9 + 20/60 becomes 9.3333.
            return new BigDecimal(min).setScale(4, BigDecimal.ROUND_HALF_EVEN).doubleValue();
        } catch (Exception lE) {
            return 0.0;
        }
    }


    /**
     * 修改时间
     */
    public static synchronized Date modify(Date time, int field, int val) {
        if (time != null)
            calendar.setTime(time);
        else
            calendar.setTime(new Date());

        // add carries overflow into larger fields; getTime returns a new Date, so later calls do
        // not alter earlier results.
        calendar.add(field, val);
        return calendar.getTime();
    }


    /**
     * 获取时间区间范围
     */
    public static List<Date> getDuration(Date startTime, Date endTime, int filed, int step, boolean containStartAndEnd) {
        List<Date> result = new ArrayList<>();
        if (startTime == null || endTime == null || !startTime.before(endTime)) {
            return result;
        }

        if (containStartAndEnd) {//包含起始时间
            Date temp = startTime;
            result.add(temp);

            // Adds every step up to and including the end: start at midnight of one day, end two
            // days later, step one day gives three points. The end is included only when a step
            // lands on it exactly.
            while (!(temp = modify(temp, filed, step)).after(endTime)) {
                result.add(temp);
            }
        } else {//不包含起始时间，包含第一个不早于结束时间的点
            Date temp = startTime;
            // The do-while always adds at least one point and stops after the first one not before
            // the end: start 0 h, end 5 h, step 2 h gives 2 h, 4 h and 6 h.
            do {
                temp = modify(temp, filed, step);
                result.add(temp);
            } while (temp.before(endTime));
        }


        return result;
    }

    public static int getNights(String begin, String end) {
        String[] beginflagDate = begin.split(" ");
        String[] endflagDate = end.split(" ");
        List<Date> durations = null;
        DateFormat usdf = new SimpleDateFormat("yyyy-MM-dd");
        Date startTime = null;
        try {
            startTime = usdf.parse(beginflagDate[0]);
        } catch (ParseException e) {
            e.printStackTrace();
        }
        Date endTime = null;
        try {
            endTime = usdf.parse(endflagDate[0]);
        } catch (ParseException e) {
            e.printStackTrace();
        }
        // Only the part before the first space is parsed, so times of day are ignored and both
        // values fall at midnight.
        durations = getDuration(startTime, endTime, Calendar.DAY_OF_MONTH, 1, true);

        if (durations != null) {
            // Equal dates give an empty list and 0 nights. A start after the end, or a date that
            // failed to parse, also gives an empty list and falls through to -1.
            if (durations.isEmpty() && startTime != null && startTime.equals(endTime)) {
                return 0;
            }
            // The list includes both ends, so a stay whose end is three days after its start
            // yields four dates and 3 nights.
            return durations.size() - 1;
        } else {
            return 1;
        }
    }

    public static String formateDateToUs(String date, boolean time) {
        if (date == null || date.equals("")) {
            return "";
        }
        DateFormat usdf = null;
        Date endTime = null;
        try {
            usdf = new SimpleDateFormat(time ? "yyyy-MM-dd HH:mm" : "yyyy-MM-dd", Locale.US);
            // SimpleDateFormat.parse ignores trailing text, so with time false a string that also
            // carries a time is accepted and its time dropped.
            endTime = usdf.parse(date);
        } catch (ParseException e) {
            e.printStackTrace();
            return "";
        }

        usdf = new SimpleDateFormat(time ? "EEE, MMM d, yyyy, h:mm a" : "EEE, MMM d, yyyy", Locale.US);

        return usdf.format(endTime);
    }

    public static String formatDateMMMDEEE(Date date) {
        if (date == null) {
            return "";
        }
        // Chinese users get weekday and month names from Locale.CHINA; others get US English.
        return (LanguageUtils.isChinese() ? new SimpleDateFormat("EEE, MMM d", Locale.CHINA) : new SimpleDateFormat("EEE, MMM d", Locale.US)).format(date);
    }

    public static String formateUsToDate(String date, boolean time) {
        if (date == null || date.equals("")) {
            return "";
        }
        DateFormat usdf = null;
        Date endTime = null;
        try {
            usdf = new SimpleDateFormat(time ? "EEE, MMM d, yyyy, h:mm a" : "EEE, MMM d, yyyy", Locale.US);

            endTime = usdf.parse(date);
        } catch (ParseException e) {
            e.printStackTrace();
            return "";
        }

        usdf = new SimpleDateFormat(time ? "yyyy-MM-dd HH:mm" : "yyyy-MM-dd", Locale.US);
        return usdf.format(endTime);
    }

    public static String format24To12(String date) {
        if (date == null || date.equals("")) {
            return "";
        }
        SimpleDateFormat sdf;
        sdf = new SimpleDateFormat("HH:mm");
        Date date1;
        try {
            date1 = sdf.parse(date);
        } catch (ParseException e) {
            return "";
        }
        sdf = new SimpleDateFormat("h:mma", Locale.US);
        // "15:05" becomes "3:05pm"; the AM/PM marker is lowercased.
        return sdf.format(date1).toLowerCase();
    }

    public static boolean CompareTime(String time, String time2) {
        // Parses only day of month and time, so both values fall in the same epoch month and
        // strictly earlier returns true; equal times or a parse failure return false.
        SimpleDateFormat df = new SimpleDateFormat("d HH:mm");

        try {
            Date ttime = df.parse(time);
            Date ttime2 = df.parse(time2);
            if (ttime.before(ttime2)) {
                return true;
            } else {
                return false;
            }
        } catch (ParseException e) {
            e.printStackTrace();
            return false;
        }
    }

    public static boolean CompareTime24(String time, String time2) {
        SimpleDateFormat df = new SimpleDateFormat("HH:mm");

        try {
            Date ttime = df.parse(time);
            Date ttime2 = df.parse(time2);
            if (ttime.before(ttime2)) {
                return true;
            } else {
                return false;
            }
        } catch (ParseException e) {
            e.printStackTrace();
            return false;
        }
    }

    public static String formatDateTwo(String date) {
        if (date == null || date.equals("")) {
            return "";
        }
        DateFormat usdf = null;
        Date endTime = null;
        try {
            usdf = new SimpleDateFormat("yyyy-MM-dd");
            // Lenient parsing lets a single-digit month or day through and the output pads it, so
            // month "3" comes back as "03".
            endTime = usdf.parse(date);
        } catch (ParseException e) {
            e.printStackTrace();
            return "";
        }

        usdf = new SimpleDateFormat("yyyy-MM-dd", Locale.US);
        return usdf.format(endTime);
    }

    public static String formatDateButtomup(String date) {
        if (date == null || date.equals(""))
            return "";
        SimpleDateFormat usdf = null;
        Date endTime = null;
        try {
            usdf = new SimpleDateFormat("yyyy-MM");
            endTime = usdf.parse(date);
        } catch (ParseException e) {
            e.printStackTrace();
            return "";
        }
        usdf = new SimpleDateFormat("MM/yyyy", Locale.US);
        return usdf.format(endTime);
    }

    /**
     * 获取 时间差
     */
    public static Integer getSeparatedpDate(String startdate, String enddate) {
        SimpleDateFormat sdfs = new SimpleDateFormat("yyyy-MM-dd");
        Date date;
        long day = 1;
        Calendar calst = Calendar.getInstance();
        try {
            // Identical strings return 1 before any parsing, the same count that two consecutive
            // dates give.
            if (startdate.equals(enddate)) {
                return 1;
            }
            date = sdfs.parse(startdate);
            calst.setTime(date);

            long time1 = calst.getTimeInMillis();

            date = sdfs.parse(enddate);
            calst.setTime(date);
            long time2 = calst.getTimeInMillis();

            // Rounding absorbs days shortened or lengthened by daylight saving. An end date before
            // the start gives a negative count.
            day = Math.round((time2 - time1) / (double) (1000 * 3600 * 24));
        } catch (Exception e) {
            // Any failure, including a null startdate or an unparseable string, is swallowed and
            // leaves day at its initial 1.
            e.printStackTrace();

        }
        return Integer.valueOf(day + "");
    }
}
