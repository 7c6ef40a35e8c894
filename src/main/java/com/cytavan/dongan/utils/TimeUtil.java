package com.cytavan.dongan.utils;

import java.text.SimpleDateFormat;
import java.util.Calendar;
import java.util.Date;
import java.util.Locale;

/**
 * 时间格式化
 */
public class TimeUtil {

    private static final String[] WEEKS = {"周日", "周一", "周二", "周三", "周四", "周五", "周六"};

    public static String getCurrentTime() {
        return new SimpleDateFormat("yyyy-MM-dd HH:mm:ss", Locale.CHINA).format(new Date());
    }

    /**
     * "yyyy-MM-dd HH:mm:ss" to "yyyy年MM月dd日"
     */
    public static String date2YR(String date) {
        return convert(date, "yyyy-MM-dd HH:mm:ss", "yyyy年MM月dd日");
    }

    /**
     * "yyyy-MM-dd HH:mm:ss" to "HH:mm:ss"
     */
    public static String date2SFM(String date) {
        return convert(date, "yyyy-MM-dd HH:mm:ss", "HH:mm:ss");
    }

    /**
     * "MM-dd" to "MM月dd日"
     */
    public static String getMdStr(String md) {
        return convert(md, "MM-dd", "MM月dd日");
    }

    public static String getWeek(Date date) {
        Calendar calendar = Calendar.getInstance();
        calendar.setTime(date);
        return WEEKS[calendar.get(Calendar.DAY_OF_WEEK) - 1];
    }

    /**
     * Nights between two "yyyy-MM-dd" dates.
     */
    public static int calculateNights(String start, String end) {
        long s = stringToLong(start, "yyyy-MM-dd");
        long e = stringToLong(end, "yyyy-MM-dd");
        return (int) Math.round((e - s) / (24 * 3600 * 1000.0));
    }

    /**
     * Milliseconds of the date, 0 when it doesn't parse.
     */
    public static long stringToLong(String date, String pattern) {
        try {
            return new SimpleDateFormat(pattern, Locale.CHINA).parse(date).getTime();
        } catch (Exception e) {
            return 0;
        }
    }

    /**
     * Milliseconds to "yyyy-MM-dd HH:mm:ss"; 0 (no time yet) gives no text
     */
    public static String getTime(long millis) {
        return millis == 0 ? "" : new SimpleDateFormat("yyyy-MM-dd HH:mm:ss", Locale.CHINA).format(new Date(millis));
    }

    /**
     * Milliseconds to "yyyy年MM月dd日"
     */
    public static String getTargetTimeNYR(long millis) {
        return new SimpleDateFormat("yyyy年MM月dd日", Locale.CHINA).format(new Date(millis));
    }

    private static String convert(String date, String from, String to) {
        try {
            return new SimpleDateFormat(to, Locale.CHINA).format(new SimpleDateFormat(from, Locale.CHINA).parse(date));
        } catch (Exception e) {
            return date;
        }
    }
}
