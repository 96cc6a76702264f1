/*
 * Sends analytics to the ThinkingAnalytics SDK through static methods that set the account and
 * distinct ids, attach shared and per-user properties and track named events, echoing each payload
 * to LogUtil. initSdk stores the SDK instance that the other instance-based methods use, so it
 * must run before them. Every public method first returns quietly when isEnabled is false.
 * Properties given to setSuperProperties stay fixed once set, while the tracker from
 * registerDynamicProperties rebuilds sm_id, rsm_id and vip whenever the SDK calls it.
 */
package com.melnetec.superclean.utils;

import android.os.Build;
import android.text.TextUtils;

import cn.thinkingdata.android.ThinkingAnalyticsSDK;

import com.common.android.library_common.application.CommonApplication;
import com.common.android.library_common.logutil.LogUtil;
import com.common.android.library_common.util_common.AppUtils;
import com.common.android.library_common.util_common.CommonConfig;
import com.common.android.library_common.util_common.DeviceIdUtils;
import com.common.android.library_common.util_common.EncryptUtils;
import com.melnetec.superclean.application.App;

import java.util.HashMap;

import org.json.JSONException;
import org.json.JSONObject;

public class AccelerateLogger {

    /**
     * Null until initSdk runs with isEnabled true. The other methods pass the same gate before
     * dereferencing it, so calling them before initSdk with the gate open throws
     * NullPointerException.
     */
    private static ThinkingAnalyticsSDK sdk;

    public static void initSdk() {
        if (!isEnabled()) {
            return;
        }
        sdk = ThinkingAnalyticsSDK.sharedInstance(CommonApplication.getContext(), "", "https://ta-api.analytics.example");
    }

    /**
     * Rebuilt on every call, so a VIP change shows up in the next event. vip is "否" when
     * FileSizeUtils reports no VIP and "是" otherwise. On JSONException the keys added so far are
     * still returned.
     */
    private static JSONObject buildDynamicProperties() {
        JSONObject properties = new JSONObject();
        try {
            properties.put("sm_id", DeviceIdUtils.getSmId());
            properties.put("rsm_id", DeviceIdUtils.getRsmId());
            properties.put("vip", FileSizeUtils.isNotVip() ? "否" : "是");

            LogUtil.log("eventId public dynamic：" + properties.toString());
        } catch (JSONException e) {
            e.printStackTrace();
        }
        return properties;
    }

    public static void loginAccount() {
        if (!isEnabled()) {
            return;
        }
        // The sm_id serves as the account id, the same value the dynamic properties carry.
        sdk.login(DeviceIdUtils.getSmId());

        LogUtil.log("eventId set_account_id：" + DeviceIdUtils.getSmId());
    }

    public static void setSuperProperties() {
        if (!isEnabled()) {
            return;
        }
        try {
            JSONObject properties = new JSONObject();
            properties.put("os_version", Build.VERSION.RELEASE);
            properties.put("source", "android");
            properties.put("android_id", DeviceIdUtils.getAndroidId());

            // The SDK attaches super properties to every event tracked afterwards. If a put
            // throws, the exception skips this call and nothing is set.
            sdk.setSuperProperties(properties);

            LogUtil.log("eventId public：" + properties.toString());
        } catch (JSONException e) {
            e.printStackTrace();
        }
    }

    public static void registerDynamicProperties() {
        if (!isEnabled()) {
            return;
        }
        // The lambda defers the work, so device ids and VIP state are read when an event is
        // tracked rather than now.
        sdk.setDynamicSuperPropertiesTracker(() -> buildDynamicProperties());

    }

    public static void setUserProperties() {

        if (!isEnabled()) {
            return;
        }
        try {
            JSONObject properties = new JSONObject();
            properties.put("app_version", AppUtils.getVersionName(App.appContext));
            properties.put("source", "android");
            properties.put("android_id", DeviceIdUtils.getAndroidId());
            properties.put("sm_id", DeviceIdUtils.getSmId());
            properties.put("rsm_id", DeviceIdUtils.getRsmId());
            properties.put("last_visit_time", DateFormatUtils.formatCurrentTime(DateFormatUtils.DEFAULT_PATTERN));
            properties.put("alipay", AppInstallChecker.isAlipayInstalled(App.appContext) ? "安装" : "未安装");
            // user_set overwrites these profile values. last_visit_time is the current time in
            // DEFAULT_PATTERN, and alipay is "安装" or "未安装" depending on AppInstallChecker.
            sdk.user_set(properties);

            LogUtil.log("eventId user_set：" + properties.toString());
        } catch (JSONException e) {
            e.printStackTrace();
        }
    }

    public static void trackEvent(String eventName, HashMap<String, Object> eventParams) {
        if (!isEnabled()) {
            return;
        }
        sdk.track(eventName, new JSONObject(eventParams));

        // eventParams must be non-null, because this line calls toString on it.
        LogUtil.log("eventId：" + eventName + ", eventParams：" + eventParams.toString());
    }

    public static void calibrateTime(long timeStampMills) {
        if (!isEnabled()) {
            return;
        }
        // Static SDK call that never touches the sdk field. The argument is a timestamp in
        // milliseconds.
        ThinkingAnalyticsSDK.calibrateTime(timeStampMills);

        LogUtil.log("eventId set calibrate time：" + timeStampMills);
    }

    public static void identifyUser() {
        if (!isEnabled()) {
            return;
        }
        String identifyId = AppUtils.getDeviceIdentifier(CommonApplication.getContext());
        // The device identifier goes through EncryptUtils, and only the result becomes the SDK's
        // distinct id.
        String nEncrypt = EncryptUtils.encrypt(identifyId);
        sdk.identify(nEncrypt);
        LogUtil.log("eventId identify_id：" + nEncrypt + " " + identifyId);
    }

    public static void onEvent(String eventName) {
        if (!isEnabled()) {
            return;
        }
        sdk.track(eventName);
        LogUtil.log("eventId：" + eventName);
    }

    private static boolean isEnabled() {
        return CommonConfig.analyticsEnabled && (!TextUtils.isEmpty("") || !TextUtils.isEmpty(""));
    }

}
