/*
 * Resolves leading and trailing padding by the default locale's layout direction, not the view's
 * own, and falls back to absolute left or right padding when the relative value is zero.
 */
package com.nortalio.file.core.image.photoview;

import android.view.View;

import androidx.core.text.TextUtilsCompat;
import androidx.core.view.ViewCompat;

import java.util.Locale;

/**
 * Contains View padding utility methods.
 */
public class ViewPaddingUtils {

    /**
     * Gets the leading padding of a view.
     */
    public static int getLeadingPadding(View view) {
        boolean rtl =
                TextUtilsCompat.getLayoutDirectionFromLocale(Locale.getDefault())
                        == ViewCompat.LAYOUT_DIRECTION_RTL;
        int start = view.getPaddingStart();
        int end = view.getPaddingEnd();
        int left = view.getPaddingLeft();
        // In a right-to-left locale the end padding leads; zero falls through to the left padding,
        // e.g. end 0 and left 12 give 12.
        if (rtl && end != 0) {
            return end;
        } else if (!rtl && start != 0) {
            return start;
        } else {
            return left;
        }
    }

    /**
     * Gets the trailing padding of a view.
     */
    public static int getTrailingPadding(View view) {
        boolean rtl =
                TextUtilsCompat.getLayoutDirectionFromLocale(Locale.getDefault())
                        == ViewCompat.LAYOUT_DIRECTION_RTL;
        int start = view.getPaddingStart();
        int end = view.getPaddingEnd();
        int right = view.getPaddingRight();
        // The mirror image: start padding trails in right-to-left, end padding otherwise, with
        // right padding as the fallback.
        if (rtl && start != 0) {
            return start;
        } else if (!rtl && end != 0) {
            return end;
        } else {
            return right;
        }
    }

    /**
     * Returns the default value if the given value is 0.
     */
    public static float firstNonZero(float value, float defaultValue) {
        // Exact comparison, so only 0 and -0 are replaced.
        return value == 0 ? defaultValue : value;
    }

}
