/*
 * Date and time helpers built on Calendar and SimpleDateFormat with Locale.CHINA: hour and weekday
 * checks, parsing and comparing minute-precision strings, Monday-first week calculations and
 * relative "ago" labels. Minute-precision work goes through threadLocalFormat, one "yyyy-MM-dd
 * HH:mm" instance per thread, while formatTimestamp keeps the single shared sdf and is
 * synchronized. Methods that slice strings by position expect a leading zero-padded "yyyy-MM-dd".
 */
package app.device2;

import android.text.TextUtils;

import java.text.ParseException;
import java.text.SimpleDateFormat;
import java.util.Calendar;
import java.util.Date;
import java.util.Locale;
import java.util.TimeZone;

public final class DateUtils {

    /**
     * Each thread gets its own instance from MinuteFormatHolder, because SimpleDateFormat keeps
     * mutable parse state and cannot be shared across threads.
     */
    public static final ThreadLocal<SimpleDateFormat> threadLocalFormat = new MinuteFormatHolder();
    public static SimpleDateFormat sdf = null;

    public static String getTodayWeekName(){
        Calendar c=Calendar.getInstance(TimeZone.getDefault());
        return weekdayName(c.get(Calendar.DAY_OF_WEEK));
    }

    public static String getTodayDate(){
        return new SimpleDateFormat("yyyy-MM-dd",Locale.CHINA).format(new Date(System.currentTimeMillis()));
    }

    public static boolean isMorningTime(){
        int hour=getHour();
        // True only for hours 7 and 8, that is 07:00 to 08:59 local time.
        return hour>6&&hour<9;
    }

    public static boolean isDaytime(){
        int hour=getHour();
        // True for hours 7 through 17, that is 07:00 to 17:59.
        return hour>6&&hour<18;
    }

    //当前时间点
    public static int getHour(){
        return Calendar.getInstance(TimeZone.getDefault()).get(Calendar.HOUR_OF_DAY);
    }

    /***
     * 时间戳转换成指定格式的字符串
     *
     * @param timestamp 时间戳
     * @param pattern   格式，为空时使用 yyyy-MM-dd HH:mm:ss
     */
    public static synchronized String formatTimestamp(long timestamp, String pattern) {
        if (TextUtils.isEmpty(pattern)) {
            pattern = "yyyy-MM-dd HH:mm:ss";
        }
        // One instance is shared by all callers, so calls are serialized, and the last pattern
        // applied stays on it. "NULL" is returned only if the first construction failed.
        if (null == sdf) {
            try {
                sdf = new SimpleDateFormat(pattern, Locale.CHINA);
            } catch (Throwable th){}
        } else {
            sdf.applyPattern(pattern);
        }
        return null == sdf ? "NULL" : sdf.format(timestamp);
    }

    public static Date parseDateTime(String datetime) {
        try {
            return threadLocalFormat.get().parse(datetime);
        } catch (ParseException e) {
            e.printStackTrace();
            // Any string that does not parse as "yyyy-MM-dd HH:mm" yields the current time, so
            // callers cannot tell a failure from now. Text after the minutes, such as seconds, is
            // ignored by parse.
            return new Date();
        }
    }

    public static String getWeekdayOf(String datetime) {
        // Fixed offsets: "2017-06-21" gives 2017, 6 and 21. The month becomes Calendar's
        // zero-based 5, that day is a Wednesday, so "周三" is returned. Non-digits throw
        // NumberFormatException.
        int year = Integer.parseInt(datetime.substring(0, 4));
        int month = Integer.parseInt(datetime.substring(5, 7));
        int day = Integer.parseInt(datetime.substring(8, 10));
        Calendar calendar = Calendar.getInstance();
        calendar.set(Calendar.YEAR, year);
        calendar.set(Calendar.MONTH, month - 1);
        calendar.set(Calendar.DAY_OF_MONTH, day);
        int dayOfWeek = calendar.get(Calendar.DAY_OF_WEEK);

        return weekdayName(dayOfWeek);
    }

    /**
     * 获取周一日期
     * @param date 日期，形如 yyyy-MM-dd
     * @throws ParseException
     */
    public static String getWeekStartDate(String date) throws ParseException {
        SimpleDateFormat format = new SimpleDateFormat("yyyy-MM-dd",Locale.CHINA);
        Date parsed = format.parse(date);
        Calendar calendar = Calendar.getInstance();
        calendar.setFirstDayOfWeek(Calendar.MONDAY);
        calendar.setTime(parsed);
        // With Monday as first day, setting DAY_OF_WEEK moves back to that week's Monday. For
        // example, Sunday "2017-06-25" gives "2017-06-19".
        calendar.set(Calendar.DAY_OF_WEEK, Calendar.MONDAY);
        return format.format(calendar.getTime());
    }

    /**
     * 2017-06-21 -> 2017/06/21
     */
    public static String toSlashDate(String day) {
        return day.substring(0, 4) + "/" + day.substring(5, 7) + "/" + day.substring(8, 10);
    }

    public static String toChineseDate(String day) {
        // Keeps month and day only, with leading zeros: "2017-06-21" gives "06月21日".
        return day.substring(5, 7) + "月" + day.substring(8, 10) + "日";
    }

    public static String weekdayName(int dayOfWeek) {
        // Expects Calendar.DAY_OF_WEEK values 1 (Sunday) to 7 (Saturday); anything else falls
        // through to the empty result.
        switch (dayOfWeek) {
            case Calendar.SUNDAY:
                return "周日";
            case Calendar.MONDAY:
                return "周一";
            case Calendar.TUESDAY:
                return "周二";
            case Calendar.WEDNESDAY:
                return "周三";
            case Calendar.THURSDAY:
                return "周四";
            case Calendar.FRIDAY:
                return "周五";
            case Calendar.SATURDAY:
                return "周六";
        }
        return "";
    }

    /**
     * 获取当前所在周
     *
     * @param datetime 日期，形如 yyyy-MM-dd
     * @throws ParseException
     */
    public static int getWeekOfYear(String datetime) throws ParseException {
        Date date = new SimpleDateFormat("yyyy-MM-dd",Locale.CHINA).parse(datetime);
        Calendar calendar = Calendar.getInstance();
        calendar.setFirstDayOfWeek(Calendar.MONDAY);
        calendar.set(Calendar.DAY_OF_WEEK, Calendar.MONDAY);
        // Seven minimal days makes week 1 the first full Monday-to-Sunday week, and earlier
        // January days count in the previous year's last week. So Sunday "2017-01-01" gives 52 and
        // "2017-01-02" gives 1.
        calendar.setMinimalDaysInFirstWeek(7);
        calendar.setTime(date);

        return calendar.get(Calendar.WEEK_OF_YEAR);
    }

    /**
     * 返回距离现在的描述。
     * 如-2分钟前
     *
     * @param datetime 时间戳
     */
    public static String formatRelativeTime(long datetime) {
        // Whole minutes elapsed, truncated. A future timestamp gives a negative value and lands in
        // "刚刚".
        int diff = (int) ((System.currentTimeMillis() - datetime) / (60 * 1000));
        if (diff < 1) {
            return "刚刚";
        }
        if (diff < 30) {//1-30 minutes
            // Adds one to the count: 5.5 minutes gives diff 5 and "6分钟前".
            return (diff + 1) + "分钟前";
        }
        // From 30 minutes on, diff becomes whole hours. 30 to 59 minutes gives 0 and "1小时前", and
        // 1439 minutes gives 23 and "24小时前". 24 hours or more falls through to the plain date.
        diff /= 60;
        if (diff < 24) {//1-24 hours
            return (diff + 1) + "小时前";
        }

        return formatDate(new Date(datetime), "yyyy-MM-dd");
    }

    public static String formatDateTime(Date date) {
        return threadLocalFormat.get().format(date);
    }

    public static String formatDate(Date date, String formatStr) {
        return new SimpleDateFormat(formatStr, Locale.CHINA).format(date);
    }

    /**
     * 返回左值的日期否大于右值，比对值形如：2017-06-21 18:50
     *
     * @param leftVal  日期或日期时间
     * @param rightVal 日期或同左值相同格式的日期时间
     * @return true表示左值的时间大于右值，false表示否左值的时间小于于右值或日期格式异常
     */
    public static boolean isAfter(String leftVal, String rightVal) {
        // Identical strings return false without parsing. Otherwise both must parse as "yyyy-MM-dd
        // HH:mm"; a date without a time part fails, prints the trace and gives false.
        if (leftVal.equals(rightVal)) return false;

        try {
            Date left = threadLocalFormat.get().parse(leftVal);
            Date right = threadLocalFormat.get().parse(rightVal);
            return left.getTime() > right.getTime();
        } catch (ParseException e) {
            e.printStackTrace();
        }
        return false;
    }
}
