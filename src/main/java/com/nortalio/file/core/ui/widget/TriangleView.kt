/*
 * Fills a triangle that spans the padded content box, with its base along one side and its apex at
 * the middle of the opposite side. Colour and direction are read once from XML, and the path is
 * rebuilt on every draw from the current size and padding, so the triangle stretches with the
 * view.
 */
package com.nortalio.file.core.ui.widget

import android.content.Context
import android.graphics.Canvas
import android.graphics.Color
import android.graphics.Paint
import android.graphics.Path
import android.util.AttributeSet
import android.view.View
import com.nortalio.file.core.ui.R

/**
 * A filled triangle (the arrow of a popup) in trv_color, its apex towards trv_direction.
 */
class TriangleView @JvmOverloads constructor(
    context: Context,
    attrs: AttributeSet? = null,
    defStyleAttr: Int = 0
) : View(context, attrs, defStyleAttr) {

    private val paint = Paint(Paint.ANTI_ALIAS_FLAG).apply { style = Paint.Style.FILL }
    private val path = Path()
    /**
     * Set only in init, so the direction of an instance never changes.
     */
    private val direction: Int

    init {
        val typedArray = context.obtainStyledAttributes(attrs, R.styleable.TriangleView, defStyleAttr, 0)
        paint.color = typedArray.getColor(R.styleable.TriangleView_trv_color, Color.WHITE)
        direction = typedArray.getInt(R.styleable.TriangleView_trv_direction, DIRECTION_TOP)
        typedArray.recycle()
    }

    override fun onDraw(canvas: Canvas) {
        super.onDraw(canvas)
        val left = paddingLeft.toFloat()
        val top = paddingTop.toFloat()
        val right = (width - paddingRight).toFloat()
        val bottom = (height - paddingBottom).toFloat()
        // The apex sits at the midpoint of the side it points to; for example, content from x 0 to
        // 40 puts an upward apex at x 20.
        val centerX = (left + right) / 2
        val centerY = (top + bottom) / 2
        path.reset()
        // Any value other than 1, 2 or 3 takes the else branch and points up, the same as
        // DIRECTION_TOP.
        when (direction) {
            DIRECTION_BOTTOM -> {
                path.moveTo(left, top)
                path.lineTo(right, top)
                path.lineTo(centerX, bottom)
            }
            DIRECTION_LEFT -> {
                path.moveTo(right, top)
                path.lineTo(right, bottom)
                path.lineTo(left, centerY)
            }
            DIRECTION_RIGHT -> {
                path.moveTo(left, top)
                path.lineTo(left, bottom)
                path.lineTo(right, centerY)
            }
            else -> {
                path.moveTo(left, bottom)
                path.lineTo(right, bottom)
                path.lineTo(centerX, top)
            }
        }
        // Closes the outline from the apex back to the first corner, giving the third edge.
        path.close()
        canvas.drawPath(path, paint)
    }

    companion object {
        // trv_direction values (attrs.xml)
        const val DIRECTION_TOP = 0
        const val DIRECTION_BOTTOM = 1
        const val DIRECTION_LEFT = 2
        const val DIRECTION_RIGHT = 3
    }
}
