/*
 * Resolves a view's left-side and right-side padding from its relative padding, choosing start or
 * end by the default locale's layout direction rather than by the view's own. When the relative
 * value is 0, it falls back to absolute padding.
 */
package com.nortalio.file.core.image.widget.shapeImagview;

import android.view.View;

import androidx.core.text.TextUtilsCompat;
import androidx.core.view.ViewCompat;

import java.util.Locale;

public class ViewPaddingUtils {

   public static float valueOrFallback(float val, float fallback) {
      // Only an exact zero, which includes -0.0F, selects the fallback; NaN is returned as is.
      return (val == 0.0F) ? fallback : val;
   }

   // Returns the left-side padding, falling back to getPaddingLeft() when the relative padding is 0
   public static int getStartPadding(View view) {
      boolean isRtl = (TextUtilsCompat.getLayoutDirectionFromLocale(Locale.getDefault()) == ViewCompat.LAYOUT_DIRECTION_RTL);
      int padding;
      if (isRtl) {
         // In RTL the end edge is on the left, so end padding is used here, and start padding is
         // used in getEndPadding.
         if ((padding = view.getPaddingEnd()) == 0) {
            padding = view.getPaddingLeft();
         }
      } else {
         if ((padding = view.getPaddingStart()) == 0) {
            padding = view.getPaddingLeft();
         }
      }

      return padding;
   }

   // Returns the right-side padding, falling back to getPaddingRight() when the relative padding is 0
   public static int getEndPadding(View view) {
      boolean isRtl = (TextUtilsCompat.getLayoutDirectionFromLocale(Locale.getDefault()) == ViewCompat.LAYOUT_DIRECTION_RTL);
      int padding;
      if (isRtl) {
         if ((padding = view.getPaddingStart()) == 0) {
            padding = view.getPaddingRight();
         }
      } else {
         if ((padding = view.getPaddingEnd()) == 0) {
            padding = view.getPaddingRight();
         }
      }

      return padding;
   }
}
