/*
 * Formats and parses dates under the China locale and moves a yyyy-MM-dd day string forward or
 * back by one day.
 */
package com.melnetec.superclean.utils;

import java.text.ParseException;
import java.text.SimpleDateFormat;
import java.util.Calendar;
import java.util.Date;
import java.util.Locale;

public class DateFormatUtils {
    public static final String DATE_PATTERN = "yyyy-MM-dd";
    public static final String DEFAULT_PATTERN = "yyyy-MM-dd HH:mm:ss";

    /** The day of a date, such as 2026-12-13. */
    public static String format(Date date) {
        return format(date.getTime(), DATE_PATTERN);
    }

    public static String format(long millis, String pattern) {
        // Each call builds its own formatter, so no SimpleDateFormat is shared across calls; that
        // class is not thread-safe.
        return new SimpleDateFormat(pattern, Locale.CHINA).format(new Date(millis));
    }

    public static String formatDate(Date date, String pattern) {
        return new SimpleDateFormat(pattern, Locale.CHINA).format(date);
    }

    /** The date, or null when the text does not match the pattern. */
    public static Date parseDate(String text, String pattern) {
        try {
            SimpleDateFormat format = new SimpleDateFormat(pattern, Locale.CHINA);
            // Strict parsing makes "2024-02-30" return null instead of rolling over to March 1.
            format.setLenient(false);
            return format.parse(text);
        } catch (ParseException e) {
            return null;
        }
    }

    public static String formatCurrentTime(String pattern) {
        return formatDate(new Date(), pattern);
    }

    public static String getPreviousDay(String ymd) {
        return addDays(ymd, -1);
    }

    public static String getNextDay(String ymd) {
        return addDays(ymd, 1);
    }

    private static String addDays(String ymd, int days) {
        Date date = parseDate(ymd, DATE_PATTERN);
        if (date == null) {
            // Text that cannot be parsed comes back unchanged rather than as null.
            return ymd;
        }
        Calendar calendar = Calendar.getInstance();
        calendar.setTime(date);
        // Calendar carries over month and year ends, so getNextDay("2024-12-31") gives
        // "2025-01-01".
        calendar.add(Calendar.DAY_OF_MONTH, days);
        return formatDate(calendar.getTime(), DATE_PATTERN);
    }
}
