package com.melnetec.superclean.pay;

import android.app.Activity;

/**
 * Starts the payment of an order in the app of its pay way.
 */
public class PayLauncher {
    public static final int CHANNEL_ALIPAY = 4097;
    public static final int CHANNEL_WECHAT = 4098;

    /** Returns the helper that took the order, or null for an unknown channel. */
    public static PayCallback pay(Activity activity, String payData, int channel) {
        PayCallback helper;
        if (channel == CHANNEL_ALIPAY) {
            helper = new AliPayHelper(activity);
        } else if (channel == CHANNEL_WECHAT) {
            helper = new WeChatPayHelper(activity);
        } else {
            return null;
        }
        // Paying has already started when the helper comes back. Keep the helper to call release
        // on it later.
        helper.startPay(payData);
        return helper;
    }
}
