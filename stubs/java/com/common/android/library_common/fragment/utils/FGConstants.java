// Stand-in for the maker's library (not published): keys used by the home screens.
package com.common.android.library_common.fragment.utils;

public class FGConstants {
    public static final String KEY_HOME_FLAG = "home_flag";
}
