/*
 * Works out whether the install is organic or attributed to an advertiser account or channel, then
 * uses that to pick one JSON config from a key-behavior map and hand it to the callback.
 * requestAttribution reads a result cached in SharedPreferences or, when none exists, queries the
 * attribution service on a new thread with up to three device ids. parseResponse persists the
 * outcome so later calls skip the network, while updateConfig fills the config map separately. Two
 * flags guarded by lock record the two events, and whichever finishes second calls dispatchConfig,
 * so they may arrive in either order. setCallback must be called before then, because
 * dispatchConfig invokes the callback directly.
 */
package com.qb.adsdk.internal.keybehavior;

import android.content.Context;
import android.os.Build;
import android.text.TextUtils;

import com.aliyun.sls.android.producer.Log;
import com.qb.adsdk.AdSdkManager;
import com.qb.adsdk.filter.QBAdLog;
import com.qb.adsdk.util.SPUtils;
import com.qb.report.DeviceConfigure;
import com.qb.report.base.ReportUtils;
import http.HttpClient;

import java.net.HttpURLConnection;
import java.util.HashMap;
import java.util.Iterator;

import org.json.JSONException;
import org.json.JSONObject;

/**
 *
 * 重点行为归因类, 拉取归因信息并按归因结果投放配置
 *
 */
public class KeyBehaviorAttribution implements KeyBehaviors{
    /**
     * Guards configs and both readiness flags, so setting one flag and testing the other is
     * atomic, and dispatchConfig runs while holding it.
     */
    private Object lock = new Object();
    private KeyBehaviorCallback callback; // 回调
    /**
     * Always set before onRequestFinished runs, either from the cache in requestAttribution or by
     * the request thread; organic results share the ORGANIC instance.
     */
    private AttributionData behaviorData; // 归因数据

    /**
     * Keys are copied as-is from the new_core_behavioral object and looked up as advertiserId_
     * plus an account id, advertiserId_ plus a channel code, or advertiserId_*. Values are JSON
     * text that is parsed only at dispatch.
     */
    private HashMap<String, String> configs = new HashMap<>(); // 厂商相关配置

    // 归因请求已完成（包括读取缓存或请求失败）
    private boolean requestFinished = false;

    // 配置下发成功
    private boolean configReceived = false;

    /**
     * 按归因结果选取配置并投放，在请求完成与配置下发都就绪后调用
     */
    private void dispatchConfig(){
        if (behaviorData == null) return;
        QBAdLog.d("KeyBehaviorsNewData#checkSuccess: 投放信息: {}", behaviorData);
        // Lookup order traced: a non-organic result with accountId 123 and channel ks tries
        // advertiserId_123, then advertiserId_ks, then advertiserId_*. An organic result goes
        // straight to advertiserId_*.
        String config = null;
        // 非自然量，优先匹配归因渠道配置
        if (behaviorData.nonOrganic) {
            // accountid 优先级 > channel 优先级
            if(!TextUtils.isEmpty(behaviorData.accountId)){
                String key = "advertiserId_"+behaviorData.accountId;
                config = configs.get(key);
            }
            if (config == null && !TextUtils.isEmpty(behaviorData.channel)){
                String key = "advertiserId_"+behaviorData.channel;
                config = configs.get(key);
            }
        }
        if (config == null){
            config =  configs.get("advertiserId_*");
        }
        QBAdLog.d("KeyBehaviorsNewData#checkSuccess: 最终归因后配置 {}", config == null ? "null": config);
        // A missing or empty config dispatches nothing, and config text that is not valid JSON is
        // printed and dropped without reaching the callback.
        if (!TextUtils.isEmpty(config)) {
            try {
                callback.onConfig(new JSONObject(config));
            } catch (JSONException e) {
                e.printStackTrace();
            }
        }
    }

    /**
     * 持久化，获取到归因结果
     */
    private static class AttributionData {
        /**
         * Shared organic result whose fields the shown code never changes; non-organic results are
         * always new instances.
         */
        private static AttributionData ORGANIC = new AttributionData();
        private boolean nonOrganic = false;
        private String accountId = "";
        private String channel = "";
        @Override
        public String toString() {
            return "Data{" +
                    "nonOrganic=" + nonOrganic +
                    ", accountid='" + accountId + '\'' +
                    ", channel='" + channel + '\'' +
                    '}';
        }
    }

    /**
     * 获取请求ids
     */
    private String[] buildIdParams(Context context){
        // Slot 0 always ends up holding a non-empty oaid= or imei= pair. Slots 1 and 2 stay empty
        // when there is no fallback, and the request loop skips empty slots.
        String[] idParams = new String[3];
        String imei = DeviceConfigure.getImei(context);
        String oaid = DeviceConfigure.getOaid();
        String androidId = DeviceConfigure.getAndroidID(context);

        // oaid 和 androidId 转大写
        oaid = oaid == null ? null : oaid.toUpperCase();
        androidId = androidId == null ? null: androidId.toUpperCase();

        // 设备标识选取：
        // Android 10 及以上：oaid，缺失时以 androidId 代替
        // Android 10 以下：imei -> oaid -> androidId
        String idParam; // 主参数
        String idParam2 = ""; // 辅助2，命中一个即可
        String idParam3 = ""; // 辅助3，命中一个即可

        // Worked cases: on Android 10 or later with oaid ab and androidId cd the slots are
        // oaid=AB, oaid=CD and empty. Below Android 10 with both an imei and an oaid they are
        // imei=<imei>, oaid=<OAID> and imei=<ANDROIDID>, and the imei keeps its original case.
        if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.Q) {
            if (!TextUtils.isEmpty(oaid)) {
                idParam = "oaid=" + oaid;
                idParam2 = "oaid=" + androidId;
            } else {
                idParam = "oaid=" + androidId;
            }
        } else {
            if (!TextUtils.isEmpty(imei)){
                idParam = "imei=" + imei;
                if (!TextUtils.isEmpty(oaid)) {
                    idParam2 = "oaid=" + oaid;
                    idParam3 = "imei=" + androidId;
                } else {
                    idParam2 = "imei=" + androidId;
                }
            } else {
                if (!TextUtils.isEmpty(oaid)) {
                    idParam = "oaid=" + oaid;
                    idParam2 = "oaid=" + androidId;
                } else {
                    idParam = "imei=" +androidId;
                }
            }
        }
        idParams[0] = idParam;
        idParams[1] = idParam2;
        idParams[2] = idParam3;
        return idParams;
    }

    /**
     * 解析请求结果，返回结果
     * @param response 请求返回结果
     */
    private AttributionData parseResponse(Context context, String response) {
        // Expects a body shaped like {"info": {"result", "accountid", "channel"}}; a missing info
        // object or unparseable JSON falls through to the organic default at the end.
        try {
            JSONObject jsonObject = new JSONObject(response);
            JSONObject jsonObject1 = jsonObject.optJSONObject("info");
            if (jsonObject1 != null) {
                String result = jsonObject1.optString("result");
                String accountId = jsonObject1.optString("accountid");
                String channel = jsonObject1.optString("channel");
                // Only the exact value organic counts as organic. Any other result, including a
                // missing one (which optString turns into an empty string), is treated as
                // non-organic.
                if ("organic".equals(result)) {
                    SPUtils.put(SP_NAME_KEY_BEHAVIORS, context, KEY_TKIO_PROVIDER, TKIO_PROVIDER_ORGANIC);
                    return AttributionData.ORGANIC;
                } else {
                    AttributionData data = new AttributionData();
                    data.nonOrganic = true;
                    data.accountId = accountId;
                    // Three known channel names map to the codes jl, ks and ylh used in config
                    // keys. Any other name becomes an empty channel, which dispatchConfig then
                    // skips.
                    if ("今日头条".equals(channel)) {
                        data.channel = "jl";
                    } else if ("快手".equals(channel)) {
                        data.channel = "ks";
                    } else if ("优量汇".equals(channel)) {
                        data.channel = "ylh";
                    } else {
                        data.channel = "";
                    }
                    // Every outcome is written to SharedPreferences, so a later requestAttribution
                    // reads it from the cache instead of querying again.
                    SPUtils.put(SP_NAME_KEY_BEHAVIORS, context, KEY_TKIO_PROVIDER, TKIO_PROVIDER_NON_ORGANIC);
                    SPUtils.put(SP_NAME_KEY_BEHAVIORS, context, KEY_TKIO_PROVIDER_CHANNEL, data.channel);
                    SPUtils.put(SP_NAME_KEY_BEHAVIORS, context, KEY_TKIO_PROVIDER_ACCOUNT, data.accountId);
                    return data;
                }
            }
        } catch (JSONException e) {
            e.printStackTrace();
        }
        SPUtils.put(SP_NAME_KEY_BEHAVIORS, context, KEY_TKIO_PROVIDER, TKIO_PROVIDER_ORGANIC);
        return AttributionData.ORGANIC;
    }

    /**
     * Stored provider values: absent (read as 0) means never queried, 1 means organic and 2 means
     * non-organic. Channel and account are written only for non-organic results.
     */
    private static final String SP_NAME_KEY_BEHAVIORS = "qb_ad_key_behaviors";
    private static final String KEY_TKIO_PROVIDER = "k_loc_tio"; // tkio数据来源
    private static final int TKIO_PROVIDER_ORGANIC = 1; // 自然量
    private static final int TKIO_PROVIDER_NON_ORGANIC = 2; // 非自然量
    private static final String KEY_TKIO_PROVIDER_CHANNEL = "k_loc_tio_ch"; // data.channel(nonOrganic=true时有效)
    private static final String KEY_TKIO_PROVIDER_ACCOUNT = "k_loc_tio_adid"; // data.accountId(nonOrganic=true时有效)

    /**
     * Each readiness handler sets its own flag and dispatches if the other flag is already set.
     * Once both are set, every further call dispatches again with the current map.
     */
    private void onRequestFinished() {
        synchronized (lock) {
            requestFinished = true;
            if (configReceived) dispatchConfig();
        }
    }

    /**
     * Reached from every updateConfig that carries new_core_behavioral, so a later config update
     * re-dispatches once attribution is done.
     */
    private void onConfigReceived () {
        synchronized (lock) {
            configReceived = true;
            if (requestFinished) dispatchConfig();
        }
    }

    /**
     * Merges into configs rather than replacing it: new keys overwrite old values and absent keys
     * are kept. Without a new_core_behavioral object nothing changes and no dispatch is tried;
     * config itself must not be null.
     */
    public void updateConfig(JSONObject config) {
        JSONObject keyBehaviors = config.optJSONObject("new_core_behavioral");
        if (keyBehaviors != null) {
            Iterator<String> it = keyBehaviors.keys();
            synchronized (lock) {
                while (it.hasNext()) {
                    String key = it.next();
                    configs.put(key, keyBehaviors.optString(key));
                }
            }
            onConfigReceived();
        }
    }

    public void requestAttribution(final Context context, final String appKey) {
        // 投放信息
        int cacheProvider = SPUtils.get(context, SP_NAME_KEY_BEHAVIORS, KEY_TKIO_PROVIDER, 0);
        // A cached 1 restores the shared organic result, and any other non-zero value rebuilds a
        // non-organic result from the stored channel and account. This path completes
        // synchronously on the calling thread.
        if (cacheProvider != 0) { // 已请求过
            if (cacheProvider == 1) {
                behaviorData = AttributionData.ORGANIC;
            } else {
                behaviorData = new AttributionData();
                behaviorData.nonOrganic = true;
                behaviorData.channel = SPUtils.get(context, SP_NAME_KEY_BEHAVIORS, KEY_TKIO_PROVIDER_CHANNEL, "");
                behaviorData.accountId = SPUtils.get(context, SP_NAME_KEY_BEHAVIORS, KEY_TKIO_PROVIDER_ACCOUNT, "");
            }
            onRequestFinished();
        } else { //没请求过
            Runnable runnable = new Runnable() {
                @Override
                public void run() {
                    String[] idParams = buildIdParams(context);
                    HttpClient httpClient = new HttpClient();
                    StringBuilder errorCode = new StringBuilder();
                    StringBuilder errorParam = new StringBuilder();
                    StringBuilder sb = new StringBuilder();
                    // Queries the ids in slot order and stops at the first HTTP 200, whose body is
                    // parsed and reported whatever it contains. Failing codes and params are
                    // collected with trailing dashes, for example 404-500- alongside the two
                    // params that produced them.
                    for(int i = 0; i < idParams.length; ++i){//最多请求三次
                        if (TextUtils.isEmpty(idParams[i])) continue;//有效标识为空，进入下次循环
                        sb.setLength(0);
                        sb.append("https://uri6.com/tkio/attributionquery?appkey=").append(appKey).append("&os=android&").append(idParams[i]);
                        if (QBAdLog.isDebug()) QBAdLog.d("KeyBehaviorsNewData#requesturl {} ", sb.toString());
                        HttpClient.HttpRequest httpRequest = new HttpClient.HttpRequestImpl();
                        httpRequest.url(sb.toString());
                        HttpClient.HttpResponse response = httpClient.execute(httpRequest);
                        String body = response.body().string();
                        final int code = response.code();
                        QBAdLog.d("KeyBehaviorsNewData#request: code = {} body = {}", code,  body);
                        if (code == HttpURLConnection.HTTP_OK){//请求成功，不再请求后面参数
                            behaviorData = parseResponse(context, body);
                            Log logMap = ReportUtils.createLog(AdSdkManager.getInstance().getReportConfig(context));
                            logMap.putContent("action","keybehavior_tkio");
                            logMap.putContent("code",String.valueOf(code));
                            logMap.putContent("cause",body);
                            logMap.putContent("urlParam",idParams[i]);
                            logMap.putContent("label",behaviorData.nonOrganic ? "non_organic" : "organic");
                            ReportUtils.report(context,logMap);
                            onRequestFinished();
                            return;
                         }else {
                            errorCode.append(code).append("-");
                            errorParam.append(idParams[i]).append("-");
                        }
                    }
                    // 进行归因失败，按自然量处理
                    behaviorData = AttributionData.ORGANIC;
                    SPUtils.put(SP_NAME_KEY_BEHAVIORS, context, KEY_TKIO_PROVIDER, TKIO_PROVIDER_ORGANIC);

                    Log logMap = ReportUtils.createLog(AdSdkManager.getInstance().getReportConfig(context));
                    logMap.putContent("action","keybehavior_tkio");
                    logMap.putContent("code",errorCode.toString());
                    logMap.putContent("urlParam",errorParam.toString());
                    logMap.putContent("label","unknow");
                    ReportUtils.report(context,logMap);
                    // 请求均失败，同样走到这里分发配置
                    onRequestFinished();
                }
            };
            Thread thread = new Thread(runnable);
            thread.start();
        }
    }

    /**
     * Stores the callback that dispatchConfig invokes; it must be set before attribution and
     * config are both ready.
     */
    public void setCallback(Context context, KeyBehaviorCallback callback) {
        this.callback = callback;
    }
}
