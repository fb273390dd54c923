/*
 * Contract for decoders that open an image from a Uri, report readiness, and decode a rectangle at
 * a given sample size.
 */
package com.nortalio.file.core.image.photoview;

import android.content.Context;
import android.graphics.Bitmap;
import android.graphics.Point;
import android.graphics.Rect;
import android.net.Uri;

import androidx.annotation.NonNull;

public interface RegionDecoder {
    @NonNull Point init(Context context, @NonNull Uri uri) throws Exception;
    @NonNull Bitmap decodeRegion(@NonNull Rect rect, int sampleSize);
    boolean isReady();
}
