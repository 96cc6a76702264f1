package com.qb.adsdk.bean;

/**
 * The user a rewarded ad is credited to.
 */
public class AdUserInfo {
    /**
     * Both final: set once at construction and read only through the getters.
     */
    private final String userId;
    private final String customData;

    public AdUserInfo(String userId, String customData) {
        this.userId = userId;
        this.customData = customData;
    }

    public String getUserId() {
        return userId;
    }

    public String getCustomData() {
        return customData;
    }
}
