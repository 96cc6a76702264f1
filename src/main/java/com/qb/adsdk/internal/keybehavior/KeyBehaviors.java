package com.qb.adsdk.internal.keybehavior;

import android.content.Context;

import org.json.JSONObject;

/**
 * Picks the ad configuration that matches how the app was installed.
 */
public interface KeyBehaviors {
    /**
     * Gives the candidate configurations that the attribution chooses among.
     */
    void updateConfig(JSONObject config);

    void requestAttribution(Context context, String appKey);

    void setCallback(Context context, KeyBehaviorCallback callback);
}
