/*
 * Start options passed to each network's initActual: whether to start the network in debug mode
 * and whether the app runs in several processes. Both values are fixed when the object is built.
 */
package com.qb.adsdk.internal.adapter;

public class PlatformInitParams {
    private final boolean debug;
    private final boolean supportMultiProcess;

    public PlatformInitParams(boolean debug, boolean supportMultiProcess) {
        this.debug = debug;
        this.supportMultiProcess = supportMultiProcess;
    }

    public boolean isDebug() {
        return debug;
    }

    public boolean isSupportMultiProcess() {
        return supportMultiProcess;
    }
}
