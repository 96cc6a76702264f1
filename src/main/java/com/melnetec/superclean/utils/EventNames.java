/*
 * Holds public string constants, each a lowercase snake_case identifier, grouped by screen or
 * feature: home page entries, the start and privacy screens, the results, detail and animation
 * stages of each cleaning feature, the notification bar, menu cards, alerts and the per-media
 * detail screens. The class has no methods or state. Every field is a compile-time constant, so
 * Java copies its value into each class that reads it, and a changed value only reaches callers
 * after they are recompiled.
 */
package com.melnetec.superclean.utils;

public class EventNames {

    /**
     * Each value is the field name written in snake_case, except where noted below. Renaming a
     * field changes nothing at runtime, but editing a value changes the identifier itself.
     */
    public static final String homePageShow = "home_page_show";
    public static final String homePageWechatCleanClick = "home_page_wechat_clean_click";

    /**
     * The three media entries share the home_page_ prefix and the _click suffix. The audio value
     * uses singular file, while photo and video use files.
     */
    public static final String homePagePhotoFilesClick = "home_page_photo_files_click";
    public static final String homePageVideoFilesClick = "home_page_video_files_click";
    public static final String homePageAudioFileClick = "home_page_audio_file_click";


    public static final String homePageDeepCleanClick = "home_page_deep_clean_click";

    /**
     * From here the home entries come in _false/_true pairs, one constant for each boolean state
     * of the same entry, so the state is encoded in the name rather than in a separate value.
     */
    public static final String homePageOneClickClearFalse = "home_page_one_click_clear_false";
    public static final String homePageOneClickClearTrue = "home_page_one_click_clear_true";

    public static final String homePagePushToPassFalse = "home_page_push_to_pass_false";
    public static final String homePagePushToPassTrue = "home_page_push_to_pass_true";

    public static final String homePagePowerSavingFalse = "home_page_power_saving_false";
    public static final String homePagePowerSavingTrue = "home_page_power_saving_true";

    public static final String homePageInstantCoolingFalse = "home_page_instant_cooling_false";
    public static final String homePageInstantCoolingTrue = "home_page_instant_cooling_true";

    /**
     * Both values keep the field names' spellings pange and ture, so correcting either string
     * would produce a different identifier.
     */
    public static final String homePangeNetworkSpeedUpFalse = "home_pange_network_speed_up_false";
    public static final String homePangeNetworkSpeedUpTure = "home_pange_network_speed_up_ture";

    /**
     * These values start with home_red instead of home_page_, and the first has no _false suffix,
     * so they break the pair pattern around them.
     */
    public static final String homePageRedQuick = "home_red_quick";
    public static final String homePageRedQuickTrue = "home_red_quick_true";

    public static final String homePageCleanramFalse = "home_page_cleanram_false";
    public static final String homePageCleanramTrue = "home_page_cleanram_true";

    public static final String homePageStorageCleanFalse = "home_page_storage_clean_false";
    public static final String homePageStorageCleanTrue = "home_page_storage_clean_true";

    public static final String homePageBatteryCoolingFalse = "home_page_battery_cooling_false";
    public static final String homePageBatteryCoolingTrue = "home_page_battery_cooling_true";

    public static final String homePageDumpEnergyFalse = "home_page_dump_energy_false";
    public static final String homePageDumpEnergyTrue = "home_page_dump_energy_true";


    /**
     * Start screen group: the page show, the agree and disagree choices, and the privacy policy
     * view.
     */
    public static final String startPageShow = "start_page_show";

    public static final String startpageButtonAgree = "startpage_button_agree";
    public static final String startpageButtonDisagree = "startpage_button_disagree";
    public static final String privacyPolicyView = "privacy_policy_view";

    /**
     * One-click clear group: phone_clean, the results page and its back action, the detail page
     * with go-clean, quit, back, confirm-quit and clean actions, then two animation stages.
     */
    public static final String phoneClean = "phone_clean";
    public static final String oneClickClearResultsPage = "one_click_clear_results_page";
    public static final String oneClickClearResultsPageClickBack = "one_click_clear_results_page_click_back";
    public static final String oneClickClearDetailPage = "one_click_clear_detail_page";
    public static final String oneClickClearDetailPageGoClean = "one_click_clear_detail_page_go_clean";
    public static final String oneClickClearDetailPageQuit = "one_click_clear_detail_page_quit";
    public static final String oneClickClearDetailPageClickBack = "one_click_clear_detail_page_click_back";
    public static final String oneClickClearDetailPageConfirmQuit = "one_click_clear_detail_page_confirm_quit";
    public static final String oneClickClearDetailPageClickClean = "one_click_clear_detail_page_click_clean";
    public static final String oneClickClearAnimationProcess = "one_click_clear_animation_process";
    public static final String oneClickClearAnimationEnd = "one_click_clear_animation_end";

    /**
     * Push-to-pass repeats the one-click detail-page action set, adds a speed-up animation on the
     * detail page and a detection animation, and has no phone_ value in this group.
     */
    public static final String pushToPassResultsPage = "push_to_pass_results_page";
    public static final String pushToPassResultsPageClickBack = "push_to_pass_results_page_click_back";
    public static final String pushToPassDetailPage = "push_to_pass_detail_page";
    public static final String pushToPassDetailPageGoClean = "push_to_pass_detail_page_go_clean";
    public static final String pushToPassDetailPageQuit = "push_to_pass_detail_page_quit";
    public static final String pushToPassDetailPageClickBack = "push_to_pass_detail_page_click_back";
    public static final String pushToPassDetailPageConfirmQuit = "push_to_pass_detail_page_confirm_quit";
    public static final String pushToPassDetailPageClickClean = "push_to_pass_detail_page_click_clean";
    public static final String pushToPassDetailPageSpeedUpAnimation = "push_to_pass_detail_page_speed_up_animation";
    public static final String pushToPassDetectionAnimation = "push_to_pass_detection_animation";

    public static final String wechatCleanResultsPage = "wechat_clean_results_page";
    public static final String wechatCleanResultsPageClickBack = "wechat_clean_results_page_click_back";

    /**
     * Power saving, instant cooling and network speed-up each pair a results page and back action
     * with one or two animation stages and a phone_ value. The scaning spelling appears in both
     * the fields and the values.
     */
    public static final String powerSavingResultsPage="power_saving_results_page";
    public static final String powerSavingResultsPageClickBack = "power_saving_results_page_click_back";
    public static final String powerSavingAnimationDuring = "power_saving_animation_during";
    public static final String powerSavingAnimationScaning = "power_saving_animation_scaning";
    public static final String phoneSaveElectricity = "phone_save_electricity";

    public static final String instantCoolingResultsPage="instant_cooling_results_page";
    public static final String instantCoolingResultsPageClickBack = "instant_cooling_results_page_click_back";
    public static final String instantCoolingDuring = "instant_cooling_during";
    public static final String instantCoolingScaning = "instant_cooling_scaning";
    public static final String phoneCooling = "phone_cooling";

    public static final String networkSpeedUpResultsPage="network_speed_up_results_page";
    public static final String networkSpeedUpResultsPageClickBack = "network_speed_up_results_page_click_back";
    public static final String networkSpeedUpDuring = "network_speed_up_during";
    public static final String phoneToSpeedUp = "phone_to_speed_up";

    /**
     * Red quick and deep clean carry only a results page, its back action and a during stage.
     */
    public static final String redQuickResultsPage="red_quick_results_page";
    public static final String redQuickResultsPageClickBack="red_quick_results_page_click_back";
    public static final String redQuickDuring = "red_quick_during";

    public static final String deepCleanResultsPage="deep_clean_results_page";
    public static final String deepCleanResultsPageClickBack="deep_clean_results_page_click_back";
    public static final String deepCleanDuring = "deep_clean_during";

    /**
     * A single value outside any feature group, like menuClick below.
     */
    public static final String homeButClick = "home_but_click";

    /**
     * Notification bar values. The push-to-pass pair follows the same _false/_true convention as
     * the home page pairs.
     */
    public static final String notificationBarShow = "notification_bar_show";
    public static final String notificationBarCleanClick = "notification_bar_clean_click";
    public static final String notificationBarViewMore = "notification_bar_view_more";

    public static final String notificationBarPushToPassFalse = "notification_bar_push_to_pass_false";
    public static final String notificationBarPushToPassTrue = "notification_bar_push_to_pass_true";

    public static final String menuClick = "menu_click";
    /**
     * One card value per feature, named with a _card suffix and no action suffix.
     */
    public static final String oneClickClearCard = "one_click_clear_card";
    public static final String pushToPassCard = "push_to_pass_card";
    public static final String powerSavingCard = "power_saving_card";
    public static final String instantCoolingCard = "instant_cooling_card";

    /**
     * Alert values form parallel _show and _click lists covering the same four features in the
     * same order: speed-up, save-electricity, cooling and wechat. A new alert therefore needs an
     * entry in both lists.
     */
    public static final String speedUpAlertShow = "speed_up_alert_show";
    public static final String saveElectricityAlertShow = "save_electricity_alert_show";
    public static final String coolingAlertShow = "cooling_alert_show";
    public static final String wechatAlertShow = "wechat_alert_show";

    public static final String speedUpAlertClick = "speed_up_alert_click";
    public static final String saveElectricityAlertClick = "save_electricity_alert_click";
    public static final String coolingAlertClick = "cooling_alert_click";
    public static final String wechatAlertClick = "wechat_alert_click";

    public static final String userActiveClick = "user_active_click";

    /**
     * Each wechat media detail screen shares one set of values: show, back (named
     * show_click_back), delete dialog and ok delete. The image and vido screens add film and save
     * clicks.
     */
    public static final String wechatImageDetailPageShow = "wechat_image_detail_page_show";
    public static final String wechatImageDetailPageShowClickBack = "wechat_image_detail_page_show_click_back";
    public static final String wechatImageDetailPageFilmClick = "wechat_image_detail_page_film_click";
    public static final String wechatImageDetailPageSaveClick = "wechat_image_detail_page_save_click";
    public static final String wechatImageDetailPageDeleteDialog = "wechat_image_detail_page_delete_dialog";
    public static final String wechatImageDetailPageOkDelete = "wechat_image_detail_page_ok_delete";

    public static final String wechatFileDetailPageShow = "wechat_file_detail_page_show";
    public static final String wechatFileDetailPageShowClickBack = "wechat_file_detail_page_show_click_back";
    public static final String wechatFileDetailPageDeleteDialog = "wechat_file_detail_page_delete_dialog";
    public static final String wechatFileDetailPageOkDelete = "wechat_file_detail_page_ok_delete";

    public static final String wechatVoiceDetailPageShow = "wechat_voice_detail_page_show";
    public static final String wechatVoiceDetailPageShowClickBack = "wechat_voice_detail_page_show_click_back";
    public static final String wechatVoiceDetailPageDeleteDialog = "wechat_voice_detail_page_delete_dialog";
    public static final String wechatVoiceDetailPageOkDelete = "wechat_voice_detail_page_ok_delete";

    /**
     * The vido spelling appears in the values as well as the field names, so each string stays
     * consistent with its field.
     */
    public static final String wechatVidoDetailPageShow = "wechat_vido_detail_page_show";
    public static final String wechatVidoDetailPageShowClickBack = "wechat_vido_detail_page_show_click_back";
    public static final String wechatVidoDetailPageFilmClick = "wechat_vido_detail_page_film_click";
    public static final String wechatVidoDetailPageSaveClick = "wechat_vido_detail_page_save_click";
    public static final String wechatVidoDetailPageDeleteDialog = "wechat_vido_detail_page_delete_dialog";
    public static final String wechatVidoDetailPageOkDelete = "wechat_vido_detail_page_ok_delete";

    /**
     * The aggregate wechat detail page uses plain click_back, without the show_ segment that the
     * per-media pages carry.
     */
    public static final String wechatDetailPageShow = "wechat_detail_page_show";
    public static final String wechatDetailPageClickBack = "wechat_detail_page_click_back";

    public static final String wechatDetailPageClickClean = "wechat_detail_page_click_clean";


    /**
     * Photo, video file and audio detail pages reuse the four-value media set, without film or
     * save clicks.
     */
    public static final String photoDetailPageShow = "photo_detail_page_show";
    public static final String photoDetailPageShowClickBack = "photo_detail_page_show_click_back";
    public static final String photoDetailPageDeleteDialog = "photo_detail_page_delete_dialog";
    public static final String photoDetailPageOkDelete = "photo_detail_page_ok_delete";

    public static final String videoFileDetailPageShow = "video_file_detail_page_show";
    public static final String videoFileDetailPageShowClickBack = "video_file_detail_page_show_click_back";
    public static final String videoFileDetailPageDeleteDialog = "video_file_detail_page_delete_dialog";
    public static final String videoFileDetailPageOkDelete = "video_file_detail_page_ok_delete";

    public static final String audioDetailPageShow = "audio_detail_page_show";
    public static final String audioDetailPageShowClickBack = "audio_detail_page_show_click_back";
    public static final String audioDetailPageDeleteDialog = "audio_detail_page_delete_dialog";
    public static final String audioDetailPageOkDelete = "audio_detail_page_ok_delete";

    /**
     * Deep clean detail adds a clean click to that set, ahead of the delete dialog and ok delete
     * values.
     */
    public static final String deepCleanDetailPageShow = "deep_clean_detail_page_show";
    public static final String deepCleanDetailPageShowClickBack = "deep_clean_detail_page_show_click_back";
    public static final String deepCleanDetailPageCleanClick = "deep_clean_detail_page_clean_click";
    public static final String deepCleanDetailPageDeleteDialog = "deep_clean_detail_page_delete_dialog";
    public static final String deepCleanDetailPageOkDelete = "deep_clean_detail_page_ok_delete";
}
