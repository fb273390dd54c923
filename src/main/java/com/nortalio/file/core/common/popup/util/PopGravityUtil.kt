/*
 * Computes screen x and y offsets for a popup of known size, placing it beside, aligned with or
 * centred on an anchor view, from gravity bit flags and a margin.
 */
package com.nortalio.file.core.common.popup.util

import android.view.View
import com.nortalio.file.core.common.popup.enum_.PopGravity

object PopGravityUtil {

    /**
     * Flags are tested in order and the first set bit wins, so TO_LEFT overrides ALIGN_LEFT; with
     * no horizontal flag the popup is centred, e.g. view x 100, width 200, popup 80, margin 10
     * gives 100 + 60 + 10 = 170.
     */
    fun getXOff(view: View, gravity: Int, popWidth: Int, margin: Int): Int {
        val location = IntArray(2)
        view.getLocationOnScreen(location)
        val viewX = location[0]
        val viewWidth = view.width
        return when {
            gravity and PopGravity.TO_LEFT.code > 0 -> viewX - popWidth - margin
            gravity and PopGravity.TO_RIGHT.code > 0 -> viewX + viewWidth + margin
            gravity and PopGravity.ALIGN_LEFT.code > 0 -> viewX + margin
            gravity and PopGravity.ALIGN_RIGHT.code > 0 -> viewX + viewWidth - popWidth - margin
            else -> viewX + (viewWidth - popWidth) / 2 + margin
        }
    }

    fun getYOff(view: View, gravity: Int, popHeight: Int, margin: Int): Int {
        val location = IntArray(2)
        view.getLocationOnScreen(location)
        val viewY = location[1]
        val viewHeight = view.height

        return when {
            gravity and PopGravity.TO_ABOVE.code > 0 -> viewY - popHeight - margin
            gravity and PopGravity.TO_BELOW.code > 0 -> viewY + viewHeight + margin
            gravity and PopGravity.ALIGN_TOP.code > 0 -> viewY + margin
            gravity and PopGravity.ALIGN_BOTTOM.code > 0 -> viewY + viewHeight - popHeight - margin
            else -> viewY + (viewHeight - popHeight) / 2 + margin
        }
    }
}
