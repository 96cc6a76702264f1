package com.qb.adsdk.bean;

import java.util.Map;

/**
 * The ad policy from the ad server: the platforms with their app ids, every ad position of the
 * app with the platform unit that serves it, and the event-report settings.
 */
public class AdPolicyConfig {
    /**
     * These switches default to true, so a field left unset stays enabled.
     */
    public boolean open = true;
    public boolean vip;
    public AdCfg adCfg;
    public Map<String, VendorConfig> vendors;
    public Map<String, SlotConfig> slots;

    /**
     * Per-platform start settings, handed to AdPlatform.initActual.
     */
    public static class VendorConfig {
        public String unionAppId;
        public String appName;

        public String getUnionAppId() {
            return unionAppId;
        }

        public String getAppName() {
            return appName;
        }
    }

    public static class AdCfg {
        public boolean open = true;
        /** Seconds an event may wait before the stored events are sent. */
        public int internal = 10;
        /** Stored events that are sent at once. */
        public int batch = 50;

        @Override
        public String toString() {
            return "AdCfg{open=" + open + ", internal=" + internal + ", batch=" + batch + "}";
        }
    }

    /**
     * One ad position: the platform, ad type and unit that serve it, and how long its load may
     * take.
     */
    public static class SlotConfig {
        public boolean open = true;
        public String vendor;
        public String type;
        public String unitId;
        /** Seconds the platform may take to load. */
        public int timeout = 5;
    }
}
