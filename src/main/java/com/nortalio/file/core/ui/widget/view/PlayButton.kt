/*
 * Animates between a play triangle and two pause bars by interpolating two four-point paths.
 * performClick flips the playing flag and runs a ValueAnimator on fraction; each update redraws,
 * and onDraw rebuilds both paths from the current size with every point lerped between its
 * triangle position and its bar position. The triangle is split along its vertical centre line:
 * the left half becomes the left bar, and the right half, whose tip point is listed twice, becomes
 * the right bar.
 */
package com.nortalio.file.core.ui.widget.view

import android.animation.ValueAnimator
import android.content.Context
import android.graphics.Canvas
import android.graphics.Color
import android.graphics.Paint
import android.graphics.Path
import android.util.AttributeSet
import android.view.View
import com.nortalio.file.core.ui.R

/**
 * 播放/暂停按钮: a play triangle that turns into two pause bars, drawn in pb_lineColor with
 * pb_lineSize rounded edges. A click switches between the two over pb_animDuration.
 */
class PlayButton @JvmOverloads constructor(
    context: Context,
    attrs: AttributeSet? = null,
    defStyleAttr: Int = 0
) : View(context, attrs, defStyleAttr) {

    private val paint = Paint(Paint.ANTI_ALIAS_FLAG).apply {
        // Filling and stroking with round joins and caps rounds the shape corners by the stroke.
        style = Paint.Style.FILL_AND_STROKE
        strokeJoin = Paint.Join.ROUND
        strokeCap = Paint.Cap.ROUND
    }
    private val leftPath = Path()
    private val rightPath = Path()
    private val animDuration: Long
    /**
     * Target state; fraction trails it while an animation runs.
     */
    private var playing = false
    // 0 = play triangle, 1 = pause bars
    private var fraction = 0f
    private var animator: ValueAnimator? = null

    init {
        val typedArray = context.obtainStyledAttributes(attrs, R.styleable.PlayButton, defStyleAttr, 0)
        animDuration = typedArray.getInt(R.styleable.PlayButton_pb_animDuration, 200).toLong()
        paint.color = typedArray.getColor(R.styleable.PlayButton_pb_lineColor, Color.WHITE)
        paint.strokeWidth = typedArray.getDimension(
            R.styleable.PlayButton_pb_lineSize, 2 * resources.displayMetrics.density
        )
        typedArray.recycle()
        // Makes the view clickable so touches reach performClick.
        isClickable = true
    }

    override fun performClick(): Boolean {
        playing = !playing
        // Cancelling and starting from the current fraction lets a click in mid-animation reverse
        // smoothly; the reverse still takes the full animDuration.
        animator?.cancel()
        animator = ValueAnimator.ofFloat(fraction, if (playing) 1f else 0f).apply {
            duration = animDuration
            addUpdateListener {
                fraction = it.animatedValue as Float
                invalidate()
            }
            start()
        }
        return super.performClick()
    }

    override fun onDraw(canvas: Canvas) {
        super.onDraw(canvas)
        // Insetting by half the stroke keeps the stroked outline inside the padding.
        val inset = paint.strokeWidth / 2
        val left = paddingLeft + inset
        val top = paddingTop + inset
        val right = width - paddingRight - inset
        val bottom = height - paddingBottom - inset
        if (right <= left || bottom <= top) return
        val centerX = (left + right) / 2
        val centerY = (top + bottom) / 2
        // Bars and the gap between them are each a third of the width: 90 px with no padding or
        // stroke gives bars from 0 to 30 and from 60 to 90.
        val barWidth = (right - left) / 3

        // Each half of the triangle morphs into one bar; the points run top-left, top-right,
        // bottom-right, bottom-left.
        quad(
            leftPath,
            left, top, left, top,
            centerX, top + (centerY - top) / 2, left + barWidth, top,
            centerX, bottom - (bottom - centerY) / 2, left + barWidth, bottom,
            left, bottom, left, bottom
        )
        // The point listed twice, (right, centerY), spreads into the bar's two right corners.
        // Points at top + (centerY - top) / 2 lie on the triangle's upper edge at centerX, and the
        // bottom ones on its lower edge, so the two halves meet without a seam.
        quad(
            rightPath,
            centerX, top + (centerY - top) / 2, right - barWidth, top,
            right, centerY, right, top,
            right, centerY, right, bottom,
            centerX, bottom - (bottom - centerY) / 2, right - barWidth, bottom
        )
        canvas.drawPath(leftPath, paint)
        canvas.drawPath(rightPath, paint)
    }

    /**
     * Reads the fraction field, so every point moves in step.
     */
    private fun lerp(from: Float, to: Float) = from + (to - from) * fraction

    private fun quad(
        path: Path,
        x1: Float, y1: Float, px1: Float, py1: Float,
        x2: Float, y2: Float, px2: Float, py2: Float,
        x3: Float, y3: Float, px3: Float, py3: Float,
        x4: Float, y4: Float, px4: Float, py4: Float
    ) {
        // Paths are reused across frames and reset here, so onDraw allocates no new Path.
        path.reset()
        path.moveTo(lerp(x1, px1), lerp(y1, py1))
        path.lineTo(lerp(x2, px2), lerp(y2, py2))
        path.lineTo(lerp(x3, px3), lerp(y3, py3))
        path.lineTo(lerp(x4, px4), lerp(y4, py4))
        path.close()
    }
}
