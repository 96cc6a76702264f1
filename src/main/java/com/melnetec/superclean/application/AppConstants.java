/*
 * Holds shared string constants and fifteen integer request codes, 111 to 125. Each string value
 * equals its constant's name in lower case, except TEMPERATURE_STATUS, which keeps the upper case
 * of its name. Only constants are declared here: no methods and no mutable state.
 */
package com.melnetec.superclean.application;

public class AppConstants {
    // 新的电池续航时间
    public static final String SAVE_BATTERY_MORE_TIME = "save_battery_more_time";
    /**
     * The three SAVE_TEMPER values form one group, differing only in their last word.
     */
    public static final String SAVE_TEMPER_REAL = "save_temper_real";
    public static final String SAVE_TEMPER_NUM = "save_temper_num";
    public static final String SAVE_TEMPER_TIME = "save_temper_time";
    // 结束应用个数
    public static final String SAVE_POWER_APP_NUM = "save_power_app_num";
    /**
     * Like the other SAVE_ values, this string is compared by content wherever it is used, so
     * changing the text changes what every user of the constant matches.
     */
    public static final String SAVE_RED_PACKET_SPEED_UP = "save_red_packet_speed_up";
    public static final String SAVE_NET_SPEED_UP = "save_net_speed_up";
    // 手机加速完成百分比
    public static final String SAVE_PHONE_BOOST_PERCENT = "save_phone_boost_percent";
    public static final String SAVE_PHONE_SDCARD_JUNK = "save_phone_sdcard_junk";
    public static final String RESULT_FG_NEED_INTEREST = "result_fg_need_interest";

    public static final String NOTIFICATION_BOOST_PRESENT_GREEN = "notification_boost_present_green";
    public static final String NOTIFICATION_BOOST_PRESENT_RED = "notification_boost_present_red";

    // 是否第一次加载
    public static final String APP_FIRST_TIME_LOAD = "app_first_time_load";
    /**
     * One CLEAN_TIME_ value per feature; the seven form a family, so a new feature would follow
     * the same clean_time_ naming.
     */
    public static final String CLEAN_TIME_BATTERY = "clean_time_battery";
    public static final String CLEAN_TIME_TEMPERATURE = "clean_time_temperature";
    public static final String CLEAN_TIME_RED_PACKET = "clean_time_red_packet";
    public static final String CLEAN_TIME_NET_SPEED = "clean_time_net_speed";
    public static final String CLEAN_TIME_AUDIO_FILE = "clean_time_audio_file";
    public static final String CLEAN_TIME_PICTURE_FILE = "clean_time_picture_file";
    public static final String CLEAN_TIME_VIDEO_FILE = "clean_time_video_file";

    /**
     * Battery, temperature and boost each have a LAST_SHOW_TIME and a SHOW_TIMES value, while the
     * wechat entry has only LAST_SHOW_TIME.
     */
    public static final String NOTIFICATION_BATTERY_LAST_SHOW_TIME = "notification_battery_last_show_time";
    public static final String NOTIFICATION_BATTERY_SHOW_TIMES = "notification_battery_show_times";
    public static final String NOTIFICATION_TEMPERATURE_LAST_SHOW_TIME = "notification_temperature_last_show_time";
    public static final String NOTIFICATION_TEMPERATURE_SHOW_TIMES = "notification_temperature_show_times";
    public static final String NOTIFICATION_BOOST_LAST_SHOW_TIME = "notification_boost_last_show_time";
    public static final String NOTIFICATION_BOOST_SHOW_TIMES = "notification_boost_show_times";
    public static final String NOTIFICATION_WECHAT_LAST_SHOW_TIME = "notification_wechat_last_show_time";
    // 通知是否要显示设置壁纸
    public static final String IS_SHOW_WALLPAPER_SETTING = "is_show_wallpaper_setting";
    /**
     * These four values share no prefix scheme; each stands alone.
     */
    public static final String IS_PERMANENT_STATUS_BAR = "is_permanent_status_bar";
    public static final String RESULT_ACT = "result_act";
    public static final String IS_OPENED_PERMISSION = "is_opened_permission";
    // 判断结果页是否实时加载广告
    public static final String RESULT_IS_REALTIME_LOAD_NATIVE_AD = "result_is_realtime_load_native_ad";
    // 申请权限延时时间
    public static final String REQUEST_PERMISSION_DELAY_TIME = "request_permission_delay_time";

    /**
     * RESULT_TITLE, RESULT_DESC_TITLE and RESULT_DESC_CONTENT share the result_ prefix with
     * RESULT_ACT and RESULT_FG_NEED_INTEREST.
     */
    public static final String RESULT_TITLE = "result_title";
    // 保存用户信息
    public static final String USER_INFO = "user_info";
    public static final String RESULT_DESC_TITLE = "result_desc_title";
    public static final String PROTOCOL_STATUS_FLAG = "protocol_status_flag";

    public static final String RESULT_DESC_CONTENT = "result_desc_content";

    public static final String GUIDE_KEY = "guide_key";

    /**
     * The only value here that is not lower case; code that lower-cases its keys would not match
     * it.
     */
    public static final String TEMPERATURE_STATUS = "TEMPERATURE_STATUS";

    /**
     * The codes are consecutive and distinct, and each name carries its own value. A new code
     * should stay distinct so that comparing by value still picks out exactly one constant.
     */
    public static final int REQUEST_CODE_111 = 111;
    public static final int REQUEST_CODE_112 = 112;
    public static final int REQUEST_CODE_113 = 113;
    public static final int REQUEST_CODE_114 = 114;
    public static final int REQUEST_CODE_115 = 115;
    public static final int REQUEST_CODE_116 = 116;
    public static final int REQUEST_CODE_117 = 117;
    public static final int REQUEST_CODE_118 = 118;
    public static final int REQUEST_CODE_119 = 119;
    public static final int REQUEST_CODE_120 = 120;
    public static final int REQUEST_CODE_121 = 121;
    public static final int REQUEST_CODE_122 = 122;
    public static final int REQUEST_CODE_123 = 123;
    public static final int REQUEST_CODE_124 = 124;
    public static final int REQUEST_CODE_125 = 125;
}
