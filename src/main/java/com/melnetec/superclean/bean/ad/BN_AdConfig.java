package com.melnetec.superclean.bean.ad;

/**
 * The part of the ad SDK's stored configuration the app reads: params.f1 holds the hot-start
 * delay in seconds.
 */
public class BN_AdConfig {
    private ParamsBean params;

    public ParamsBean getParams() {
        return params;
    }

    public static class ParamsBean {
        /**
         * Each level may be null, so callers check getParams and getF1 before reading time.
         */
        private F1Bean f1;

        public F1Bean getF1() {
            return f1;
        }
    }

    public static class F1Bean {
        private String time;
        private String time_1;

        public String getTime() {
            return time;
        }

        public String getTime_1() {
            return time_1;
        }
    }
}
