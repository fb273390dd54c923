/*
 * Opens an image through the content resolver, builds a platform region decoder from the stream
 * and reports the full image size. After that, rectangles of the image are decoded on demand into
 * ARGB_8888 bitmaps at the requested subsampling. init must succeed before decodeRegion is called,
 * because decodeRegion uses the decoder field directly. isReady tells callers whether a decoder
 * exists and is not recycled.
 */
package com.nortalio.file.core.image.photoview;

import android.content.Context;
import android.graphics.Bitmap;
import android.graphics.BitmapFactory;
import android.graphics.BitmapRegionDecoder;
import android.graphics.Point;
import android.graphics.Rect;
import android.net.Uri;

import androidx.annotation.NonNull;

import java.io.File;
import java.io.InputStream;

/**
 * Decodes parts of a large image with the platform's BitmapRegionDecoder.
 */
public class SkiaImageRegionDecoder implements RegionDecoder {
    private BitmapRegionDecoder decoder;
    private final Object decoderLock = new Object();

    public static Uri toUri(String path) {
        if (path.startsWith("/")) {
            return Uri.fromFile(new File(path));
        }
        return Uri.parse(path);
    }

    @NonNull
    @Override
    public Point init(Context context, @NonNull Uri uri) throws Exception {
        try (InputStream in = context.getContentResolver().openInputStream(uri)) {
            // A null stream is turned into an exception, so init never returns a size without a
            // decoder.
            if (in == null) throw new IllegalStateException("Cannot open " + uri);
            decoder = BitmapRegionDecoder.newInstance(in, false);
        }
        return new Point(decoder.getWidth(), decoder.getHeight());
    }

    @NonNull
    @Override
    public Bitmap decodeRegion(@NonNull Rect rect, int sampleSize) {
        // Region decodes are serialized on decoderLock, so concurrent tile requests use the one
        // decoder in turn.
        synchronized (decoderLock) {
            BitmapFactory.Options options = new BitmapFactory.Options();
            // A sampleSize of 4 decodes a 1024×1024 rect into roughly a 256×256 bitmap.
            options.inSampleSize = sampleSize;
            options.inPreferredConfig = Bitmap.Config.ARGB_8888;
            Bitmap bitmap = decoder.decodeRegion(rect, options);
            if (bitmap == null) {
                throw new RuntimeException("Region decoder returned null bitmap");
            }
            return bitmap;
        }
    }

    @Override
    public boolean isReady() {
        return decoder != null && !decoder.isRecycled();
    }
}
