/*
 * Defines the SDK's error catalogue as shared Err instances, each pairing a negative code with a
 * Chinese message. The codes are grouped by range: -80001 to -80004 for configuration fetch
 * problems, and -90001 to -90014 for initialization, configuration and physical slot setup. -90020
 * and -90021 cover physical slot timeout and no fill, -90101 to -90107 cover code slot requests
 * and fill, and -90201 to -90207 cover display failures. The nested Code and Msg classes hold a
 * separate set of plain constants whose field names match one to one.
 */
package com.qb.adsdk.constant;

public class Err {

    public static final Err AD_CONFIG_NETWORK_EX = new Err(-80001, "配置-网络异常");
    public static final Err AD_CONFIG_SERVE_EX = new Err(-80002, "配置-服务器异常");
    public static final Err AD_CONFIG_DATA_EX = new Err(-80003, "配置-广告配置null");
    public static final Err AD_CONFIG_ENABLE_EX = new Err(-80004, "配置-广告关闭");


    public static final Err NOT_INIT = new Err(-90001, "sdk未正确初始化");
    public static final Err AD_CONFIG_ERR = new Err(-90002, "sdk拉取配置失败");
    public static final Err AD_CONFIG_TIMEOUT = new Err(-90003, "sdk拉取配置超时");
    public static final Err AD_CONFIG_PARSE_ERR = new Err(-90004, "sdk拉取配置解析失败");
    public static final Err AD_DISABLE = new Err(-90010, "广告全局关闭");
    public static final Err AD_PHY_NOT_FOUND = new Err(-90011, "广告物理位不存在");
    public static final Err AD_PHY_TYPE_NOT_MATCH = new Err(-90012, "广告物理位类型不匹配");
    public static final Err AD_PHY_DISABLE = new Err(-90013, "广告物理位关闭");
    public static final Err AD_PHY_VENDOR_NOT_FOUND = new Err(-90014, "广告物理位对应平台未配置");

    public static final Err AD_PHY_TIMEOUT = new Err(-90020, "广告物理位超时");
    public static final Err AD_PHY_NO_FILL = new Err(-90021, "广告物理位没有填充");
    public static final Err AD_CODE_FREQUENCY_FAST = new Err(-90101, "广告代码位请求频率太快");
    public static final Err AD_CODE_DAY_LIMIT = new Err(-90102, "广告代码位请求天限制");
    public static final Err AD_CODE_VENDOR_NOT_FOUND = new Err(-90103, "广告代码位未找到平台信息");
    public static final Err AD_CODE_VENDOR_NOT_INIT = new Err(-90104, "广告代码位平台未初始化好");
    public static final Err AD_CODE_TYPE_NOT_SUPPORT = new Err(-90105, "广告代码位该类型未支持");

    public static final Err AD_NO_FILL = new Err(-90106, "广告无填充");
    /**
     * -90106 and -90107 both yield no ad; -90107 marks a request that was skipped because the ad's
     * value was too low.
     */
    public static final Err AD_LOW_ECPM = new Err(-90107, "广告价值过低-跳过请求返回");

    public static final Err AD_SHOW_ERROR = new Err(-90201, "广告平台渲染失败");
    public static final Err AD_SHOW_FAIL_NO_OBJECT = new Err(-90202, "广告平台对象为NULL");
    public static final Err AD_SHOW_FAIL_ACTIVITY_NOT_AVAILABLE = new Err(-90203, "activity对象不可用");

    public static final Err AD_SHOW_NOT_VALID = new Err(-90204, "广告未准备好,不能播放");
    public static final Err AD_SHOW_EXPIRED = new Err(-90205, "广告过期");
    public static final Err AD_SHOW_FAIL_NOT_STYLE = new Err(-90206, "信息流样式未找到");
    public static final Err AD_SHOW_ERROR_NO_CACHE = new Err(-90207, "广告展示失败，没有缓存");

    /**
     * These values are independent of the Err instances above. Code.NOT_INIT is -9998 while
     * Err.NOT_INIT is -90001, so the two sets must not be mixed when comparing codes.
     */
    public final static class Code {
        public final static int NOT_INIT = -9998;
        public final static int AD_TIME_INTERVAL = -100;
        public final static int AD_IMPRESSION = -101;
        public final static int AD_UNIT_ID_ERR = -98;
        public final static int NO_FILL = -99;
        public final static int TIMEOUT = -200;
        public final static int UNIT_TIMEOUT = -300;
        public final static int NO_ACTIVITY = -400;
    }

    /**
     * Each message belongs to the Code constant of the same name: TIMEOUT is the physical slot
     * timeout (-200) and UNIT_TIMEOUT is the code slot timeout (-300).
     */
    public final static class Msg {
        public final static String NOT_INIT = "sdk未初始化";
        public final static String AD_TIME_INTERVAL = "广告请求时间间隔太短";
        public final static String AD_IMPRESSION = "广告展示次数已满";
        public final static String AD_UNIT_ID_ERR = "广告配置代码位id异常";
        public final static String NO_FILL = "没有广告";
        public final static String UNIT_TIMEOUT = "代码位超时";
        public final static String TIMEOUT = "物理位超时";
        public final static String NO_ACTIVITY = "不支持非Activity请求广告";
    }

    public int code;
    public String msg;

    /**
     * The constructor is public, so callers can also wrap codes and messages that are not listed
     * here.
     */
    public Err(int code, String msg) {
        this.code = code;
        this.msg = msg;
    }
}
