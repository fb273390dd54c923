/*
 * Receives image size and rotation from ImageLoader2; sizes are null when fromCache is true.
 */
package com.nortalio.file.core.image.photoview;

public interface LoadCallback {
    void onLoaded(String path, int[] sizes, boolean fromCache, int rotation);
}
