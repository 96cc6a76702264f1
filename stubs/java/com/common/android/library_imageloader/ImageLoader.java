// Stand-in for the maker's library (not published): loads a local image file into an ImageView through
// the served Universal-Image-Loader. ImageLoaderUtil is another name for it.
package com.common.android.library_imageloader;

import android.content.Context;
import android.widget.ImageView;

import com.nostra13.universalimageloader.core.ImageLoaderConfiguration;

public class ImageLoader {
    public static void loadImage(Context context, String path, ImageView imageView) {
        com.nostra13.universalimageloader.core.ImageLoader loader = com.nostra13.universalimageloader.core.ImageLoader.getInstance();
        if (!loader.isInited()) {
            loader.init(ImageLoaderConfiguration.createDefault(context.getApplicationContext()));
        }
        loader.displayImage(path == null || path.contains("://") ? path : "file://" + path, imageView);
    }
}
