/*
 * Sends one device_info log: the report config's common fields and the creation time added by
 * createLog, then the model, OS release and Android id, handed to ReportUtils.report.
 */
package com.qb.report;

import android.os.Build;

import com.common.android.library_common.application.CommonApplication;
import com.aliyun.sls.android.producer.Log;
import com.qb.adsdk.AdSdkManager;
import com.qb.report.base.ReportUtils;

/**
 * Reports the device once the user first answered the permission request.
 */
public class QBReporter {
    public static void updateDeviceInfo() {
        android.content.Context context = CommonApplication.getContext();
        Log log = ReportUtils.createLog(AdSdkManager.getInstance().getReportConfig(context));
        log.putContent("action", "device_info");
        log.putContent("model", Build.MODEL);
        log.putContent("os", Build.VERSION.RELEASE);
        // A null Android id is sent as the text "null", since String.valueOf does not pass null
        // through.
        log.putContent("androidId", String.valueOf(DeviceConfigure.getAndroidID(context)));
        ReportUtils.report(context, log);
    }
}
