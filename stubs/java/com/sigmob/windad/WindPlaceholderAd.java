// Stand-in for the Sigmob ad SDK (an ad service, not rebuilt): state shared by its full-screen
// ads: the placement, whether it loaded, and the bid and bidding notices it was sent.
package com.sigmob.windad;

import android.util.Log;

import java.util.Map;

public class WindPlaceholderAd {
    protected final String placementId;
    protected boolean ready;
    protected int bidEcpm;

    protected WindPlaceholderAd(String placementId) {
        this.placementId = placementId;
    }

    public String getEcpm() {
        return ready ? "100" : null;
    }

    public boolean isReady() {
        return ready;
    }

    public void setBidEcpm(int ecpm) {
        bidEcpm = ecpm;
    }

    public void sendWinNotificationWithInfo(Map<String, Object> info) {
        Log.i("WindAds", placementId + " win " + info);
    }

    public void sendLossNotificationWithInfo(Map<String, Object> info) {
        Log.i("WindAds", placementId + " loss " + info);
    }

    public void destroy() {
        ready = false;
    }
}
