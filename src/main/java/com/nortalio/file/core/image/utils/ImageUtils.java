/*
 * Reads size and mime type from only the header of a local file or content Uri, and picks a
 * power-of-two subsample that bounds decoded edges at 4096. Every read goes through decodeBounds.
 * When the path is null or unreadable, decodeBounds hands back Options whose out fields are left
 * unfilled.
 */
package com.nortalio.file.core.image.utils;

import android.content.Context;
import android.graphics.BitmapFactory;
import android.net.Uri;

import java.io.File;
import java.io.InputStream;

/**
 * Image facts read from the file header only (no pixels are decoded).
 */
public class ImageUtils {
    /**
     * Largest edge of a decoded region; bigger regions are subsampled.
     */
    private static final int MAX_DECODE_SIZE = 4096;

    /**
     * True for images that are not a local file (remote or already cached by the loader), which
     * get no tiling.
     */
    public static boolean isCached(String path) {
        return path == null || !new File(path).isFile();
    }

    /**
     * Width and height of the image, {0, 0} when it cannot be read.
     */
    public static int[] getImageSize(Context context, String path) {
        BitmapFactory.Options options = decodeBounds(context, path);
        return new int[]{options.outWidth, options.outHeight};
    }

    /**
     * Type from the image's mime type, for example "gif", "png", "jpeg"; "" when unknown.
     */
    public static String getImageType(Context context, String path) {
        String mimeType = decodeBounds(context, path).outMimeType;
        if (mimeType == null) return "";
        int index = mimeType.indexOf('/');
        // "image/jpeg" gives "jpeg"; a mime type with no slash is returned whole.
        return index >= 0 ? mimeType.substring(index + 1) : mimeType;
    }

    /**
     * Power-of-two sample size that keeps both edges within MAX_DECODE_SIZE.
     */
    public static int calculateSampleSize(int width, int height) {
        int sampleSize = 1;
        // Integer division is used, so 10000×3000 steps 1 → 2 (5000 > 4096) → 4 (2500) and returns
        // 4; zero or negative sizes return 1.
        while (width / sampleSize > MAX_DECODE_SIZE || height / sampleSize > MAX_DECODE_SIZE) {
            sampleSize *= 2;
        }
        return sampleSize;
    }

    private static BitmapFactory.Options decodeBounds(Context context, String path) {
        BitmapFactory.Options options = new BitmapFactory.Options();
        options.inJustDecodeBounds = true;
        // A null path returns the options untouched, so the mime type stays null and getImageType
        // gives "".
        if (path == null) return options;
        if (path.startsWith("content://")) {
            // Content Uris need the content resolver; an exception while opening or reading leaves
            // the options unfilled, and callers then see an unknown type.
            try (InputStream in = context.getContentResolver().openInputStream(Uri.parse(path))) {
                BitmapFactory.decodeStream(in, null, options);
            } catch (Exception ignored) {
            }
        } else {
            BitmapFactory.decodeFile(path, options);
        }
        return options;
    }
}
