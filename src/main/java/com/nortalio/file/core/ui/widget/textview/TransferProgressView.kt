/*
 * Draws an integer progress value in large text, followed by a smaller "%" sign whose bottom lines
 * up with the bottom of the number's font. onMeasure sizes the view from the current number and
 * the "%" glyph measured with the two paints, so any setter that changes text size, typeface or
 * digits requests a new layout.
 */
package com.nortalio.file.core.ui.widget.textview

import android.content.Context
import android.graphics.Canvas
import android.graphics.Color
import android.graphics.Paint
import android.graphics.Typeface
import android.util.AttributeSet
import android.view.View
import kotlin.math.max

class TransferProgressView @JvmOverloads constructor(
    context: Context, attrs: AttributeSet? = null, defStyleAttr: Int = 0
) : View(context, attrs, defStyleAttr) {

    /**
     * Multiplying by scaledDensity converts sp to pixels, so the user's font-scale setting
     * applies; the defaults are 48sp for the number and 9sp for the sign.
     */
    private var numberTextSize: Float = 48f * resources.displayMetrics.scaledDensity
    private var percentTextSize: Float = 9f * resources.displayMetrics.scaledDensity
    private val numberPaint = Paint(Paint.ANTI_ALIAS_FLAG).apply {
        color = Color.parseColor("#2882DC")
        textAlign = Paint.Align.LEFT
    }
    private val percentPaint = Paint(Paint.ANTI_ALIAS_FLAG).apply {
        color = Color.parseColor("#2882DC")
        textAlign = Paint.Align.LEFT
    }

    private var progress: Int = 0

    init {
        numberPaint.textSize = numberTextSize
        percentPaint.textSize = percentTextSize
    }

    override fun onDraw(canvas: Canvas) {
        super.onDraw(canvas)
        val number: String = progress.toString()
        val x: Float = paddingLeft.toFloat()
        // Centers the text vertically from the baseline, where ascent is negative; for height 100,
        // ascent -40 and descent 10, y = 50 - (-30)/2 = 65.
        val y: Float = (height / 2f) - (numberPaint.descent() + numberPaint.ascent()) / 2
        // The "%" is placed right after the number's measured advance, so each digit count shifts
        // it.
        val textWith = numberPaint.measureText(number)

        // draw number
        canvas.drawText(number, x, y, numberPaint)
        // draw percent sign
        canvas.drawText(
            "%",
            paddingLeft + textWith,
            y + (numberPaint.fontMetrics.bottom - percentPaint.fontMetrics.bottom),
            percentPaint
        )
    }

    override fun onMeasure(widthMeasureSpec: Int, heightMeasureSpec: Int) {
        val number: String = progress.toString()
        val numberWidth = numberPaint.measureText(number)
        val percentWidth = percentPaint.measureText("%")
        // Height spans the font's full top-to-bottom extent, not just the glyphs in the current
        // digits.
        val numberHeight = numberPaint.fontMetrics.bottom - numberPaint.fontMetrics.top
        val percentTextHeight = percentPaint.fontMetrics.bottom - percentPaint.fontMetrics.top
        val width = (numberWidth + percentWidth).toInt() + paddingLeft + paddingRight
        val height = max(numberHeight, percentTextHeight).toInt() + paddingTop + paddingBottom
        // resolveSize keeps the wanted size unless the spec is EXACTLY or an AT_MOST limit is
        // smaller.
        val finalWidth = resolveSize(width, widthMeasureSpec)
        val finalHeight = resolveSize(height, heightMeasureSpec)
        setMeasuredDimension(finalWidth, finalHeight)
    }


    /**
     * Takes sp, not pixels; the number's width and height change, so a remeasure is requested.
     */
    fun setNumberTextSize(sp: Float) {
        numberTextSize = sp * resources.displayMetrics.scaledDensity
        numberPaint.textSize = numberTextSize
        requestLayout()
    }

    fun setNumberTypeface(typeface: Typeface) {
        numberPaint.typeface = typeface
        requestLayout()
    }

    /**
     * A different digit count changes the width, hence requestLayout; invalidate redraws even when
     * the size stays the same.
     */
    fun setProgress(progress: Int) {
        this.progress = progress
        requestLayout()
        invalidate()
    }
}
