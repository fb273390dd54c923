/*
 * Looks up the framework status bar height and uses it to push a view's content below the status
 * bar.
 */
package com.nortalio.file.core.base.ext

import android.app.Activity
import android.view.View

val Activity.statusHeight: Int
    get() {
        val resource = resources.getIdentifier("status_bar_height", "dimen", "android")
        val height = if (resource > 0) {
            resources.getDimensionPixelSize(resource)
        } else {
            // Falls back to 0 when the framework has no such dimension.
            0
        }
        return height
    }

fun Activity.paddingByStatusBar(view: View) {
    // Adds to the existing top padding, so calling this twice on one view doubles the offset.
    view.setPadding(
        view.paddingLeft, view.paddingTop + statusHeight,
        view.paddingRight, view.paddingBottom
    )

}
