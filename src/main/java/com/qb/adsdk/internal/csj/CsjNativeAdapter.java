package com.qb.adsdk.internal.csj;

/**
 * A Pangle feed ad of the type the platform registers this class for.
 */
public class CsjNativeAdapter extends CsjExpressAdapter {
}
