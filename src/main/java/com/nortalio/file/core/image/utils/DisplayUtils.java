/*
 * Converts dp to pixels with the context's display metrics; 8dp at density 2.0 gives 16px.
 */
package com.nortalio.file.core.image.utils;

import android.content.Context;
import android.util.TypedValue;

public class DisplayUtils {

    public static float dpToPx(Context context, float dp) {
        return TypedValue.applyDimension(TypedValue.COMPLEX_UNIT_DIP, dp,
                context.getResources().getDisplayMetrics());
    }
}
