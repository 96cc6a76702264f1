// Stand-in for the maker's library (not published): number formatting for percentages.
package com.common.android.library_common.fragment.utils;

import java.util.Locale;

public class FormatUtils {
    public static String formatNumber(float value) {
        if (value == (long) value) {
            return String.valueOf((long) value);
        }
        return String.format(Locale.US, "%.1f", value);
    }
}
