/*
 * Tints a drawable by wrapping it with DrawableCompat and setting a tint colour on the wrapper.
 */
package com.nortalio.file.core.base.utils;

import android.graphics.drawable.Drawable;

import androidx.annotation.NonNull;
import androidx.core.graphics.drawable.DrawableCompat;

public class DrawableUtils {

    /**
     *
     * @param drawable  资源图片
     * @param color  tint颜色值，0x00ff00等
     * @return Drawable type. 返回资源对象图片。
     */
    public static Drawable tintDrawable(@NonNull Drawable drawable, int color) {
        Drawable wrappedDrawable = DrawableCompat.wrap(drawable);
        DrawableCompat.setTint(wrappedDrawable, color);
        // Callers should use the returned drawable, which is the one the tint was set on.
        return wrappedDrawable;
    }
}
