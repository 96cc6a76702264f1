/*
 * Builds a small JSON record of an ad event: position id, event code and wall-clock time in
 * milliseconds. It then hands the record's text to AdSdkCore's ReportHandler, which queues it for
 * upload.
 */
package com.qb.adsdk;

import com.qb.adsdk.db.ReportHandler;

import org.json.JSONObject;

/**
 * Queues one ad event for the report upload.
 */
public class AdEventTracker {
    public static final int EVENT_REQUEST = 1;
    public static final int EVENT_SHOW = 2;
    public static final int EVENT_FILL = 3;
    public static final int EVENT_CLICK = 4;

    public static void report(String adId, int eventType) {
        ReportHandler handler = AdSdkCore.getInstance().getReportHandler();
        // The handler exists only after AdSdkCore.init, so an event reported before then is
        // dropped without notice.
        if (handler == null) {
            return;
        }
        // A JSON failure drops the event quietly instead of throwing to the caller.
        try {
            JSONObject event = new JSONObject();
            event.put("adId", adId);
            event.put("event", eventType);
            event.put("time", System.currentTimeMillis());
            handler.enqueueEventMessage(event.toString());
        } catch (org.json.JSONException ignored) {
        }
    }
}
