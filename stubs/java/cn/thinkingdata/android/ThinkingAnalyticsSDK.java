// Stand-in for the ThinkingData analytics SDK (not served by a registry): records what it is given
// in the log.
package cn.thinkingdata.android;

import android.content.Context;
import android.util.Log;

import org.json.JSONObject;

public class ThinkingAnalyticsSDK {
    public interface DynamicSuperPropertiesTracker {
        JSONObject getDynamicSuperProperties();
    }

    private static final String TAG = "ThinkingAnalytics";
    private DynamicSuperPropertiesTracker tracker;

    public static ThinkingAnalyticsSDK sharedInstance(Context context, String appId, String serverUrl) {
        Log.i(TAG, "instance " + appId + " " + serverUrl);
        return new ThinkingAnalyticsSDK();
    }

    public static void calibrateTime(long timestamp) {
        Log.i(TAG, "calibrate " + timestamp);
    }

    public void login(String accountId) {
        Log.i(TAG, "login " + accountId);
    }

    public void identify(String distinctId) {
        Log.i(TAG, "identify " + distinctId);
    }

    public void setSuperProperties(JSONObject properties) {
        Log.i(TAG, "super " + properties);
    }

    public void setDynamicSuperPropertiesTracker(DynamicSuperPropertiesTracker tracker) {
        this.tracker = tracker;
    }

    public void user_set(JSONObject properties) {
        Log.i(TAG, "user_set " + properties);
    }

    public void track(String eventName) {
        track(eventName, new JSONObject());
    }

    public void track(String eventName, JSONObject properties) {
        // Events only reach the log here; the ThinkingData SDK stores them and uploads them to its
        // receiver server.
        Log.i(TAG, "track " + eventName + " " + properties + (tracker == null ? "" : " " + tracker.getDynamicSuperProperties()));
    }
}
