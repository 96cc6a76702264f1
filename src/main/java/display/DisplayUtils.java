/*
 * Screen height in pixels, read from the resources' display metrics.
 */
package display;

import android.content.Context;

public class DisplayUtils {
    public static int getScreenHeight(Context context) {
        return context.getResources().getDisplayMetrics().heightPixels;
    }
}
