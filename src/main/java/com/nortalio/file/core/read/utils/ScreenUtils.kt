/*
 * Reads screen size, system bar heights and unit conversions from a Context's resources through
 * companion-object functions. Every public function catches exceptions and falls back to 0, or a
 * zero-filled array, so callers always get a number instead of an error. getNavigationBarHeight
 * depends on the private hasNavigationBar check. That check takes the framework's
 * config_showNavigationBar resource and lets a system property, read by reflection, override it.
 */
package com.nortalio.file.core.read.utils

import android.content.Context
import android.util.DisplayMetrics
import android.util.TypedValue

class ScreenUtils {
    companion object {
        private fun getDisplayMetrics(context: Context?): DisplayMetrics? {
            return context?.resources?.displayMetrics
        }

        private fun hasNavigationBar(context: Context?): Boolean {
            if (context != null) {
                val res = context.resources
                val resourceId =
                    res.getIdentifier("config_showNavigationBar", "bool", "android")
                // Starts from the framework bool resource, and is false when that resource isn't
                // found.
                var hasNavigation = if (resourceId > 0) {
                    res.getBoolean(resourceId)
                } else false


                try {
                    // "qemu.hw.mainkeys" overrides the resource: "1" means hardware keys, "0" means a navigation bar
                    val systemPropertiesClass = Class.forName("android.os.SystemProperties")
                    // SystemProperties is not in the public SDK, so it is reached by reflection.
                    // Any failure leaves the resource-based value unchanged.
                    val m =
                        systemPropertiesClass.getMethod("get", String::class.java)
                    val navBarOverride =
                        m.invoke(systemPropertiesClass, "qemu.hw.mainkeys").toString()
                    hasNavigation = if ("1" == navBarOverride) {
                        false
                    } else if ("0" == navBarOverride) {
                        true
                    } else {
                        // Any value other than "1" or "0" keeps the resource result.
                        hasNavigation
                    }
                } catch (ignored: Exception) {
                }
                return hasNavigation
            }
            return false
        }

        /**
         * Converts dp to px.
         */
        fun dpToPx(dp: Int, context: Context): Int {
            try {
                val dm = getDisplayMetrics(context)
                if (dm != null) {
                    // toInt truncates, so 1dp at density 1.5 gives 1.5, which becomes 1.
                    return TypedValue.applyDimension(
                        TypedValue.COMPLEX_UNIT_DIP,
                        dp.toFloat(),
                        dm
                    ).toInt()
                }
            } catch (ignored: Exception) {
            }
            return 0
        }

        /**
         * Width and height of the display in pixels.
         */
        fun getAppSize(context: Context): IntArray {
            // Index 0 holds width and index 1 holds height. Both stay 0 when metrics are
            // unavailable.
            val size = IntArray(2)
            val dm = getDisplayMetrics(context)
            if (dm != null) {
                try {
                    size[0] = dm.widthPixels
                    size[1] = dm.heightPixels
                } catch (ignored: Exception) {
                }
            }
            return size
        }

        /**
         * Gets bottom navigation-bar height in pixels. Caters for configs where it is possible to hide.
         */
        fun getNavigationBarHeight(context: Context): Int {
            var result = 0
            try {
                val resources = context.resources
                val resourceId = resources.getIdentifier(
                    "navigation_bar_height",
                    "dimen", "android"
                )
                // A height is returned only when the dimen exists and a navigation bar is judged
                // present; otherwise the result stays 0, even if the dimen is defined.
                if (resourceId > 0) {
                    if (hasNavigationBar(context)) {
                        result = resources.getDimensionPixelSize(resourceId)
                    }
                }
            } catch (ignored: Exception) {
            }
            return result
        }

        /**
         * Gets status bar height in pixels.
         */
        fun getStatusBarHeight(context: Context): Int {
            var result = 0
            try {
                val resources = context.resources
                val resourceId = resources.getIdentifier(
                    "status_bar_height",
                    "dimen", "android"
                )
                // If the identifier isn't found, getIdentifier returns 0 and getDimensionPixelSize
                // throws. The catch then leaves the result at 0.
                result = resources.getDimensionPixelSize(resourceId)
            } catch (ignored: Exception) {
            }
            return result
        }

        /**
         * Converts px to dp.
         */
        fun pxToDp(px: Int, context: Context): Int {
            try {
                val dm = getDisplayMetrics(context)
                if (dm != null) {
                    // Integer pixels are divided by the float density and truncated, with no
                    // rounding: 5px at density 3 gives 1.67, so 1.
                    return (px / dm.density).toInt()
                }
            } catch (ignored: Exception) {
            }
            return 0
        }

        /**
         * Converts px to sp.
         */
        fun pxToSp(px: Int, context: Context): Int {
            try {
                val dm = getDisplayMetrics(context)
                if (dm != null) {
                    // scaledDensity includes the font scale, so the same pixels give fewer sp when
                    // the user enlarges text.
                    return (px / dm.scaledDensity).toInt()
                }
            } catch (ignored: Exception) {
            }
            return 0
        }

        /**
         * Converts sp to px.
         */
        fun spToPx(sp: Int, context: Context): Int {
            try {
                val dm = getDisplayMetrics(context)
                if (dm != null) {
                    // The pixel result is truncated toward zero by toInt.
                    return TypedValue.applyDimension(
                        TypedValue.COMPLEX_UNIT_SP,
                        sp.toFloat(),
                        dm
                    ).toInt()
                }
            } catch (ignored: Exception) {
            }
            return 0
        }
    }
}
