// Stand-in for the maker's library (not published): store keys of the clean results and their ad scenes.
package com.common.android.library_common.fragment.utils;

public class ConstantKeys {
    public static final String SP_REDPACKET_CLEAN_TIME = "clean_time_red_packet";
    public static final String SP_SPEED_CLEAN_TIME = "clean_time_speed";
    public static final String SP_VIDEO_CLEAN_TIME = "clean_time_video";
    public static final String SP_ONE_KEY_CLEAN_TIME = "clean_time_one_key";
    public static final String SP_ONE_KEY_CLEAN_COUNT = "clean_count_one_key";
    public static final String SP_SPEED_INTERVAL_MINUTES = "interval_minutes_speed";
    public static final String SP_VIDEO_INTERVAL_MINUTES = "interval_minutes_video";
    public static final String AD_SCENE_ONE_KEY_RESULT = "l305";
    public static final String AD_SCENE_REDPACKET_RESULT = "l305";
    public static final String AD_SCENE_FILE_RESULT = "l305";
    public static final String AD_SCENE_SPEED_RESULT = "l305";
    public static final String AD_SCENE_VIDEO_RESULT = "l305";
}
