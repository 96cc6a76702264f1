package com.melnetec.superclean.utils;

import java.text.ParseException;
import java.text.SimpleDateFormat;
import java.util.Calendar;
import java.util.Date;
import java.util.Locale;

public class DateFormatUtils2 {
    public static final String PATTERN_YMD = "yyyy-MM-dd";
    public static final String DEFAULT_PATTERN = "yyyy-MM-dd HH:mm:ss";

    public static String formatDate(Date date, String pattern) {
        return new SimpleDateFormat(pattern, Locale.CHINA).format(date);
    }

    /** The date, or null when the text does not match the pattern. */
    public static Date parseDate(String text, String pattern) {
        try {
            SimpleDateFormat format = new SimpleDateFormat(pattern, Locale.CHINA);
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
        Date date = parseDate(ymd, PATTERN_YMD);
        if (date == null) {
            return ymd;
        }
        Calendar calendar = Calendar.getInstance();
        calendar.setTime(date);
        calendar.add(Calendar.DAY_OF_MONTH, days);
        return formatDate(calendar.getTime(), PATTERN_YMD);
    }
}
