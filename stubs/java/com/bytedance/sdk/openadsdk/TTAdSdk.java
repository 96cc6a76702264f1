// Stand-in for the Pangle (TTAdSdk) ad SDK (an ad service, not rebuilt). It serves a plain
// placeholder for the code ids in CODE_IDS once started with an app id; any other code id fails
// with error 40006. Callbacks arrive on the main thread.
package com.bytedance.sdk.openadsdk;

import android.content.Context;
import android.os.Handler;
import android.os.Looper;

import java.util.Arrays;
import java.util.HashSet;
import java.util.Set;

public class TTAdSdk {
    public interface InitCallback {
        void success();

        void fail(int code, String msg);
    }

    public static final Set<String> CODE_IDS = new HashSet<>(Arrays.asList(
            "csj_splash", "csj_interstitial", "csj_full_video", "csj_reward", "csj_native",
            "csj_native_express", "csj_banner", "csj_draw_feed"));
    public static final int ERROR_CODE_ID = 40006;
    static final Handler MAIN = new Handler(Looper.getMainLooper());
    private static final TTAdManager MANAGER = new TTAdManager();
    private static volatile boolean initSuccess;

    public static void init(Context context, TTAdConfig config, InitCallback callback) {
        boolean ok = config.appId != null && !config.appId.isEmpty();
        initSuccess = ok;
        MAIN.post(() -> {
            if (ok) {
                callback.success();
            } else {
                callback.fail(4000, "app id missing");
            }
        });
    }

    public static boolean isInitSuccess() {
        return initSuccess;
    }

    public static TTAdManager getAdManager() {
        return MANAGER;
    }

    /** The error text for a code id that cannot be served, or null. */
    static String check(String codeId) {
        if (!initSuccess) {
            return "sdk not init";
        }
        return CODE_IDS.contains(codeId) ? null : "code id not found: " + codeId;
    }
}
