/*
 * Reads the platform's status bar height from the system resources each time it is accessed.
 * Nothing is cached.
 */
package com.nortalio.file.core.common.widget.popupwindow

import android.annotation.SuppressLint
import android.content.res.Resources

object SelectUtils {

    /**
     * Status bar height in px, 0 when the system defines none.
     */
    val statusHeight: Int
        @SuppressLint("DiscouragedApi", "InternalInsetResource")
        get() {
            val resources = Resources.getSystem()
            // getIdentifier returns 0 when the named dimension does not exist, which is why the
            // height falls back to 0.
            val id = resources.getIdentifier("status_bar_height", "dimen", "android")
            return if (id > 0) resources.getDimensionPixelSize(id) else 0
        }
}
