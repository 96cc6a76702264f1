// Stand-in for the maker's library (not published): keys of the stores the app shares with the library.
package com.common.android.library_common.fragment.utils;

public class CommonConstants {
    public static final String STARTUP_FLAG_KEY = "startup_flag";
    public static final String AD_CONFIG_PREFS_NAME = "ad_config";
    public static final String AD_CONFIG_KEY = "ad_config_json";

    public static void init() {
    }
}
