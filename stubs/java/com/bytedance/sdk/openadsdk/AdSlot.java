// Stand-in for the Pangle (TTAdSdk) ad SDK (an ad service, not rebuilt): what a request asks for.
package com.bytedance.sdk.openadsdk;

public class AdSlot {
    final String codeId;
    final int adCount;
    final float widthDp;

    private AdSlot(Builder b) {
        codeId = b.codeId;
        adCount = b.adCount;
        widthDp = b.widthDp;
    }

    public static class Builder {
        private String codeId;
        private int adCount = 1;
        private float widthDp;

        public Builder setCodeId(String codeId) {
            this.codeId = codeId;
            return this;
        }

        public Builder setAdCount(int adCount) {
            this.adCount = Math.max(1, adCount);
            return this;
        }

        public Builder setExpressViewAcceptedSize(float widthDp, float heightDp) {
            // The height is dropped here; Pangle's AdSlot keeps it for the express ad size.
            this.widthDp = widthDp;
            return this;
        }

        public AdSlot build() {
            return new AdSlot(this);
        }
    }
}
