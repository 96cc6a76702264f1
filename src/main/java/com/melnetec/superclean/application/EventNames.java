/*
 * Holds the names of tracked user events as public static final String constants, one for each
 * page view, button click or outcome, with page/click pairs and success/fail pairs for payment,
 * unsubscribe and the startup user-info pull. Each value is its field name in lower case, so the
 * constant and the string it carries read the same. The class has no state and no methods, and
 * callers only read the constants.
 */
package com.melnetec.superclean.application;

/**
 * Every field is a static final String set from a literal, so the compiler copies each value into
 * the classes that use it, and a changed value only reaches callers that are recompiled.
 */
public class EventNames {
    /**
     * PHOTO_FILE_CLICK, SOUND_FILE_CLICK and VIDEO_FILE_CLICK share the _file_click suffix, while
     * the special_* constants further down are separate names for the dedicated photo, video and
     * audio entries.
     */
    public static final String PHOTO_FILE_CLICK = "photo_file_click";  //照片文件点击
    public static final String SOUND_FILE_CLICK = "sound_file_click"; //声音文件点击
    /**
     * There are three distinct success names (this one, the _start one and the _other one) but
     * only the single PAYMENT_FAIL, so a failure name carries no split by page.
     */
    public static final String PAYMENT_SUCCESS = "payment_success"; //付费成功
    public static final String PAYMENT_FAIL = "payment_fail"; //付费失败
    public static final String CLEAN_PROCESS_INFO = "clean_process_info"; //清理过程信息
    public static final String MY_FEEDBACK_CLICK = "my_feedback_click";  //提交问题反馈
    public static final String PAYMENT_SUCCESS_START = "payment_success_start";  //启动付费成功
    public static final String PAYMENT_SUCCESS_OTHER = "payment_success_other";  //其他页面付费成功
    public static final String DATA_PAGE = "data_page";  //数据页面
    public static final String DATA_SUCCESS = "data_success";  //数据成功
    /**
     * UNSUBSCRIBE marks the attempt and the next two constants mark its outcome, the same
     * attempt/fail/success set that START_PULL_USER_INFO and its two outcomes form below.
     */
    public static final String UNSUBSCRIBE = "unsubscribe";  //点击取消订阅
    public static final String UNSUBSCRIBE_FAIL = "unsubscribe_fail";  //取消订阅失败
    public static final String UNSUBSCRIBE_SUCCESS = "unsubscribe_success";  //取消订阅成功

    /**
     * PRIVACY_POLICY_AGREE_CLICK and START_PRIVACY_POLICY_AGREE_CLICK are different strings, so
     * agreement given in the dialog and agreement given at startup are kept apart.
     */
    public static final String PRIVACY_POLICY_AGREE_CLICK = "privacy_policy_agree_click";//点击协议弹窗
    public static final String START_VIP_PAGE = "start_vip_page"; //启动会员页面
    public static final String START_VIP_BUT_CLICK = "start_vip_but_click"; //点击的启动会员按钮
    public static final String OTHER_VIP_PAGE = "other_vip_page";  //其他会员页面
    public static final String OTHER_VIP_BUT_CLICK = "other_vip_but_click";  //点击的其他会员按钮
    /**
     * STORAGE_SHOW, STORAGE_AGREE_CLICK and STORAGE_CLICK all concern the storage permission but
     * hold three separate values: one for the screen being shown, one for granting and one for
     * navigating to it.
     */
    public static final String STORAGE_SHOW = "storage_show";  //存储权限申请页面显示
    public static final String STORAGE_AGREE_CLICK = "storage_agree_click";  //点击存储权限
    /**
     * The *_CLICK constants from here to APP_CLICK name taps that lead into a cleaning feature,
     * and the matching *_LIST_PAGE and *_LIST_CLICK constants further down name the list screens
     * of those same features.
     */
    public static final String PHONE_CLEAN_CLICK = "phone_clean_click";  //一键清理页面跳转点击
    public static final String PHONE_ACCELERATE_CLICK = "phone_accelerate_click";  //手机加速页面跳转点击
    public static final String BIG_FILE_CLICK = "big_file_click";  //大文件清理页面跳转点击
    public static final String PACKAGE_CLICK = "package_click";  //安装包清理页面跳转点击
    public static final String VIDEO_CLICK = "video_click";  //视频清理页面跳转点击
    public static final String APP_CLICK = "app_click";  //应用清理页面跳转点击
    public static final String START_PAGE = "start_page";  //启动页面
    public static final String INTERNAL_STORAGE_CLICK = "internal_storage_click";  //内部存储器跳转点击
    public static final String START_PRIVACY_POLICY_AGREE_CLICK = "start_privacy_policy_agree_click";  //启动已阅读并同意协议
    public static final String STORAGE_CLICK = "storage_click";  //存储权限页面跳转点击
    public static final String VIP_PAGE = "vip_page";  //Vip页
    public static final String SPECIAL_VIDEO_CLICK = "special_video_click";  //专项视频页面跳转点击
    public static final String VIP_INTERFACE = "vip_interface";  //开通会员界面显示
    public static final String SPECIAL_PHOTO_CLICK = "special_photo_click";  //专项照片页面跳转点击

    /**
     * From here on, neighbouring lines mix unrelated groups, for example VIP page events alternate
     * with audio and one-tap-clean events, so the order of the fields carries no grouping.
     */
    public static final String VIP_OPEN_CLICK = "vip_open_click";  //会员页开通按钮点击
    public static final String SPECIAL_AUDIO_CLICK = "special_audio_click";  //专项音频按钮点击
    public static final String VIP_CLOSE = "vip_close";  //会员页关闭按钮点击
    public static final String ONE_CLEAN_LIST_PAGE = "one_clean_list_page";  //一键清理列表页面
    public static final String HOME_PAGE = "home_page";  //主页
    public static final String ONE_CLEAN_LIST_CLICK = "one_clean_list_click";  //一键清理列表点击
    public static final String BAIBAOXIANG_PAGE = "baibaoxiang_page";  //百宝箱
    public static final String PHONE_ACCELERATE_LIST_PAGE = "phone_accelerate_list_page";  //手机加速列表页面
    public static final String MY_PAGE = "my_page";  //我的页面
    public static final String PHONE_ACCELERATE_LIST_CLICK = "phone_accelerate_list_click";  //手机加速列表点击
    public static final String MY_VIP_CLICK = "my_vip_click";  //我的会员页跳转点击
    public static final String BIG_FILE_LIST_PAGE = "big_file_list_page";  //大文件列表页跳转页面
    public static final String HOME_VIP_CLICK = "home_vip_click";  //主页会员页跳转
    public static final String BIG_FILE_LIST_CLICK = "big_file_list_click";  //大文件列表清理页点击
    public static final String ONE_CLEAN_CLICK = "one_clean_click";  //一键清理点击
    public static final String PACKAGE_LIST_PAGE = "package_list_page";  //安装包列表页面
    public static final String ONE_CLEAN_RUBBISH = "one_clean_rubbish";  //一键清理垃圾页面
    public static final String PACKAGE_LIST_CLICK = "package_list_click";  //安装包清理点击
    public static final String ONE_CLEAN_RUBBISH_CLICK = "one_clean_rubbish_click";  //一键清理垃圾点击
    public static final String VIDEO_LIST_PAGE = "video_list_page";  //视频列表页面
    public static final String ONE_CLEAN_RUBBISH_RESULT = "one_clean_rubbish_result";  //一键清理垃清理完成页面
    public static final String VIDEO_LIST_CLICK = "video_list_click";  //视频列表点击
    public static final String ONE_ACCELERATE_CLICK = "one_accelerate_click";  //一键加速点击
    /**
     * NETWORK_ACCELERATE_CLICK and NETWORK_ACCELERATION_CLICK have the same Chinese note but hold
     * different strings, so they are not interchangeable, and an event sent under one is a
     * separate name from an event sent under the other.
     */
    public static final String NETWORK_ACCELERATE_CLICK = "network_accelerate_click";  //网络加速点击
    public static final String ONE_ACCELERATE_DETAIL_CLICK = "one_accelerate_detail_click";  //一键加速详情点击
    public static final String START_PULL_USER_INFO = "start_pull_user_info";  //启动拉取用户信息
    public static final String COOLING_CLICK = "cooling_click";  //降温点击
    public static final String START_PULL_USER_INFO_SUCCESS = "start_pull_user_info_success";  //启动拉取用户信息成功
    public static final String POWER_SAVING_CLICK = "power_saving_click";  //省电点击
    public static final String START_PULL_USER_INFO_FAIL = "start_pull_user_info_fail";  //启动拉取用户信息失败
    public static final String NETWORK_ACCELERATION_CLICK = "network_acceleration_click";  //网络加速点击
    /**
     * ORDER_POPUP_YES_SHOW and ORDER_POPUP_NO_SHOW match the popup's opt1 and opt0 variants, and
     * only the yes variant has a detail-click constant.
     */
    public static final String ORDER_POPUP_YES_SHOW = "order_popup_yes_show";  //订阅弹窗opt1显示
    public static final String WECHAT_CLEAN_CLICK = "wechat_clean_click";  //微信管理点击
    public static final String ORDER_POPUP_NO_SHOW = "order_popup_no_show";  //订阅弹窗opt0显示
    /**
     * The phone status module has four click names: RAM, storage, battery temperature and battery
     * capacity. They are spread over alternating lines down to
     * PHONE_STATUS_BATTERY_CAPACITY_CLICK.
     */
    public static final String PHONE_STATUS_RAM_CLICK = "phone_status_ram_click";  //手机状态模块RAM点击
    public static final String ORDER_POPUP_YES_DETAIL_CLICK = "order_popup_yes_detail_click";  //订阅弹窗opt1详情点击
    public static final String PHONE_STATUS_STORE_CLICK = "phone_status_store_click";  //手机状态模块存储点击
    public static final String MY_ORDER_CLICK = "my_order_click";  //我的订阅页跳转点击
    public static final String PHONE_STATUS_BATTERY_TEMPERATURE_CLICK = "phone_status_battery_temperature_click";  //手机状态模块电池温度点击
    public static final String ORDER_RENEW_CLICK = "order_renew_click";  //续订页面跳转点击
    public static final String PHONE_STATUS_BATTERY_CAPACITY_CLICK = "phone_status_battery_capacity_click";  //手机状态模块电池容量点击
    public static final String ORDER_RENEW_CANCEL_CLICK = "order_renew_cancel_click";  //续订页面取消点击
    public static final String VIDEO_FILE_CLICK = "video_file_click";  //视频文件点击
    /**
     * This success constant completes the renewal set that starts with ORDER_RENEW_CLICK and
     * ORDER_RENEW_CANCEL_CLICK.
     */
    public static final String ORDER_RENEW_SUCCESS_SHOW = "order_renew_success_show";  //用户续费成功

}
