/*
 * Holds the app identity and the switches the ad SDK is started with. A Builder collects the
 * values, and build copies them into package-private final fields that AdSdkCore reads. Values
 * never set stay null, zero or false, and build checks none of them.
 */
package com.qb.adsdk;

/**
 * Who the app is to the ad SDK.
 */
public class AdConfig {
    /**
     * Sent to the ad server as the appId header, and also used when the attribution request is
     * made.
     */
    final String appId;
    final String packageName;
    /**
     * Sent as the channel header. Like the other header values, an unset value arrives as the text
     * null, because the headers use String.valueOf.
     */
    final String channel;
    final int logLevel;
    final String versionName;
    /**
     * Sent as a header, and put with the position id into the AdUserInfo of every adapter that
     * loads.
     */
    final String userId;
    /**
     * Turns on QBAdLog debug output and is passed into each platform's start-up parameters.
     */
    final boolean debug;
    /**
     * Sent to the ad server as the deviceId header.
     */
    final String deviceId;
    final String extra;
    final boolean testMode;

    /**
     * Copies the builder's values at that moment, so setter calls made on the builder afterwards
     * do not change an AdConfig already built.
     */
    private AdConfig(Builder b) {
        appId = b.appId;
        packageName = b.packageName;
        channel = b.channel;
        logLevel = b.logLevel;
        versionName = b.versionName;
        userId = b.userId;
        debug = b.debug;
        deviceId = b.deviceId;
        extra = b.extra;
        testMode = b.testMode;
    }

    public static class Builder {
        private String appId;
        private String packageName;
        private String channel;
        private int logLevel;
        private String versionName;
        private String userId;
        private boolean debug;
        private String deviceId;
        private String extra;
        private boolean testMode;

        public Builder setAppId(String appId) {
            this.appId = appId;
            return this;
        }

        public Builder setPackageName(String packageName) {
            this.packageName = packageName;
            return this;
        }

        public Builder setChannel(String channel) {
            this.channel = channel;
            return this;
        }

        public Builder setLogLevel(int logLevel) {
            this.logLevel = logLevel;
            return this;
        }

        public Builder setVersionName(String versionName) {
            this.versionName = versionName;
            return this;
        }

        public Builder setUserId(String userId) {
            this.userId = userId;
            return this;
        }

        public Builder setDebug(boolean debug) {
            this.debug = debug;
            return this;
        }

        public Builder setDeviceId(String deviceId) {
            this.deviceId = deviceId;
            return this;
        }

        public Builder setExtra(String extra) {
            this.extra = extra;
            return this;
        }

        public Builder setTestMode(boolean testMode) {
            this.testMode = testMode;
            return this;
        }

        /**
         * Each call makes a new AdConfig from the builder's current values, so one builder can
         * produce several configurations.
         */
        public AdConfig build() {
            return new AdConfig(this);
        }
    }
}
