package preload;

import android.content.Context;

import com.nostra13.universalimageloader.core.ImageLoader;
import com.nostra13.universalimageloader.core.ImageLoaderConfiguration;

/**
 * Warms up, off the main thread, the libraries the first screens use: the image loader that
 * draws the file and video thumbnails.
 */
public class Preloader {
    public static void preload(Context context) {
        ImageLoader loader = ImageLoader.getInstance();
        // The check makes repeated calls do nothing.
        if (!loader.isInited()) {
            // Uses the application context, so the loader keeps no activity alive.
            loader.init(ImageLoaderConfiguration.createDefault(context.getApplicationContext()));
        }
    }
}
