// Stand-in for the Sigmob ad SDK (an ad service, not rebuilt): a splash request.
package com.sigmob.windad.Splash;

import java.util.Map;

public class WindSplashAdRequest {
    final String placementId;
    int fetchDelay;

    public WindSplashAdRequest(String placementId, String userId, Map<String, Object> options) {
        this.placementId = placementId;
    }

    public void setFetchDelay(int seconds) {
        fetchDelay = seconds;
    }
}
