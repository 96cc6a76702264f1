// Stand-in for the TalkingData analytics SDK (not served by a registry): records its calls in the
// log.
package com.tendcloud.tenddata;

import android.content.Context;
import android.util.Log;

import java.util.Map;

public class TCAgent {
    public static boolean LOG_ON = true;

    public static void init(Context context, String appId, String channel) {
        Log.i("TCAgent", "init " + appId + " " + channel);
    }

    public static void onEvent(Context context, String eventId, String label, Map<String, ?> params) {
        if (LOG_ON) {
            Log.i("TCAgent", "event " + eventId + " " + label + " " + params);
        }
    }
}
