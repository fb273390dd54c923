/*
 * Singleton that finds an image's stored dimensions and EXIF rotation off the main thread and
 * reports them back on the main thread. When ImageUtils reports the path cached, load answers at
 * once with null sizes and fromCache true. Otherwise a five-thread pool reads the size and
 * orientation and posts the result. The callback runs only if the context is a LifecycleOwner not
 * yet destroyed, or an Activity neither finishing nor destroyed; any other context gets no
 * callback.
 */
package com.nortalio.file.core.image.photoview;

import android.app.Activity;
import android.content.Context;
import android.media.ExifInterface;
import android.os.Handler;
import android.os.Looper;

import androidx.lifecycle.Lifecycle;
import androidx.lifecycle.LifecycleOwner;

import java.io.IOException;
import java.util.concurrent.ExecutorService;
import java.util.concurrent.Executors;

import com.nortalio.file.core.image.utils.ImageUtils;

public enum ImageLoader2 {
    INSTANCE;

    /**
     * Five worker threads shared by all loads through the single INSTANCE.
     */
    public final ExecutorService executor = Executors.newFixedThreadPool(5);
    public final Handler mainHandler = new Handler(Looper.getMainLooper());

    public void load(Context context, String path, LoadCallback callback) {
        if (ImageUtils.isCached(path)) {
            // A cache hit calls back at once on the caller's thread, with null sizes and rotation
            // 0.
            callback.onLoaded(path, null, true, 0);
        } else {
            executor.submit(() -> loadWithOrientation(context, path, callback));
        }
    }

    public final void loadWithOrientation(Context context, String path, LoadCallback callback) {
        int[] sizes = ImageUtils.getImageSize(context, path);

        // If EXIF cannot be read, the image counts as unrotated.
        int rotation = 0;
        int orientation = 1;

        try {
            ExifInterface exif = new ExifInterface(path);
            orientation = exif.getAttributeInt(ExifInterface.TAG_ORIENTATION, ExifInterface.ORIENTATION_NORMAL);
        } catch (IOException ignored) {
        }

        // Only the three plain rotations map to degrees; every other orientation value, flipped
        // ones included, leaves 0.
        switch (orientation) {
            case ExifInterface.ORIENTATION_ROTATE_90:
                rotation = 90;
                break;
            case ExifInterface.ORIENTATION_ROTATE_180:
                rotation = 180;
                break;
            case ExifInterface.ORIENTATION_ROTATE_270:
                rotation = 270;
                break;
        }

        int finalRotation = rotation;
        // Results go back on the main thread.
        mainHandler.post(() -> {
            notifyIfAlive(context, callback, path, sizes, finalRotation);
        });
    }

    public static void notifyIfAlive(Context context, LoadCallback callback, String path, int[] sizes, int rotation) {
        // 如果 context 实现了 LifecycleOwner 接口
        if (context instanceof LifecycleOwner) {
            LifecycleOwner owner = (LifecycleOwner) context;
            if (owner.getLifecycle().getCurrentState() != Lifecycle.State.DESTROYED) {
                callback.onLoaded(path, sizes, false, rotation);
            }
        } else if (context instanceof Activity) {
            Activity activity = (Activity) context;
            if (!activity.isFinishing() && !activity.isDestroyed()) {
                callback.onLoaded(path, sizes, false, rotation);
            }
        }
    }

}
