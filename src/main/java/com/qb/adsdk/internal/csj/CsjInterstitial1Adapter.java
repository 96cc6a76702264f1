package com.qb.adsdk.internal.csj;

/**
 * The second Pangle interstitial type, served the same way.
 */
public class CsjInterstitial1Adapter extends CsjInterstitialAdapter {
}
