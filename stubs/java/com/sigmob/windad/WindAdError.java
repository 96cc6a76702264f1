// Stand-in for the Sigmob ad SDK (an ad service, not rebuilt): its load and show errors.
package com.sigmob.windad;

public class WindAdError {
    public static final WindAdError ERROR_SIGMOB_NOT_INIT = new WindAdError(600100, "sdk not init");
    public static final WindAdError ERROR_SIGMOB_PLACEMENT_NOT_FOUND = new WindAdError(600201, "placement not found");
    public static final WindAdError ERROR_SIGMOB_NOT_READY = new WindAdError(610001, "ad not ready");

    private final int errorCode;
    private final String message;

    public WindAdError(int errorCode, String message) {
        this.errorCode = errorCode;
        this.message = message;
    }

    public int getErrorCode() {
        return errorCode;
    }

    public String getMessage() {
        return message;
    }
}
