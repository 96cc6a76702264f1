/*
 * Buffers ad event strings in a local store and uploads them in batches to the report URL. Each
 * enqueued event is inserted on one handler thread. That thread then either asks a second thread
 * to send at once, when the stored count reaches the configured batch size, or schedules one
 * delayed send if none is queued. The send thread handles message 0x100 by draining stored events:
 * it uploads each batch and deletes it after an HTTP 200. The shared lock serialises every call on
 * the persistence object across both threads.
 */
package com.qb.adsdk.db;

import android.content.Context;
import android.content.pm.PackageManager;
import android.net.ConnectivityManager;
import android.net.Network;
import android.net.NetworkCapabilities;
import android.os.Handler;
import android.os.HandlerThread;
import android.os.Message;

import com.qb.adsdk.AdSdkCore;
import com.qb.adsdk.AdServerConfig;
import com.qb.adsdk.bean.AdPolicyConfig;
import com.qb.adsdk.filter.QBAdLog;

import java.lang.reflect.Method;

import http.HttpClient;

public class ReportHandler implements Handler.Callback {
    /**
     * Runs posted insert Runnables on the ad-report-thread looper; it has no callback, so it never
     * reaches handleMessage.
     */
    private Handler handler;
    /**
     * Delivers messages to handleMessage on the ad-report-send looper, so uploads never run on the
     * caller's thread or the insert thread.
     */
    private Handler sendHandler;
    private Context context;
    /**
     * Guards insertEvent, loadEvents and deleteEvents so the insert thread and the send thread
     * never touch the store at the same time.
     */
    private final Object lock = new Object();
    private HttpClient client = new HttpClient();

    /**
     * Starts two threads that stay alive after construction; inserts and uploads use separate
     * loopers, so a slow upload does not hold up new inserts.
     */
    public ReportHandler(Context context) {
        this.context = context;
        HandlerThread reportThread = new HandlerThread("ad-report-thread");
        reportThread.start();
        handler = new Handler(reportThread.getLooper());

        HandlerThread sendThread = new HandlerThread("ad-report-send");
        sendThread.start();
        sendHandler = new Handler(sendThread.getLooper(), this);
    }

    /**
     * Finds ContextCompat by reflection, so no compile-time androidx dependency is needed. Returns
     * false only when checkSelfPermission gives something other than PERMISSION_GRANTED, after
     * logging the manifest line to add; an absent class or any reflection error gives true.
     */
    public static boolean checkHasPermission(Context context, String permission) {
        Class<?> clazz = null;
        try {
            clazz = Class.forName("androidx.core.content.ContextCompat");
        } catch (Exception ignored) {
        }
        if (clazz == null) {
            try {
                clazz = Class.forName("androidx.core.content.ContextCompat");
            } catch (Exception ignored) {

            }
        }
        if (clazz == null) {
            //缺少androidx core 包 不能判断是否授权
            return true;
        }
        try {
            Method checkSelfPermissionMethod =
                    clazz.getMethod("checkSelfPermission", Context.class, String.class);
            Integer result = (Integer)
                    checkSelfPermissionMethod.invoke(null, context, permission);
            if (result != PackageManager.PERMISSION_GRANTED) {
                //提示没有声明权限，
                QBAdLog.e("You can fix this by adding the following to your AndroidManifest.xml file:\n"
                        + "<uses-permission android:" + "name=\"" + permission + "\" />");
                return false;
            }
            return true;
        } catch (Exception e) {
            QBAdLog.e(e, "");
        }
        return true;
    }

    /**
     * Returns true only when the active network has a Wi-Fi, cellular, Ethernet or VPN transport;
     * a denied permission, null manager, null network, null capabilities or any exception gives
     * false.
     */
    public static boolean isNetworkAvailable(Context context) {
        // True here means the permission is granted or cannot be checked, and only then is the
        // connectivity service queried.
        boolean notNeedCheck = checkHasPermission(context, "android.permission.ACCESS_NETWORK_STATE");
        if (notNeedCheck) {
            try {
                ConnectivityManager manager = (ConnectivityManager) context.getSystemService(
                        Context.CONNECTIVITY_SERVICE);
                if (manager == null) {
                    return false;
                }
                Network network = manager.getActiveNetwork();
                if (network != null) {
                    NetworkCapabilities capabilities = manager.getNetworkCapabilities(network);
                    return capabilities != null && (capabilities.hasTransport(NetworkCapabilities.TRANSPORT_WIFI)
                            || capabilities.hasTransport(NetworkCapabilities.TRANSPORT_CELLULAR)
                            || capabilities.hasTransport(NetworkCapabilities.TRANSPORT_ETHERNET)
                            || capabilities.hasTransport(NetworkCapabilities.TRANSPORT_VPN));
                } else {
                    return false;
                }
            } catch (Exception e) {
                QBAdLog.e(e, "");
            }
        }
        //缺少ACCESS_NETWORK_STATE权限或检查出错
        return false;
    }

    /**
     * Wraps the stored payload as the value of a datas field, e.g. s = [a,b] gives
     * {"datas":[a,b]}, and sends it with the SDK's request headers. Only a 200 counts as success,
     * and any exception from the client or the body read propagates to sendData.
     */
    private boolean report(String s) {
        String url = AdServerConfig.getInstance().getReportUrl();
        if (QBAdLog.isDebug()) {
            QBAdLog.d("new事件上报url {} ", url);
            QBAdLog.d("new事件上报数据 {} ", s);
        }
        String body = "{\"datas\":" + s + "}";
        HttpClient.HttpRequest request = new HttpClient.HttpRequestImpl();
        request.setUrl(url);
        request.setHeaders(AdSdkCore.getInstance().getRequestHeaders());
        request.setMethod(1);
        request.setBody(body.getBytes());
        HttpClient.HttpResponse response = client.execute(request);
        String responseBody = response.getBody().string();
        int code = response.getCode();
        QBAdLog.d("ReportHandler#run: code = {} body = {}", code, responseBody);
        return code == 200;
    }

    /**
     * Runs only while the network check passes. Each round reads a batch under the lock and
     * uploads it without holding the lock, so inserts can continue. The batch is deleted by its id
     * only after a successful upload.
     */
    private void sendData() {
        if (isNetworkAvailable(context)) {
            // 100 only makes the loop start. After each successful delete, left takes the value
            // deleteEvents returns, and the loop stops once that is 0 or less.
            int left = 100;
            while (left > 0) {
                String[] pair;
                synchronized (lock) {
                    pair = DbMgr.getDataPersistence(context).loadEvents(50);
                }
                // A null result from loadEvents ends this send run.
                if (pair == null) {
                    return;
                }
                // pair[0] identifies the loaded batch for deletion and pair[1] is the payload that
                // is uploaded.
                String id = pair[0];
                boolean flag = false;
                String msg = "";
                try {
                    flag = report(pair[1]);
                } catch (Exception e) {
                    msg = "Exception: " + e.getMessage();
                    flag = false;
                }
                if (flag) {
                    synchronized (lock) {
                        left = DbMgr.getDataPersistence(context).deleteEvents(id);
                    }
                    QBAdLog.d("Events flushed. [left = {}]", left);
                } else {
                    QBAdLog.d("Events flushed failure {}", msg);
                    // On failure the batch stays stored and the loop stops, so it waits for a
                    // later send message rather than retrying at once.
                    break;
                }
            }
        }
    }

    /**
     * Drops the event only when a config exists and is closed. With no config, sending is open,
     * the interval is 10 seconds and the batch size is 50.
     */
    public void enqueueEventMessage(final String msg) {
        AdPolicyConfig.AdCfg adCfg = AdSdkCore.getInstance().getAdCfg();
        QBAdLog.d("ReportHandler#enqueueEventMessage:{} {}", adCfg, msg);
        boolean open = adCfg == null || adCfg.open;
        if (!open) {
            return;
        }
        // internal is in seconds and is multiplied by 1000 below, e.g. 10 gives a 10000 ms delay.
        final int internal = adCfg == null ? 10 : adCfg.internal;
        final int batch = adCfg == null ? 50 : adCfg.batch;
        handler.post(new Runnable() {
            @Override
            public void run() {
                int size = 0;
                synchronized (lock) {
                    size = DbMgr.getDataPersistence(context).insertEvent(msg);
                }
                // e.g. with batch 50, an insert that returns 50 sends at once, while one that
                // returns 49 only schedules a send.
                if (size >= batch) {
                    sendHandler.sendEmptyMessage(0x100);
                } else {
                    // Adds a delayed send only when no send message is queued, so a stream of
                    // events neither stacks extra sends nor pushes the pending one later.
                    if (!sendHandler.hasMessages(0x100)) {
                        sendHandler.sendEmptyMessageDelayed(0x100, internal * 1000);
                    }
                }
            }
        });
    }

    /**
     * Runs on the ad-report-send thread; returning true for every code, known or not, marks the
     * message as handled.
     */
    @Override
    public boolean handleMessage(Message msg) {
        switch (msg.what) {
            case 0x100:
                sendData();
                break;
            default:
                break;
        }
        return true;
    }

    /**
     * Requests an immediate send whatever the batch size or interval; sendData still does nothing
     * if the network check fails.
     */
    public void sendAllMessage() {
        sendHandler.sendEmptyMessage(0x100);
    }
}
