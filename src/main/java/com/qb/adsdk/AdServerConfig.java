/*
 * A single shared instance that gives the ad server's endpoints. Each endpoint is the fixed base
 * address with a path added to its end.
 */
package com.qb.adsdk;

/**
 * The ad server's addresses.
 */
public class AdServerConfig {
    private static final AdServerConfig INSTANCE = new AdServerConfig();
    static final String BASE_URL = "https://adsdk.service.example/";

    public static AdServerConfig getInstance() {
        return INSTANCE;
    }

    public String getConfigUrl() {
        return BASE_URL + "sdk/config";
    }

    public String getReportUrl() {
        return BASE_URL + "sdk/report";
    }
}
