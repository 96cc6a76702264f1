/*
 * Reports load progress for an image URI and view as current out of total.
 */
package imageloader;

import android.view.View;

public interface ImageProgressListener {
    void onProgressUpdate(String imageUri, View view, int current, int total);
}
