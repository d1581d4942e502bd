/*
 * Converts date and time text between fixed patterns and computes day lists, night counts, hour
 * values and flight-style durations. The patterns are numeric yyyy-MM-dd forms, English
 * weekday-month-day-year text, and 12- or 24-hour clock text. Most converters parse with one
 * pattern and format with another, often through the public static SimpleDateFormat fields that
 * every caller shares. modify steps a date through the single static Calendar, getDuration loops
 * over modify, and getNights counts getDuration's list. Failures usually become an empty string,
 * 0, false or null, depending on the method.
 */
package com.galvalix.common.utils;

import android.text.TextUtils;

import java.math.BigDecimal;
import java.sql.Timestamp;
import java.text.DateFormat;
import java.text.ParseException;
import java.text.SimpleDateFormat;
import java.util.ArrayList;
import java.util.Calendar;
import java.util.Date;
import java.util.GregorianCalendar;
import java.util.List;
import java.util.Locale;

import org.apache.commons.lang3.time.DurationFormatUtils;

/**
 * @type 时间转换工具类
 */
public class DateUtils {

    /**
     * Shared formatters for the patterns parsed and written below. Locale.ENGLISH keeps weekday,
     * month and AM/PM text in English whatever the device locale. Changing a pattern here changes
     * every method that reads that field.
     */
    public static SimpleDateFormat sdf2 = new SimpleDateFormat("yyyy-MM-dd HH:mm:ss", Locale.ENGLISH);
    public static SimpleDateFormat sdf3 = new SimpleDateFormat("yyyy-MM-dd", Locale.ENGLISH);
    public static SimpleDateFormat sdf4 = new SimpleDateFormat("EEE, MMM d, yyyy", Locale.ENGLISH);
    public static SimpleDateFormat sdf5 = new SimpleDateFormat("MMM d, yyyy", Locale.ENGLISH);
    public static SimpleDateFormat sdf6 = new SimpleDateFormat("HH:mm", Locale.ENGLISH);
    public static SimpleDateFormat sdf9 = new SimpleDateFormat("HH", Locale.ENGLISH);
    /**
     * 12-hour clock with AM/PM joined to the minutes and no leading zero on the hour, as in
     * 2:05PM; format24To12, format12To24 and getDurationTimeWithSecond read or write it.
     */
    public static SimpleDateFormat sdf7 = new SimpleDateFormat("h:mma", Locale.ENGLISH);
    /**
     * Day of month plus 24-hour time, which lets CompareTime order times that cross midnight into
     * the next day.
     */
    public static SimpleDateFormat sdf8 = new SimpleDateFormat("d HH:mm", Locale.ENGLISH);
    public static SimpleDateFormat sdf10 = new SimpleDateFormat("HH:mm:ss", Locale.ENGLISH);
    public static SimpleDateFormat sdf11 = new SimpleDateFormat("yyyy-MM-dd'T'HH:mm:ssZZ", Locale.ENGLISH);
    public static SimpleDateFormat sdf12 = new SimpleDateFormat("MMdd", Locale.ENGLISH);
    /**
     * Like sdf7 but with a two-digit hour, as in 09:30AM; isLastTime parses with it.
     */
    public static SimpleDateFormat SDF_HOUR_MINUTE_A = new SimpleDateFormat("hh:mma", Locale.ENGLISH);

    /**
     * Only modify uses this calendar, and it sets the time before every add, so no earlier value
     * leaks into a result.
     */
    private static final Calendar calendar = Calendar.getInstance();

    /**
     * Calendar.DAY_OF_WEEK runs from 1 for Sunday to 7 for Saturday, so subtracting one indexes
     * the array; a Wednesday gives 4 and so Wed.
     */
    public static String getWeekDayName(String date){
        String optDayOfWeeks[] = new String[] { "Sun", "Mon", "Tue", "Wed", "Thu", "Fri", "Sat" };
        int index = DateUtils.getWeekDay(date);
        return optDayOfWeeks[index -1];
    }

    public static int getWeekDay(String date){
        Calendar checkTime =  DateUtils.parseDateTime(date);
        return checkTime.get(Calendar.DAY_OF_WEEK);
    }

    /**
     * Reads fields by fixed character positions, so input must be zero-padded yyyy-MM-dd,
     * optionally followed by a separator and HH:mm:ss. Text of 12 characters or fewer is taken as
     * date only, at midnight. Calendar months are zero-based, hence the minus one.
     */
    public static Calendar parseDateTime(String date){
        Calendar calendar  = new GregorianCalendar();
        int year  = Integer.parseInt(date.substring(0, 4));
        int month = Integer.parseInt(date.substring(5, 7)) - 1;
        int day = Integer.parseInt(date.substring(8, 10));
        int hourOfDay=0;
        int minute=0;
        int second=0;
        if(date.length()>12){
            hourOfDay = Integer.parseInt(date.substring(11, 13));
            minute = Integer.parseInt(date.substring(14, 16));
            second = Integer.parseInt(date.substring(17, 19));
        }
        calendar.set(year, month, day, hourOfDay, minute, second);
        return calendar;
    }

    /**
     *
     * @Title: getCurrentDateString
     * @Description: 获取当前日期
     * @return 2016-04-06
     * String    返回类型
     * @throws
     */
    public static String getCurrentDateString(){
        SimpleDateFormat simpleDateFormat = new SimpleDateFormat("yyyy-MM-dd");// 设置日期格式
        return simpleDateFormat.format(new Date());
    }

    /**
     *
     * @Title: getTime
     * @Description: 当前时间转为小时数（分钟折算为小数）
     * @return Double    返回类型
     * @throws
     */
    public static Double getTime(){
        // Calendar.HOUR_OF_DAY is the 24-hour field (0-23), so 2:30 AM gives 2.5 and 2:30 PM gives 14.5. Minutes
        // become a fraction rounded to four places, so 20 minutes gives 0.3333.
        try {
            Calendar calendar = Calendar.getInstance();
            calendar.setTime(new Date());
            int hour = calendar.get(Calendar.HOUR_OF_DAY);
            int min = calendar.get(Calendar.MINUTE);
            Double time = hour +  min/60.0;
            BigDecimal b = new BigDecimal(time);
            time = b.setScale(4, BigDecimal.ROUND_HALF_EVEN).doubleValue();
            return time;
        } catch (Exception e) {
        }
        // Reached only when the try block throws, giving the same 0.0 as exactly midnight.
        return  0.00;
    }

    /**
     *
     * @Title: modify
     * @Description: 修改日期
     * @param date 日期
     * @param field 字段 {@link Calendar}
     * @param amount 值
     * @return Date    返回类型
     * @throws
     */
    public static Date modify(Date date, int field, int amount){
        // A null date means now. Calendar.add carries overflow into larger fields, so one
        // Calendar.DATE added to a month's last day gives the next month's first day; a negative
        // amount steps backward.
        if (date != null){
            calendar.setTime(date);
        }else {
            calendar.setTime(new Date());
        }
        calendar.add(field, amount);
        // getTime builds a new Date, so the caller's date object is left unchanged although the
        // calendar is reused.
        return calendar.getTime();
    }

    /**
     *
     * @Title: getDuration
     * @Description: 获取开始与结束日期索引
     * @param start 开始日期
     * @param end 结束日期
     * @param field 字段 {@link Calendar}
     * @param amount 改变的值
     * @param before true:包含开始日期，false:不包含开始日期
     * @return List<Date>    返回类型
     * @throws
     */
    public static List<Date> getDuration(Date start, Date end, int field, int amount, boolean before){
        // An empty list comes back when either date is null or start is not strictly before end,
        // which is how getNights sees equal dates.
        List<Date> dates = new ArrayList<>();
        // amount must move the field forward in time; with zero or a negative amount start never
        // passes end and the loop does not stop.
        if (start != null && end != null && start.before(end)){
            if (before){
                // Inclusive mode adds start first and stops once a step passes end, so end is
                // listed only if a step lands on it exactly; one-day steps from the 1st to the 3rd
                // give the 1st, 2nd and 3rd.
                do {
                    dates.add(start);
                    start = modify(start, field, amount);
                }while (!start.after(end));
            }else {
                // Exclusive mode steps before adding, so start is never listed and the last entry
                // is the first step at or past end; the same one-day case gives the 2nd and 3rd.
                do {
                    start = modify(start, field, amount);
                    dates.add(start);
                }while (start.before(end));
            }
        }
        return dates;
    }

    /**
     *
     * @Title: getNights
     * @Description: 计算入住时长
     * @param str1
     * @param str2
     * @return    设定文件
     * int    返回类型
     * @throws
     */
    public static int getNights(String str1, String str2){
        //hotel usa 2016-04-25 16:00 2016-04-25 14:00
        String[] starts = str1.split(" ");
        // Only the text before the first space is kept, so times of day are ignored and nights
        // count calendar days.
        String[] ends = str2.split(" ");
        DateFormat formatter = new SimpleDateFormat("yyyy-MM-dd");
        Date date1 = null;
        Date date2 = null;
        // A date that fails to parse stays null; getDuration then returns an empty list, the zero
        // case below is skipped, and the result is -1.
        try {
            date1 = formatter.parse(starts[0]);
        }catch (ParseException e){
            e.printStackTrace();
        }

        try {
            date2 = formatter.parse(ends[0]);
        }catch (ParseException e){
            e.printStackTrace();
        }
        // The list holds both end days, so nights = days - 1. For example, 2016-04-25 to
        // 2016-04-27 gives 3 dates and 2 nights. Equal dates give 0; reversed dates give an empty
        // list and -1.
        List<Date> dates = getDuration(date1, date2, Calendar.DATE, 1, true);
        if (dates != null){
            if (dates.isEmpty() && date1 != null && date1.equals(date2)) {
                return 0;
            }
            return dates.size() - 1;
        }
        return 1;
    }

    /**
     *
     * @Title: formateDateToUs
     * @Description: TODO时间转换
     * @param str 原时间格式 yyyy-MM-dd HH:mm
     * @param hour 是否需要小时
     * @return String 时间格式 Fri, Apr 29, 2016, 2:15 PM
     * @throws
     */
    public static String formateDateToUs(String str, boolean hour){
        // The hour flag picks both patterns: with it, yyyy-MM-dd HH:mm text at 14:15 becomes
        // weekday, month, day, year, 2:15 PM; without it only yyyy-MM-dd is read and written.
        // Null, empty or unparseable input gives an empty string.
        if (str == null || str.equals("")){
            return "";
        }
        SimpleDateFormat format=null;
        Date date = null;
        try {
            if(hour){
                format = new SimpleDateFormat("yyyy-MM-dd HH:mm",  Locale.US);
            }else{
                format = new SimpleDateFormat("yyyy-MM-dd",  Locale.US);
            }
            date = format.parse(str);
        }catch (ParseException e){
            e.printStackTrace();
            return "";
        }
        SimpleDateFormat format2 = null;
        if(hour){
            format2 = new SimpleDateFormat("EEE, MMM d, yyyy, h:mm a",  Locale.US);
        }else{
            format2 = new SimpleDateFormat("EEE, MMM d, yyyy",  Locale.US);
        }

        return format2.format(date);
    }

    /**
     *
     * @Title: formateUsToDate
     * @Description: TODO American Time  转化为真实时间格式
     * @param str 时间 Fri, Apr 26, 2016, 2:15 PM
     * @param hour
     * @return String 真实时间格式yyyy-MM-dd HH:mm
     * @throws
     */
    public static String formateUsToDate(String str, boolean hour){
        // Inverse of formateDateToUs; the hour flag must match how the text was written, since
        // only then does the input pattern include the trailing time. Null, empty or unparseable
        // input gives an empty string.
        if (str == null || str.equals("")){
            return "";
        }
        SimpleDateFormat format2 = null;
        Date date = null;
        try {
            if(hour){
                format2 =  new SimpleDateFormat("EEE, MMM d, yyyy, h:mm a",  Locale.US);
            }else{
                format2 =  new SimpleDateFormat("EEE, MMM d, yyyy",  Locale.US);
            }
            date = format2.parse(str);
        }catch (ParseException e){
            e.printStackTrace();
            return "";
        }
        SimpleDateFormat format=null;
        if(hour){
            format = new SimpleDateFormat("yyyy-MM-dd HH:mm", Locale.US);
        }else{
            format = new SimpleDateFormat("yyyy-MM-dd", Locale.US);
        }
        return format.format(date);
    }

    /**
     *
     * @Title: format24To12
     * @Description: TODO 24转12小时
     * @param dateTime
     * @return String    返回类型
     * @throws
     */
    public static String format24To12 (String dateTime) {
        // Parses HH:mm with sdf6 and rewrites it with sdf7 in lower case, so 14:05 becomes 2:05pm
        // and 09:00 becomes 9:00am; unparseable text gives an empty string.
        if (dateTime == null || dateTime.equals("")){
            return "";
        }

            Date date = null;

            try {
                date = sdf6.parse(dateTime);
            } catch (ParseException e) {
                return "";
            }

            return sdf7.format(date).toLowerCase();

    }

    /**
     *
     * @Title: format12To24
     * @Description: TODO 12小时转24小时
     * @param dateTime
     * @return String    返回类型
     * @throws
     */
    public static String format12To24(String dateTime){
        // Reverse of format24To12 through the same two formatters, so 2:05PM becomes 14:05.
        // TextUtils.isEmpty covers both null and empty input.
        if (TextUtils.isEmpty(dateTime)){
            return "";
        }

            Date date = null;
            try {
                date = sdf7.parse(dateTime);
            } catch (ParseException e) {
                return "";
            }

            return sdf6.format(date).toLowerCase();
    }

    /**
     *
     * @Title: format12To24IntHour
     * @Description: 12时转24时的整点
     * @param dateTime 12小时
     * @return Integer    返回类型
     * @throws
     */
    public static Integer format12To24IntHour(String dateTime,boolean isCeil){
        // Returns the 24-hour hour, moving up one only when minutes are non-zero and isCeil is
        // set: 2:30PM gives 15 with isCeil and 14 without, while 2:00PM gives 14 either way.
        // 11:30PM with isCeil gives 24. Empty or unparseable text gives 0.
        if (TextUtils.isEmpty(dateTime)){
            return 0;
        }

        Date date = null;
        try {
            date = sdf7.parse(dateTime);
        } catch (ParseException e) {
            return 0;
        }

        Integer mins = Integer.valueOf(sdf6.format(date).split(":")[1]);
        if(mins>0){
            if(isCeil)
                return Integer.valueOf(Integer.valueOf(sdf9.format(date))+1);
            else
                return Integer.valueOf(sdf9.format(date));

        }else{
            return Integer.valueOf((sdf9.format(date)));
        }
    }

    /**
     * 计算时长
     * @param distances 秒
     * @param round_up
     * @param distance_float
     * @return
     */
    public static Double format12To24IntHourWithNumber(int distances,boolean round_up,boolean distance_float){
        // Converts seconds to hours. Zero gives 0.0 and distance_float returns the exact quotient;
        // otherwise whole hours are kept and the fraction picks a half-hour step.
        if(distances==0)
            return 0.0;

        if(distance_float){
            return distances/3600.0;
        }

        Double duration=distances/3600.0;

        Double front_number = Double.valueOf(duration.longValue());

        // Both values pass through Double.toString before BigDecimal, so the subtraction works on
        // the printed decimals and yields a fraction such as 0.25 rather than a long binary tail.
        BigDecimal b1 = new BigDecimal(Double.toString(duration));
        BigDecimal b2 = new BigDecimal(Double.toString(front_number));
        Double lastNumber = b1.subtract(b2).doubleValue();

        // With round_up, a fraction above 0.5 adds an hour and any other adds a half: 6300 s (1.75
        // h) gives 2.0 and 4500 s (1.25 h) gives 1.5. Without it only a fraction above 0.5 adds a
        // half, so those give 1.5 and 1.0. 5400 s (exactly 1.5 h) gives 1.5 with round_up and 1.0
        // without.
        if(round_up){
            if(lastNumber>0.5){
                front_number=front_number+1;
            }else{
                front_number=front_number+0.5;
            }
        }else{
            if(lastNumber>0.5){
                front_number=front_number+0.5;
            }
        }


        return front_number;
    }

    /**
     *
     * @Title: CompareTime
     * @Description: 比较时间的大小  结束时间在开始时间之后为true 反之为false
     * @param startTime
     * @param endTime
     * @return boolean    返回类型
     * @throws
     */

    public static boolean CompareTime(String startTime, String endTime) {
        // True only when start is strictly earlier under sdf8, so equal times and any parse
        // failure give false; 5 23:00 to 6 01:00 gives true.
        Boolean isEndTimeLate = null;
        Date dateStartTime;
        Date dateEndTime;
        try {
            dateStartTime = sdf8.parse(startTime);
            dateEndTime = sdf8.parse(endTime);
            if (dateStartTime.before(dateEndTime)){
                isEndTimeLate = true;
            } else {
                isEndTimeLate = false;
            }
        } catch (ParseException e) {
            e.printStackTrace();
            isEndTimeLate = false;
        }
        return isEndTimeLate;
    }

    /**
     *
     * @Title: CompareTime24
     * @Description: 比较时间的大小  结束时间在开始时间之后为true 反之为false
     * @param startTime
     * @param endTime
     * @return boolean    返回类型
     * @throws
     */

    public static boolean CompareTime24(String startTime, String endTime) {
        // Same rule as CompareTime with plain HH:mm, so nothing carries across midnight: 23:00 to
        // 01:00 gives false.
        Boolean isEndTimeLate = null;
        Date dateStartTime;
        Date dateEndTime;
        try {
            dateStartTime = sdf6.parse(startTime);
            dateEndTime = sdf6.parse(endTime);
            if (dateStartTime.before(dateEndTime)) {
                isEndTimeLate = true;
            } else {
                isEndTimeLate = false;
            }
        } catch (ParseException e) {
            e.printStackTrace();
            isEndTimeLate = false;
        }
        return isEndTimeLate;
    }

    /**
     *
     * @Title: formatDateTwo
     * @Description: TODO 格式化日期yyyy-MM-dd
     * @param str
     * @return String    返回类型
     * @throws
     */
    public static String formatDateTwo(String str){
        // Writes the parsed value back through the shared sdf3, so the result is zero-padded
        // yyyy-MM-dd; null or empty input gives an empty string.
        if (str == null || str.equals("")){
            return "";
        }
        SimpleDateFormat format = sdf3;
        Date date = null;
        try {
            date = format.parse(str);
        }catch (ParseException e){
            e.printStackTrace();
        }
        return format.format(date);
    }

    /**
     *
     * @Title: formatDateButtomup
     * @Description: 自底向上
     * @param str 2016-10
     * @return
     */
    public static String formatDateButtomup(String str){
        // Turns yyyy-MM text into MM/yyyy; null or empty input gives an empty string.
        if (str == null || str.equals("")){
            return "";
        }
        SimpleDateFormat format = new SimpleDateFormat("yyyy-MM");
        Date date = null;
        try {
            date = format.parse(str);
        }catch (ParseException e){
            e.printStackTrace();
        }
        SimpleDateFormat format2 = new SimpleDateFormat("MM/yyyy",  Locale.US);
        return format2.format(date);
    }


    /**
     *
     * @Title: getNormalDate
     * @Description: 字符串转日期
     * @param str yyyy-MM-dd
     * @return Date    返回类型
     * @throws
     */
    public static Date getNormalDate(String str){
        // Returns null when the text does not parse; a parsed value is midnight of that day in the
        // default time zone.
        SimpleDateFormat format = sdf3;
        Date date = null;
        try {
            date = format.parse(str);
        }catch (ParseException e){
            e.printStackTrace();
        }
        return  date;
    }

    /**
     *
     * @Title: getNormalStringDate
     * @Description: 日期转字符串
     * @param date
     * @return yyyy-MM-dd
     * String    返回类型
     * @throws
     */
    public static String getNormalStringDate(Date date){
        return  sdf3.format(date);
    }

    /**
     *
     * @Title: isLastTime
     * @Description: 比较两时间差大小
     * @param startTime
     * @param endTime
     * @return true:结束时间-开始时间 时间差大于大于0表示结束时间所对应的时间在开始时间所对应的时间之后，false：反之
     * boolean    返回类型
     * @throws
     */
    public static boolean isLastTime(String startTime,String endTime){
        // Both times use SDF_HOUR_MINUTE_A, so 09:30AM to 01:15PM gives true; equal times or a
        // parse failure give false.
        Date endDate = null;
        Date startDate = null;
        try {
            endDate = SDF_HOUR_MINUTE_A.parse(endTime);
            startDate = SDF_HOUR_MINUTE_A.parse(startTime);
        } catch (ParseException e) {
            e.printStackTrace();
            return false;
        }
        return (endDate.getTime() - startDate.getTime()) > 0;
    }

    /**
     *
     * @Title: toAmericanDateUtils
     * @Description: 转为美式时间格式
     * @param mydate
     * @return 2016-04-22 14:16:53 转化为 Fri, Apr 22, 2016,2:16 PM
     * String    返回类型
     * @throws
     */
    public static String toAmericanDateUtils(String mydate){
        // Reads yyyy-MM-dd HH:mm:ss and writes weekday, month, day, year, then h:mm a with no
        // space after the last comma, so 14:16:53 shows as 2:16 PM without seconds. The local sdf3
        // hides the static field of that name.
        Date date = null;
        try {
            date = sdf2.parse(mydate);
        }catch (ParseException e){
            e.printStackTrace();
        }
        SimpleDateFormat sdf3 = new SimpleDateFormat("EEE, MMM d, yyyy,h:mm a",  Locale.ENGLISH);
        return sdf3.format(date);
    }

    /**
     * Any exception from formatting, such as from a null date, gives an empty string instead of
     * propagating.
     */
    public static String formatDateSdf2(Date date) {
        String value = "";
        try {
            value = sdf2.format(date);
        } catch (Exception e) {

        }
        return value;
    }

    /**
     *
     * @Title: toAmericanDateUtilsNoHour
     * @Description: 转为美式时间格式,没有具体小时
     * @param mydate
     * @return 2016-07-17 转化为 Sun, Jul 17, 2016
     * String    返回类型
     * @throws
     */
    public static String toAmericanDateUtilsNoHour(String mydate){
        // Reads yyyy-MM-dd with the shared sdf3 and writes a new weekday pattern; the local sdf4
        // hides the static field of that name.
        Date date = null;
        try {
            date = sdf3.parse(mydate);
        }catch (ParseException e){
            e.printStackTrace();
        }
        SimpleDateFormat sdf4 = new SimpleDateFormat("EEE, MMM d, yyyy",  Locale.ENGLISH);
        return sdf4.format(date);
    }

    /**
     *
     *   转化为 MMM d, yyyy
     * @param date
     * @return String
     */
    public static String toAmericanDateUtilsNoHourNoWeek(Date date) {
        String value = "";
        try {
            value = sdf5.format(date);
        } catch (Exception e) {

        }
        return value;
    }

    /**
     *
     * @Title: toMMMD
     * @Description: 转为美式时间格式,没有具体小时
     * @param mydate
     * @return 2016-07-17 转化为 MMM d
     * String    返回类型
     * @throws
     */
    public static String toMMMD(String mydate){
        // Writes month abbreviation and day without the year, the space-separated form
        // getChineseDate splits.
        Date date = null;
        try {
            date = sdf3.parse(mydate);
        }catch (ParseException e){
            e.printStackTrace();
        }
        SimpleDateFormat sdf4 = new SimpleDateFormat("MMM d",  Locale.ENGLISH);
        return sdf4.format(date);
    }

    /**
     *
     * @Title: toAmericanDateUtilsNoHourRestore
     * @Description: 转为真实时间格式,没有具体小时
     * @param mydate
     * @return    Fri, Jul 17, 2016 转化为 2016-07-17
     * String    返回类型
     * @throws
     */
    public static String toAmericanDateUtilsNoHourRestore(String mydate){
        // Parses weekday, month, day and year with the shared sdf4 and writes yyyy-MM-dd,
        // reversing toAmericanDateUtilsNoHour.
        Date date = null;
        try {
            date = sdf4.parse(mydate);
        }catch (ParseException e){
            e.printStackTrace();
        }
        return sdf3.format(date);
    }

    /**
     *
     * @Title: stitchingDateAndTime
     * @Description: 根据日期和时间拼接转为美式日期
     * @param mydate 2016-04-25 09:56
     * @param mytime 09:56
     * @return Fri, Apr 26, 2016 2:15 PM
     * @throws
     */
    public static String stitchingDateAndTime(String mydate, String mytime){
        // Keeps the date part of mydate before the first space and appends mytime plus :00 so the
        // text fits sdf2 for toAmericanDateUtils; mytime must be HH:mm.
        String[] times = mydate.split(" ");
        return toAmericanDateUtils(times[0] + " " + mytime + ":00");
    }

    /**
     *
     * @Title: dateDeleteHour
     * @Description: TODO 时间删除小时
     * @param mydate
     * @return 2016-04-30 05:27:00 转化为 Sat, Apr 30, 2016
     * String    返回类型
     * @throws
     */
    public static String dateDeleteHour(String mydate){
        Date date = null;
        try {
            date = sdf2.parse(mydate);
        }catch (ParseException e){
            e.printStackTrace();
        }
        SimpleDateFormat sdf4 = new SimpleDateFormat("EEE, MMM d, yyyy",  Locale.ENGLISH);
        return sdf4.format(date);
    }

    /**
     *
     * @Title: timeToAmericanDateUtilsNoHour
     * @Description: 毫秒数转换美式时间格式
     * @param millis
     * @return String    返回类型
     * @throws
     */
    public static String timeToAmericanDateUtilsNoHour(String millis){
        // The text must be decimal epoch milliseconds or Long.parseLong throws
        // NumberFormatException; the instant is cut to its local day with sdf3 before formatting.
        Date date = new Date(Long.parseLong(millis));
        return DateUtils.toAmericanDateUtilsNoHour(DateUtils.sdf3.format(date));
    }

    /**
     *
     * @Title: getIntervalTiemHour
     * @Description: 获取两个时间相差的小时数
     * @param c1
     * @param c2
     * @return
     * int    返回类型
     * @throws
     */
    public static int getIntervalTiemHour(long c1,long c2){
        // Argument order does not matter; the absolute gap is divided by 3,600,000 and truncated,
        // so 5,400,000 ms gives 1.
        long s = Math.abs(c1 - c2);
        return (int) (s / (1000 * 60 * 60 ));
    }
    /**
     * 计算输入时间相对当前时间的时长(单位：小时)
     * @param c1
     * @return
     */
    public static float getIntervalTimeHourWithNow(long c1){
        // Positive for future times, negative for past ones. The division runs on longs before the
        // float conversion, so whole hours truncate toward zero: 90 minutes ahead gives 1.0, 90
        // minutes ago gives -1.0.
        long c2 = new Date().getTime();
        return ((c1 - c2) / (1000 * 60 * 60 ));
    }
    /**
     *
     * @Title: getChineseDate
     * @Description: 获取中文日期
     * @param date 如 Jul 22
     * @return
     * String    返回类型
     * @throws
     */
    public static String getChineseDate(String date) {
        // Expects a month abbreviation, a space and a day, as toMMMD writes, so Jul 22 gives
        // 7月22日. An unknown month leaves only the day part, and text without a space throws
        // ArrayIndexOutOfBoundsException at split[1].
        String result = "";
        String[] split = date.split(" ");
        if ("Jan".equals(split[0])) {
            result = "1月";
        } else if("Feb".equals(split[0])){
            result = "2月";
        } else if("Mar".equals(split[0])){
            result = "3月";
        } else if("Apr".equals(split[0])){
            result = "4月";
        } else if("May".equals(split[0])){
            result = "5月";
        } else if("Jun".equals(split[0])){
            result = "6月";
        } else if("Jul".equals(split[0])){
            result = "7月";
        } else if("Aug".equals(split[0])){
            result = "8月";
        } else if("Sep".equals(split[0])){
            result = "9月";
        } else if("Oct".equals(split[0])){
            result = "10月";
        } else if("Nov".equals(split[0])){
            result = "11月";
        } else if("Dec".equals(split[0])){
            result = "12月";
        }
        result += (split[1] + "日");
        return result;
    }

    /**
     *
     * @Title: getDurationFormat
     * @Description: 获取航班时长
     * @param arrivalTime
     * @param departure
     * @return
     * String    返回类型
     * @throws
     */
    public static String getDurationFormat(String arrivalTime, String departure) {
        // Timestamp.valueOf needs yyyy-mm-dd hh:mm:ss text and throws IllegalArgumentException
        // otherwise. The earlier instant is always passed first, so argument order does not change
        // the result.
        Timestamp endTime = Timestamp.valueOf(arrivalTime);
        Timestamp beginTime = Timestamp.valueOf(departure);
        String format = null;
        //endTime > beginTime
        if (endTime.getTime() > beginTime.getTime()) {
             // The pattern yields three comma-separated parts such as 0 d,5 h,30 m, which the
             // split below turns into day, hour and minute entries.
             format = DurationFormatUtils.formatPeriod(beginTime.getTime(), endTime.getTime(), "d' d,'H' h,'m' m'");
        }else {
             format = DurationFormatUtils.formatPeriod(endTime.getTime(), beginTime.getTime(), "d' d,'H' h,'m' m'");
        }
        String[] split = format.split(",");
        //如果开头为0
        if (format.charAt(0) == '0') {
            // A leading zero means zero days, since formatPeriod does not pad the day count. With
            // zero hours too only the minute entry is returned, space kept, so 0 d,0 h,45 m gives
            // 45 m.
            if (split[1].charAt(0) == '0') {
                singularFormat(split);
                return (split[2]);
            }else {
                // Zero days, non-zero hours: singularFormat blanks a zero minute entry, so 0 d,5
                // h,30 m gives 5h30m and 0 d,2 h,0 m gives 2h once spaces are removed.
                singularFormat(split);
                String result = split[1] + split[2];
                if (result.endsWith(", ")) {
                    result = result.substring(0, result.lastIndexOf(","));
                }
                return result.replaceAll(" ","");
            }
        }else {
            // Non-zero days: zero hour or minute entries are blanked, so 1 d,0 h,30 m gives 1d30m.
            singularFormat(split);
            String result = split[0] + split[1] + split[2];
            if (result.endsWith(", ")) {
                result = result.substring(0, result.lastIndexOf(","));
            }
            return result.replaceAll(" ", "");
        }
    }

    /**
     *
     * @Title: getDurationTimeWithSecond
     * @Description: 计算时间差  秒
     * @param arrivalTime
     * @param departure
     * @param startDay    到达时间相对于起飞当天的天数差
     * @return
     * int    返回类型
     * @throws
     */
    public static int getDurationTimeWithSecond(String arrivalTime, String departure, String startDay) {

        //比较时间
        if (!TextUtils.isEmpty(departure) && !TextUtils.isEmpty(arrivalTime)) {
            // Both inputs are h:mma clock times; empty input or either failing to parse gives 0.
            Date date = null;
            try {
                date = sdf7.parse(departure);
            } catch (ParseException e) {
                e.printStackTrace();
                return 0;
            }

            Date date2 = null;
            try {
                date2 = sdf7.parse(arrivalTime);
            } catch (ParseException e) {
                e.printStackTrace();
                return 0;
            }
            // Both times are pinned to one fixed reference day so they can be subtracted; startDay
            // 1 or 2 moves arrival that many days later, and any other value or null keeps it on
            // the same day.
            departure = "2017-05-05 " + sdf10.format(date);
            if (startDay != null) {
                if (startDay.equals("1")) {
                    arrivalTime = "2017-05-06 " + sdf10.format(date2);
                }  else if (startDay.equals("2")) {
                    arrivalTime = "2017-05-07 " + sdf10.format(date2);
                } else {
                    arrivalTime = "2017-05-05 " + sdf10.format(date2);
                }
            }else {
                arrivalTime = "2017-05-05 " + sdf10.format(date2);
            }


            long duration = 0;
            try {
                Date d1 = sdf2.parse(departure);
                Date d2 = sdf2.parse(arrivalTime);
                long diff = d1.getTime();
                // Seconds from departure to arrival: 10:30PM to 1:15AM with startDay 1 gives 9900,
                // while the same pair without startDay gives -76500.
                duration = (d2.getTime() - diff) / 1000;
            } catch (ParseException e) {
                e.printStackTrace();
            }
            return (int) duration;
        }
        return 0;
    }

    //===================================================================private

    /**
     *
     * @Title: singularFormat
     * @Description: 单复数切换
     * @param split    设定文件
     * void    返回类型
     * @throws
     */
    private static void singularFormat(String[] split) {
        // Each entry must start with an integer and a space, as formatPeriod output does, or
        // Integer.valueOf throws NumberFormatException. Entries with a count of 0 become empty
        // strings in the caller's array, so the joins in getDurationFormat drop them.
        String[] s1 = split[0].split(" ");
        String[] s2 = split[1].split(" ");
        String[] s3 = split[2].split(" ");

        if (Integer.valueOf(s1[0]) <= 1) {
            split[0] = split[0].replace("days", "day");
        }

        if (Integer.valueOf(s2[0]) <= 1) {
            split[1] = split[1].replace("hours","hour");
        }

        if (Integer.valueOf(s3[0]) <= 1) {
            split[2] = split[2].replace("minutes","minute");
        }
        //加特例时间
        if (Integer.valueOf(s1[0]) < 1) {
            split[0] = "";
        }

        if (Integer.valueOf(s2[0]) < 1) {
            split[1] = "";
        }

        if (Integer.valueOf(s3[0]) < 1) {
            split[2] = "";
        }
    }

}
