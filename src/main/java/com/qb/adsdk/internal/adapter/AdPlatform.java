package com.qb.adsdk.internal.adapter;

import android.content.Context;

import com.qb.adsdk.bean.AdPolicyConfig;

import java.util.HashMap;
import java.util.Map;

/**
 * One ad network: it starts the network's SDK and makes the adapter for each ad type it serves.
 */
public abstract class AdPlatform {
    public interface AdapterFetcher {
        /**
         * Returns a new adapter on each call; one adapter serves one load.
         */
        AdAdapter<?, ?> fetch();
    }

    /**
     * Keyed by ad type; registering a type again replaces its fetcher.
     */
    private final Map<String, AdapterFetcher> fetchers = new HashMap<>();
    /**
     * Volatile because the network's start callback may arrive on a different thread from the one
     * reading isReady.
     */
    private volatile boolean asyncInitDone;

    public abstract String getAdVersion();

    public abstract boolean hasAdActivity(String activity);

    public abstract void initActual(Context context, AdPolicyConfig.VendorConfig vendorConfig, PlatformInitParams initParams);

    public abstract boolean initAdPlatformSuccess();

    public abstract String platformName();

    public abstract void registerAdType();

    protected void registerAdapterFetcher(String type, AdapterFetcher fetcher) {
        fetchers.put(type, fetcher);
    }

    /** For networks that report their start through a callback. */
    protected void asynInitSuccess() {
        asyncInitDone = true;
    }

    public boolean isReady() {
        return asyncInitDone || initAdPlatformSuccess();
    }

    /** A new adapter for the type, or null when the network does not serve it. */
    public AdAdapter<?, ?> createAdapter(String type) {
        AdapterFetcher fetcher = fetchers.get(type);
        return fetcher == null ? null : fetcher.fetch();
    }
}
