/*
 * Clips the normal ImageView drawing to a circle centred in the padded content area, with a radius
 * of half the content area's shorter side.
 */
package com.nortalio.file.core.ui.widget

import android.content.Context
import android.graphics.Canvas
import android.graphics.Path
import android.util.AttributeSet
import androidx.appcompat.widget.AppCompatImageView

/**
 * ImageView whose picture is cut to the largest circle that fits its content area.
 */
class CircleImageView @JvmOverloads constructor(
    context: Context,
    attrs: AttributeSet? = null,
    defStyleAttr: Int = 0
) : AppCompatImageView(context, attrs, defStyleAttr) {

    private val clipPath = Path()

    override fun onDraw(canvas: Canvas) {
        val contentWidth = (width - paddingLeft - paddingRight).toFloat()
        val contentHeight = (height - paddingTop - paddingBottom).toFloat()
        // The path is rebuilt on each draw so that size and padding changes take effect; for
        // example, a 100 by 60 content area gives a circle of radius 30.
        clipPath.reset()
        clipPath.addCircle(
            paddingLeft + contentWidth / 2,
            paddingTop + contentHeight / 2,
            minOf(contentWidth, contentHeight) / 2,
            Path.Direction.CW
        )
        // save and restore confine the clip to the superclass drawing, so the clip doesn't stay on
        // the canvas after this view.
        canvas.save()
        canvas.clipPath(clipPath)
        super.onDraw(canvas)
        canvas.restore()
    }
}
