// Stand-in for the maker's library (not published): another name for the ClickUtils throttle.
package com.common.android.library_common.util_common;

public class ClickUtil {
    public static boolean canClick() {
        return ClickUtils.canClick();
    }

    public static boolean canClickSlow() {
        return ClickUtils.allow("canClickSlow", ClickUtils.SLOW_INTERVAL);
    }
}
