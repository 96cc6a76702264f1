package com.qb.adsdk.internal.adapter;

import android.app.Activity;
import android.content.Context;

import com.qb.adsdk.AdEventTracker;
import com.qb.adsdk.bean.AdInfo;
import com.qb.adsdk.bean.AdParam;
import com.qb.adsdk.bean.AdUserInfo;
import com.qb.adsdk.filter.QBAdLog;

/**
 * One request to a network for one ad. The core fills in the context, unit and timeout, then
 * calls load; the adapter reports the outcome through onLoadSuccess or onLoadError, once.
 *
 * @param <L> the listener the app's show call passes
 * @param <R> the loaded ad, usually the adapter itself
 */
public abstract class AdAdapter<L, R> {
    public interface LoadListener<R> {
        void onLoadSuccess(R response);

        void onLoadError(int code, String msg);
    }

    public Context context;
    /**
     * Never null, so its fields can be set before setup.
     */
    public AdInfo adInfo = new AdInfo();
    public AdParam adParam = new AdParam();
    public AdUserInfo userInfo;
    private String adUnitId;
    private int timeout;
    private LoadListener<R> loadListener;
    private boolean finished;

    /**
     * Must run before load: without a listener every outcome is dropped.
     */
    public void setup(Context context, String adUnitId, int timeout, LoadListener<R> loadListener) {
        this.context = context;
        this.adUnitId = adUnitId;
        this.timeout = timeout;
        this.loadListener = loadListener;
    }

    public void load() {
    }

    public String getAdUnitId() {
        return adUnitId;
    }

    /** Seconds the network may take to load. */
    public int getTimeout() {
        return timeout;
    }

    public boolean isActivityContext() {
        return context instanceof Activity;
    }

    protected void onLoadStart() {
        QBAdLog.d("load start {} {}", adInfo.adId, adUnitId);
        AdEventTracker.report(adInfo.adId, AdEventTracker.EVENT_REQUEST);
    }

    protected void onLoadSuccess(R response) {
        if (finish()) {
            // The fill event is counted only for the outcome that is delivered.
            AdEventTracker.report(adInfo.adId, AdEventTracker.EVENT_FILL);
            loadListener.onLoadSuccess(response);
        }
    }

    protected void onLoadError(int code, String msg) {
        if (finish()) {
            loadListener.onLoadError(code, msg);
        }
    }

    /** Ends the load as timed out; a later answer of the network is ignored. */
    public void onLoadTimeout(int code, String msg) {
        onLoadError(code, msg);
    }

    /**
     * Synchronized because the network's callback and the timeout may race; only the first caller
     * gets true. Before setup there is no listener, so nothing is reported.
     */
    private synchronized boolean finish() {
        if (finished || loadListener == null) {
            return false;
        }
        finished = true;
        return true;
    }

    protected void onShowStart() {
        AdEventTracker.report(adInfo.adId, AdEventTracker.EVENT_SHOW);
    }

    /**
     * 0 unless a network adapter overrides it.
     */
    public int getECPM() {
        return 0;
    }

    public void sendWinNotification(int price, int secondPrice) {
        QBAdLog.d("win {} {} {}", adInfo.adId, price, secondPrice);
    }

    public void sendLossNotification(int winPrice, int reason, String adnId) {
        QBAdLog.d("loss {} {} {}", adInfo.adId, winPrice, reason);
    }

    public void destroy() {
    }
}
