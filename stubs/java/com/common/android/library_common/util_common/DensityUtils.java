// Stand-in for the maker's library (not published): dp and px conversions. DensityUtil is another name.
package com.common.android.library_common.util_common;

import android.content.Context;

public class DensityUtils {
    public static int dp2px(Context context, float dp) {
        return (int) (dp * context.getResources().getDisplayMetrics().density + 0.5f);
    }

    public static float px2dp(Context context, float px) {
        return px / context.getResources().getDisplayMetrics().density;
    }

    public static int dip2px(Context context, float dp) {
        return dp2px(context, dp);
    }

    public static float px2dip(Context context, float px) {
        return px2dp(context, px);
    }
}
