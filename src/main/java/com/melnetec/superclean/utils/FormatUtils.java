package com.melnetec.superclean.utils;

import java.math.BigDecimal;
import java.util.Locale;

/**
 * 各处用到的格式工具
 */

public class FormatUtils {

    /**
     * url 用queryParam连接
     */
    public static String appendQueryParam(String url, String queryParam) {
        // Assumes queryParam is already encoded; "a?x=1" with "y=2" gives "a?x=1&y=2".
        return url.contains("?") ? url + "&" + queryParam : url + "?" + queryParam;
    }

    /**
     * 缩写计数，例如1.1万
     */
    public static String formatCount(long count) {
        // Counts from 10000 round up to one decimal, so 11001 gives "1.2万" and 11000 "1.1万";
        // smaller counts print as they are.
        return count >= 10000 ? BigDecimal.valueOf(count / 10000.0).setScale(1, BigDecimal.ROUND_UP).floatValue() + "万" : String.valueOf(count);
    }

    /**
     * 格式化时长
     */
    public static String formatDuration(int duration) {
        // Input is seconds; 3725 gives "01:02:05", and 125 gives "02:05" because the hour part is
        // dropped when zero.
        int hours = duration / 3600;
        int minutes = (duration % 3600) / 60;
        int seconds = duration % 60;
        return hours == 0
                ? String.format(Locale.CANADA, "%02d:%02d", minutes, seconds)
                : String.format(Locale.CANADA, "%02d:%02d:%02d", hours, minutes, seconds);
    }
}
