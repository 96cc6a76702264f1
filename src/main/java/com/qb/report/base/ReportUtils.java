package com.qb.report.base;

import android.content.Context;

import com.aliyun.sls.android.producer.Log;
import com.qb.adsdk.filter.QBAdLog;

import java.util.Map;

/**
 * Logs of the SDK's report stream, sent through the SLS log producer.
 */
public class ReportUtils {
    /** A log that starts with the common fields. */
    public static Log createLog(Map<String, String> common) {
        // common must not be null. Its entries go in first, then the time.
        Log log = new Log();
        for (Map.Entry<String, String> e : common.entrySet()) {
            log.putContent(e.getKey(), e.getValue());
        }
        // Milliseconds since the epoch, as text.
        log.putContent("time", String.valueOf(System.currentTimeMillis()));
        return log;
    }

    public static void report(Context context, Log log) {
        QBAdLog.d("report {}", log.getContent());
    }
}
