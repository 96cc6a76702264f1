/*
 * Keeps the ad policy and turns a position id into a loaded ad. On the first call, init registers
 * three platforms. Each call then applies the cached policy JSON and fetches a fresh one on a
 * background thread, storing it when it parses. Every applied policy posts startPlatforms to the
 * main thread, which starts each platform named in the policy's vendors at most once. load checks
 * a position against the policy and the platform state, and startLoad runs the platform adapter
 * under a timeout posted on the main handler. Each method reads the volatile policy once into a
 * local, so a replacement cannot change it between checks.
 */
package com.qb.adsdk;

import android.app.Activity;
import android.content.Context;
import android.content.SharedPreferences;
import android.os.Handler;
import android.os.Looper;

import com.google.gson.Gson;
import com.qb.adsdk.bean.AdPolicyConfig;
import com.qb.adsdk.bean.AdUserInfo;
import com.qb.adsdk.constant.Err;
import com.qb.adsdk.db.ReportHandler;
import com.qb.adsdk.filter.QBAdLog;
import com.qb.adsdk.internal.adapter.AdAdapter;
import com.qb.adsdk.internal.adapter.AdPlatform;
import com.qb.adsdk.internal.adapter.BdAdPlatform;
import com.qb.adsdk.internal.adapter.CsjAdPlatform;
import com.qb.adsdk.internal.adapter.PlatformInitParams;
import com.qb.adsdk.internal.adapter.SigmobAdPlatform;
import com.qb.adsdk.internal.keybehavior.KeyBehaviorAttribution;

import org.json.JSONObject;

import java.util.Arrays;
import java.util.HashMap;
import java.util.HashSet;
import java.util.LinkedHashMap;
import java.util.Map;
import java.util.Set;

import http.HttpClient;

/**
 * The ad SDK's engine. It keeps the ad policy (cached, then refreshed from the ad server), starts
 * the platforms the policy names, and loads an ad for a position through the platform adapter the
 * policy assigns to it.
 */
public class AdSdkCore {
    /** Where the last policy is kept; the app reads its params from here too. */
    public static final String PREFS_NAME = "ad_config";
    /**
     * Holds the last policy JSON that parsed; it is rewritten after each successful fetch.
     */
    public static final String PREFS_KEY = "ad_config_json";

    /**
     * The type sets that callers pass to load. A position's policy type must be in the given set,
     * or the load fails with AD_PHY_TYPE_NOT_MATCH.
     */
    public static final Set<String> SPLASH = new HashSet<>(Arrays.asList("splash"));
    public static final Set<String> FULL_SCREEN = new HashSet<>(Arrays.asList(
            "interstitial", "interstitial1", "full_video", "full_video1", "reward_video", "mix20"));
    public static final Set<String> NATIVE = new HashSet<>(Arrays.asList("native", "native2", "banner", "draw_feed"));

    public interface LoadCallback {
        void onLoaded(AdAdapter<?, ?> adapter, Object response);

        void onError(int code, String msg);
    }

    private static final AdSdkCore INSTANCE = new AdSdkCore();
    /**
     * Init answers, platform start-up, load results and load timeouts all run through this
     * main-looper handler, so callers hear back on the main thread.
     */
    private final Handler main = new Handler(Looper.getMainLooper());
    /**
     * Keyed by platformName. The policy's vendor keys and each slot's vendor must match these
     * names. Insertion order makes getSdkInfo list the platforms in registration order.
     */
    private final Map<String, AdPlatform> platforms = new LinkedHashMap<>();
    /**
     * Names of platforms whose initActual has run. add returns false for a name already present,
     * which stops a second start when later policies are applied.
     */
    private final Set<String> startedPlatforms = new HashSet<>();
    private Context context;
    private AdConfig config;
    private volatile AdPolicyConfig policy;
    private ReportHandler reportHandler;
    private KeyBehaviorAttribution keyBehaviors;
    /**
     * Set under the instance lock, so attribution is requested only for the first policy that
     * applies.
     */
    private boolean attributionRequested;

    public static AdSdkCore getInstance() {
        return INSTANCE;
    }

    /**
     * Starts with the cached policy, if any, and fetches a fresh one in the background; the
     * callback hears whether a policy is in place once the fetch is done.
     */
    public synchronized void init(Context context, AdConfig config, AdSdk.InitCallback callback) {
        this.context = context.getApplicationContext();
        this.config = config;
        QBAdLog.setDebug(config.debug);
        // The platforms, report handler and attribution helper are made on the first init only;
        // later calls reuse them.
        if (platforms.isEmpty()) {
            for (AdPlatform platform : new AdPlatform[]{new SigmobAdPlatform(), new CsjAdPlatform(), new BdAdPlatform()}) {
                platform.registerAdType();
                platforms.put(platform.platformName(), platform);
            }
            reportHandler = new ReportHandler(this.context);
            keyBehaviors = new KeyBehaviorAttribution();
            // Overrides delivered by the attribution helper are merged into the policy's positions
            // through applyOverride.
            keyBehaviors.setCallback(this.context, this::applyOverride);
        }
        // The cached policy is applied at once, so positions can load before the network answers.
        String cached = prefs().getString(PREFS_KEY, null);
        if (cached != null) {
            applyPolicy(cached);
        }
        new Thread(() -> {
            HttpClient.HttpRequest request = new HttpClient.HttpRequestImpl();
            request.setUrl(AdServerConfig.getInstance().getConfigUrl());
            request.setHeaders(getRequestHeaders());
            HttpClient.HttpResponse response = new HttpClient().execute(request);
            // A non-200 answer, or a body that does not parse, leaves the earlier policy in force;
            // only a body that parses is written back to the preferences.
            boolean fetched = response.getCode() == 200 && applyPolicy(response.getBody().string());
            if (fetched) {
                prefs().edit().putString(PREFS_KEY, response.getBody().string()).apply();
            }
            // True if any policy has been applied, cached or fetched. A failed fetch with a good
            // cache therefore still reports onSuccess.
            boolean ready = policy != null;
            main.post(() -> {
                if (callback != null) {
                    if (ready) {
                        callback.onSuccess();
                    } else {
                        callback.onFailure();
                    }
                }
            });
        }, "ad-config").start();
    }

    /**
     * Uses context, so it works only after init has set it.
     */
    private SharedPreferences prefs() {
        return context.getSharedPreferences(PREFS_NAME, Context.MODE_PRIVATE);
    }

    /** Takes a policy JSON in use; false when it cannot be read. */
    boolean applyPolicy(String json) {
        AdPolicyConfig parsed;
        try {
            parsed = new Gson().fromJson(json, AdPolicyConfig.class);
        } catch (RuntimeException e) {
            QBAdLog.e(e, "ad policy parse error");
            return false;
        }
        // A policy without a slots map is refused, because load looks positions up in it without a
        // null check.
        if (parsed == null || parsed.slots == null) {
            return false;
        }
        policy = parsed;
        // Platform start-up is posted to the main thread whichever thread applied the policy: the
        // init caller or the fetch thread.
        main.post(this::startPlatforms);
        try {
            // The raw JSON, not the parsed object, goes to the attribution helper. A JSON error
            // here is only logged; the policy stays applied and the method still returns true.
            keyBehaviors.updateConfig(new JSONObject(json));
            synchronized (this) {
                if (!attributionRequested) {
                    attributionRequested = true;
                    keyBehaviors.requestAttribution(context, config.appId);
                }
            }
        } catch (org.json.JSONException e) {
            QBAdLog.e(e, "ad policy json");
        }
        return true;
    }

    /**
     * Runs on the main thread. Vendors that match no registered platform are skipped. A platform
     * that is already started is not started again with the config of a later policy.
     */
    private void startPlatforms() {
        AdPolicyConfig current = policy;
        if (current == null || current.vendors == null) {
            return;
        }
        // Every platform gets the same two flags: AdConfig's debug switch and false.
        PlatformInitParams params = new PlatformInitParams(config.debug, false);
        for (Map.Entry<String, AdPolicyConfig.VendorConfig> vendor : current.vendors.entrySet()) {
            AdPlatform platform = platforms.get(vendor.getKey());
            if (platform != null && startedPlatforms.add(vendor.getKey())) {
                platform.initActual(context, vendor.getValue(), params);
            }
        }
    }

    /** The positions of a channel-specific configuration replace those of the policy. */
    private void applyOverride(JSONObject override) {
        // Changes the current policy object in place, so a later applyPolicy with a fresh policy
        // drops the override. For example, a policy with positions a and b merged with an override
        // holding b and c ends with a, the override's b, and c.
        AdPolicyConfig current = policy;
        AdPolicyConfig parsed = new Gson().fromJson(override.toString(), AdPolicyConfig.class);
        if (current != null && parsed != null && parsed.slots != null) {
            Map<String, AdPolicyConfig.SlotConfig> slots = new HashMap<>(current.slots);
            slots.putAll(parsed.slots);
            current.slots = slots;
        }
    }

    /**
     * Returns null until a policy has been applied.
     */
    public AdPolicyConfig.AdCfg getAdCfg() {
        AdPolicyConfig current = policy;
        return current == null ? null : current.adCfg;
    }

    public ReportHandler getReportHandler() {
        return reportHandler;
    }

    /**
     * Returns an empty map before init. After init, any unset AdConfig field is sent as the text
     * null.
     */
    public Map<String, String> getRequestHeaders() {
        Map<String, String> headers = new HashMap<>();
        if (config != null) {
            headers.put("appId", String.valueOf(config.appId));
            headers.put("channel", String.valueOf(config.channel));
            headers.put("versionName", String.valueOf(config.versionName));
            headers.put("deviceId", String.valueOf(config.deviceId));
            headers.put("userId", String.valueOf(config.userId));
        }
        return headers;
    }

    public boolean isVip() {
        AdPolicyConfig current = policy;
        return current != null && current.vip;
    }

    public boolean isAdOpen() {
        AdPolicyConfig current = policy;
        return current != null && current.open;
    }

    public String getSdkInfo() {
        // Each platform that has been started and reports ready adds a space and its name/version
        // after the SDK's own tag.
        StringBuilder sb = new StringBuilder("qb-adsdk 3.6.2");
        for (AdPlatform platform : platforms.values()) {
            if (startedPlatforms.contains(platform.platformName()) && platform.isReady()) {
                sb.append(' ').append(platform.platformName()).append('/').append(platform.getAdVersion());
            }
        }
        return sb.toString();
    }

    /**
     * Loads the ad of a position whose type is one of types. The callback runs once, on the main
     * thread, with the adapter and the loaded ad or with the error.
     */
    public void load(Activity activity, String adId, Set<String> types, float widthDp, LoadCallback callback) {
        // The checks run in this order and the first failure wins. For example, a splash position
        // requested with the FULL_SCREEN set fails with AD_PHY_TYPE_NOT_MATCH even if its vendor
        // was never started.
        AdPolicyConfig current = policy;
        Err err = null;
        AdPolicyConfig.SlotConfig slot = null;
        AdPlatform platform = null;
        AdAdapter<?, ?> adapter = null;
        if (current == null) {
            err = Err.NOT_INIT;
        } else if (!current.open) {
            err = Err.AD_DISABLE;
        } else if ((slot = current.slots.get(adId)) == null) {
            err = Err.AD_PHY_NOT_FOUND;
        } else if (!slot.open) {
            err = Err.AD_PHY_DISABLE;
        } else if (!types.contains(slot.type)) {
            err = Err.AD_PHY_TYPE_NOT_MATCH;
        } else if ((platform = platforms.get(slot.vendor)) == null || !startedPlatforms.contains(slot.vendor)) {
            err = Err.AD_PHY_VENDOR_NOT_FOUND;
        } else if (!platform.isReady()) {
            err = Err.AD_CODE_VENDOR_NOT_INIT;
        } else if ((adapter = platform.createAdapter(slot.type)) == null) {
            err = Err.AD_CODE_TYPE_NOT_SUPPORT;
        }
        if (err != null) {
            Err e = err;
            // The error is posted rather than called directly, so the callback never runs inside
            // the caller's own load call.
            main.post(() -> callback.onError(e.code, e.msg));
            return;
        }
        startLoad(activity, adId, slot, adapter, widthDp, callback);
    }

    @SuppressWarnings({"unchecked", "rawtypes"})
    private void startLoad(Activity activity, String adId, AdPolicyConfig.SlotConfig slot, AdAdapter adapter,
                           float widthDp, LoadCallback callback) {
        // The adapter's info, ad parameters and user are filled in before setup and load are
        // called.
        adapter.adInfo.adId = adId;
        adapter.adInfo.vendor = slot.vendor;
        adapter.adInfo.type = slot.type;
        adapter.adInfo.unitId = slot.unitId;
        adapter.adParam.widthDp = widthDp;
        adapter.userInfo = new AdUserInfo(config.userId, adId);
        // On timeout it is the adapter that is told, with AD_PHY_TIMEOUT, not the callback.
        Runnable timeout = () -> adapter.onLoadTimeout(Err.AD_PHY_TIMEOUT.code, Err.AD_PHY_TIMEOUT.msg);
        adapter.setup(activity, slot.unitId, slot.timeout, new AdAdapter.LoadListener<Object>() {
            @Override
            public void onLoadSuccess(Object response) {
                // A result first cancels the pending timeout, then is posted to the main thread.
                main.removeCallbacks(timeout);
                main.post(() -> callback.onLoaded(adapter, response));
            }

            @Override
            public void onLoadError(int code, String msg) {
                main.removeCallbacks(timeout);
                main.post(() -> callback.onError(code, msg));
            }
        });
        // The slot's timeout in seconds, with 1 as the floor: a slot value of 0 or less gives 1000
        // ms, and 5 gives 5000 ms. It is posted before load, so an adapter that answers at once
        // can still remove it.
        main.postDelayed(timeout, Math.max(1, slot.timeout) * 1000L);
        adapter.load();
    }
}
