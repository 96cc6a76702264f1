/*
 * Sends custom analytics events through TalkingData's TCAgent, always with the application context
 * from CommonApplication. The constants are the event ids that callers pass in. The three methods
 * differ only in what goes with the event: nothing, a parameter map, or a label. The unused slot
 * is filled with an empty label or null.
 */
package com.melnetec.superclean.utils;

import com.common.android.library_common.application.CommonApplication;
import com.tendcloud.tenddata.TCAgent;

import java.util.Map;

/**
 * Custom events sent to TalkingData, with an optional label or parameters.
 */
public class StatisticsUtils {
    /**
     * The string value, not the constant's name, is what is sent as the event id. Renaming a
     * constant changes nothing that is reported, but changing its value reports a different event.
     */
    public static final String PAGE_HOME = "page_home";
    public static final String PAGE_BOX = "page_box";
    public static final String PAGE_MINE = "page_mine";
    public static final String EVENT_NET_SPEED = "home_net_speed_click";
    public static final String EVENT_WECHAT = "home_wechat_click";
    public static final String EVENT_BATTERY_CAPACITY = "home_battery_capacity_click";
    public static final String EVENT_POWER_SAVING = "home_power_saving_click";
    public static final String EVENT_BATTERY_TEMPERATURE = "home_battery_temperature_click";
    public static final String EVENT_ONE_ACCELERATE = "home_one_accelerate_click";
    public static final String EVENT_STATUS_RAM = "home_status_ram_click";
    public static final String EVENT_BIG_FILE_CLEAN = "big_file_clean";
    public static final String EVENT_CLEAN_ANIMATION_SHOW = "clean_animation_show";
    public static final String EVENT_QUIT_CONFIRM = "quit_confirm";
    public static final String EVENT_GO_CLEAN = "go_clean";
    public static final String EVENT_RESULT_PAGE = "result_page";
    public static final String RUBBISH_PAGE_SHOW = "rubbish_page_show";
    public static final String RUBBISH_CLEAN_CLICK = "rubbish_clean_click";
    public static final String PHONE_CLEANING_START = "phone_cleaning_start";
    public static final String JUNK_CLEAN_RESULT_SHOW = "junk_clean_result_show";
    public static final String JUNK_CLEAN_RESULT_BACK = "junk_clean_result_back";

    /**
     * Sends the event with an empty label and a null parameter map.
     */
    public static void onEvent(String eventId) {
        TCAgent.onEvent(CommonApplication.getContext(), eventId, "", null);
    }

    /**
     * Sends the parameters as TalkingData event attributes, with an empty label.
     */
    public static void onEvent(String eventId, Map<String, String> params) {
        TCAgent.onEvent(CommonApplication.getContext(), eventId, "", params);
    }

    /**
     * Puts the text in TalkingData's label slot rather than in a parameter, and sends no parameter
     * map with it.
     */
    public static void onEventValue(String eventId, String label) {
        TCAgent.onEvent(CommonApplication.getContext(), eventId, label, null);
    }
}
