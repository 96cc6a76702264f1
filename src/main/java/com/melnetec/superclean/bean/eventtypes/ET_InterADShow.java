package com.melnetec.superclean.bean.eventtypes;

/**
 * Posted sticky when an interstitial was shown or failed to load ("AD_LOAD_ERROR" appended).
 */
public class ET_InterADShow {
    /**
     * The ad id, with "AD_LOAD_ERROR" appended when loading failed.
     */
    private final String adId;

    public ET_InterADShow(String adId) {
        this.adId = adId;
    }

    public String getAdId() {
        return adId;
    }
}
