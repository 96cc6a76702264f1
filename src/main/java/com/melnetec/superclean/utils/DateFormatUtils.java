package com.melnetec.superclean.utils;

import java.text.SimpleDateFormat;
import java.util.Date;
import java.util.Locale;

public class DateFormatUtils {
    public static final String DATE_PATTERN = "yyyy-MM-dd";

    /** The day of a date, such as 2026-12-13. */
    public static String format(Date date) {
        return format(date.getTime(), DATE_PATTERN);
    }

    public static String format(long millis, String pattern) {
        return new SimpleDateFormat(pattern, Locale.CHINA).format(new Date(millis));
    }
}
