package com.melnetec.superclean.pay;

/**
 * One way of paying an order; the result comes back as a pay event on EventBus.
 */
public interface PayCallback {
    /**
     * orderInfo is the payData passed to PayLauncher.pay.
     */
    void startPay(String orderInfo);

    void release();
}
