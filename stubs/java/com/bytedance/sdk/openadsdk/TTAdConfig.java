// Stand-in for the Pangle (TTAdSdk) ad SDK (an ad service, not rebuilt): its start-up settings.
package com.bytedance.sdk.openadsdk;

public class TTAdConfig {
    final String appId;
    private final boolean debug;

    private TTAdConfig(Builder b) {
        appId = b.appId;
        debug = b.debug;
    }

    public boolean isDebug() {
        return debug;
    }

    public static class Builder {
        private String appId;
        private boolean debug;

        public Builder appId(String appId) {
            this.appId = appId;
            return this;
        }

        public Builder useTextureView(boolean value) {
            // This and the other setters that return at once keep nothing here; the Pangle builder
            // stores each value in the config.
            return this;
        }

        public Builder appName(String appName) {
            return this;
        }

        public Builder titleBarTheme(int theme) {
            return this;
        }

        public Builder allowShowNotify(boolean value) {
            return this;
        }

        public Builder allowShowPageWhenScreenLock(boolean value) {
            return this;
        }

        public Builder debug(boolean debug) {
            this.debug = debug;
            return this;
        }

        public Builder directDownloadNetworkType(int... types) {
            return this;
        }

        public Builder supportMultiProcess(boolean value) {
            return this;
        }

        public TTAdConfig build() {
            return new TTAdConfig(this);
        }
    }
}
