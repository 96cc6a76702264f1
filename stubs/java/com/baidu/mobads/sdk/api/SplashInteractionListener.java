// Stand-in for the Baidu mobads SDK (an ad service, not rebuilt): splash events.
package com.baidu.mobads.sdk.api;

public interface SplashInteractionListener {
    void onADLoaded();

    void onAdDismissed();

    void onAdFailed(String reason);

    void onAdClick();

    void onLpClosed();

    void onAdCacheSuccess();

    void onAdCacheFailed();

    void onAdPresent();
}
