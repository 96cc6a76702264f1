// Stand-in for the maker's library (not published): ad position ids of the library screens.
package com.common.android.library_common.fragment.utils;

public class AdConstants {
    public static final String ABOUT_US = "l305";
    public static final String INTER_AD_ID = "t201";
}
