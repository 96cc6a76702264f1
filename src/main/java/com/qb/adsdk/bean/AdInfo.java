package com.qb.adsdk.bean;

/**
 * What a loaded ad was loaded for: the app's position id, the platform, its type and unit, and
 * the scene it is shown in.
 */
public class AdInfo {
    /**
     * adId is the position id that the SDK's events are reported under.
     */
    public String adId;
    public String vendor;
    public String type;
    public String unitId;
    public String scene;
    public String showReason;
}
