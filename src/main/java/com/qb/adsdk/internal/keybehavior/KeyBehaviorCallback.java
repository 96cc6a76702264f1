/*
 * A one-method callback that receives a configuration as a JSON object.
 */
package com.qb.adsdk.internal.keybehavior;

import org.json.JSONObject;

public interface KeyBehaviorCallback {
    void onConfig(JSONObject config);
}
