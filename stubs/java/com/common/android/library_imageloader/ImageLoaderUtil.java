// Stand-in for the maker's library (not published): another name for ImageLoader.
package com.common.android.library_imageloader;

public class ImageLoaderUtil extends ImageLoader {
}
