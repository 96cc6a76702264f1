package adcallback;

/**
 * Hears a full-screen ad end: closed after it showed, or failed with the SDK's error.
 */
public class AdCallback {
    /**
     * Both are no-ops; a subclass overrides only the end it handles.
     */
    public void onAdFinished(String code) {
    }

    public void onError(String code, int errorCode, String message) {
    }
}
