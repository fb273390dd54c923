/*
 * Draws a fixed row of boxes over an EditText and shows its characters one per box, with the next
 * empty box highlighted and an optional blinking bar in it. Attributes are read once in init,
 * which also sets filters that cap the length at the box count and, for the number and asterisk
 * types, strip non-digits. onSelectionChanged pins the caret to the end, so only appending and
 * backspacing change the text. Focus and attach changes restart the blink runnable and detach
 * stops it, while onDraw paints boxes, characters and cursor from the current text alone.
 */
package com.nortalio.file.core.ui.widget.edittext

import android.content.Context
import android.graphics.Canvas
import android.graphics.Color
import android.graphics.Paint
import android.graphics.Rect
import android.graphics.RectF
import android.text.InputFilter
import android.text.InputType
import android.util.AttributeSet
import android.util.TypedValue
import androidx.appcompat.widget.AppCompatEditText
import com.nortalio.file.core.ui.R

/**
 * 验证码输入框: an EditText drawn as input_length boxes, one character per box. Typing fills the
 * boxes from the left and stops at input_length characters; with input_text_type number (the
 * default) or asterisk only digits go in. Callers watch the text (it is an EditText) and take the
 * code once it has input_length characters.
 */
class InputBoxView @JvmOverloads constructor(
    context: Context,
    attrs: AttributeSet? = null,
    defStyleAttr: Int = androidx.appcompat.R.attr.editTextStyle
) : AppCompatEditText(context, attrs, defStyleAttr) {

    /**
     * Number of boxes and also the maximum text length through LengthFilter; onDraw divides the
     * free width by it.
     */
    private val boxLength: Int
    private val boxSpacing: Float
    private val boxColor: Int
    private val selectBoxColor: Int
    /**
     * Picks fill, stroke or both for rect and round boxes; TYPE_LINE ignores it and always draws a
     * filled underline.
     */
    private val canvasStyle: Int
    private val canvasType: Int
    private val boxRadius: Float
    /**
     * Serves both as the underline thickness for TYPE_LINE and as the outline stroke width for the
     * other types.
     */
    private val lineHeight: Float
    private val textType: Int
    private val showCursor: Boolean
    private val cursorColor: Int
    private val cursorWidth: Float
    /**
     * Gap between the cursor bar's ends and the top and bottom of its box.
     */
    private val cursorSpacing: Float
    private val cursorTwinkle: Boolean

    private val boxPaint = Paint(Paint.ANTI_ALIAS_FLAG)
    private val textPaint = Paint(Paint.ANTI_ALIAS_FLAG).apply { textAlign = Paint.Align.CENTER }
    private val boxRect = RectF()
    /**
     * Blink phase; onDraw draws the cursor only while this is true.
     */
    private var cursorOn = true
    /**
     * Reposts itself every BLINK_INTERVAL, flipping cursorOn and redrawing, until removeCallbacks
     * in updateBlink or onDetachedFromWindow ends the chain.
     */
    private val blink = object : Runnable {
        override fun run() {
            cursorOn = !cursorOn
            invalidate()
            postDelayed(this, BLINK_INTERVAL)
        }
    }

    init {
        val a = context.obtainStyledAttributes(attrs, R.styleable.InputBoxView, defStyleAttr, 0)
        boxLength = a.getInt(R.styleable.InputBoxView_input_length, 6)
        boxSpacing = a.getDimension(R.styleable.InputBoxView_input_spacing, dp(8f))
        boxColor = a.getColor(R.styleable.InputBoxView_input_background, 0xFFDDDDDD.toInt())
        selectBoxColor = a.getColor(R.styleable.InputBoxView_input_select_background, 0xFF2882DC.toInt())
        canvasStyle = a.getInt(R.styleable.InputBoxView_input_canvas_style, STYLE_STROKE)
        canvasType = a.getInt(R.styleable.InputBoxView_input_canvas_type, TYPE_ROUND)
        boxRadius = a.getDimension(R.styleable.InputBoxView_input_radius, dp(4f))
        lineHeight = a.getDimension(R.styleable.InputBoxView_input_line_height, dp(1f))
        textType = a.getInt(R.styleable.InputBoxView_input_text_type, TEXT_NUMBER)
        textPaint.color = a.getColor(R.styleable.InputBoxView_input_text_color, Color.BLACK)
        textPaint.textSize = a.getDimension(
            R.styleable.InputBoxView_input_text_size,
            TypedValue.applyDimension(TypedValue.COMPLEX_UNIT_SP, 20f, resources.displayMetrics)
        )
        showCursor = a.getBoolean(R.styleable.InputBoxView_input_is_cursor, true)
        // Read after selectBoxColor because that colour is its default.
        cursorColor = a.getColor(R.styleable.InputBoxView_input_cursor_color, selectBoxColor)
        cursorWidth = a.getDimension(R.styleable.InputBoxView_input_cursor_width, dp(2f))
        cursorSpacing = a.getDimension(R.styleable.InputBoxView_input_cursor_spacing, dp(10f))
        cursorTwinkle = a.getBoolean(R.styleable.InputBoxView_input_cursor_is_twinkle, true)
        a.recycle()

        // Both TEXT_NUMBER and TEXT_ASTERISK take digits only and get the number keyboard; only
        // TEXT_TEXT accepts any character.
        val digitsOnly = textType != TEXT_TEXT
        inputType = if (digitsOnly) InputType.TYPE_CLASS_NUMBER else InputType.TYPE_CLASS_TEXT
        filters = if (digitsOnly) {
            // The second filter returns null, accepting the input unchanged, when every character
            // is a digit; otherwise it keeps only the digits, so pasting 12a3 inserts 123.
            arrayOf(InputFilter.LengthFilter(boxLength), InputFilter { source, start, end, _, _, _ ->
                val digits = source.subSequence(start, end).filter { it in '0'..'9' }
                if (digits.length == end - start) null else digits
            })
        } else {
            arrayOf(InputFilter.LengthFilter(boxLength))
        }
        // Without the background only the drawn boxes show; the system caret is hidden because
        // onDraw paints its own bar, and long click is off so no selection or paste menu opens.
        background = null
        isCursorVisible = false
        isLongClickable = false
        setSelection(length())
    }

    private fun dp(value: Float) =
        TypedValue.applyDimension(TypedValue.COMPLEX_UNIT_DIP, value, resources.displayMetrics)

    /** Empties every box. */
    fun clearContent() {
        text?.clear()
    }

    // New characters always go into the next empty box.
    override fun onSelectionChanged(selStart: Int, selEnd: Int) {
        super.onSelectionChanged(selStart, selEnd)
        // Returns early while text is still null. Any caret move or selection, such as a tap in
        // the middle, is pushed back to the end, so backspace always removes the last character.
        val end = text?.length ?: return
        if (selStart != end || selEnd != end) setSelection(end)
    }

    override fun onFocusChanged(focused: Boolean, direction: Int, previouslyFocusedRect: Rect?) {
        super.onFocusChanged(focused, direction, previouslyFocusedRect)
        updateBlink()
    }

    override fun onAttachedToWindow() {
        super.onAttachedToWindow()
        updateBlink()
    }

    override fun onDetachedFromWindow() {
        removeCallbacks(blink)
        super.onDetachedFromWindow()
    }

    /**
     * Restarts from the visible phase. Pending posts are removed first so at most one chain runs,
     * and a new chain starts only when the cursor is shown, set to twinkle and the view has focus;
     * without twinkle the bar stays on steadily.
     */
    private fun updateBlink() {
        removeCallbacks(blink)
        cursorOn = true
        if (showCursor && cursorTwinkle && hasFocus()) postDelayed(blink, BLINK_INTERVAL)
        invalidate()
    }

    override fun onDraw(canvas: Canvas) {
        // The EditText's own text and cursor are replaced by the boxes.
        val content = text?.toString() ?: ""
        val left = paddingLeft.toFloat()
        val top = paddingTop.toFloat()
        val bottom = (height - paddingBottom).toFloat()
        // Boxes share the content width equally after the gaps: width 360, no padding, spacing 12
        // and 6 boxes give (360 - 60) / 6 = 50, and box 2 starts at 2 * (50 + 12) = 124.
        val boxWidth = (width - paddingLeft - paddingRight - boxSpacing * (boxLength - 1)) / boxLength
        // Nothing is drawn when the view is too small to give each box a positive size.
        if (boxWidth <= 0 || bottom <= top) return
        val fontMetrics = textPaint.fontMetrics
        // ascent is negative and descent positive, so their half sum is the glyph centre's offset
        // from the baseline; subtracting it centres the text. A box from 0 to 100 with ascent -30
        // and descent 8 gives baseline 50 + 11 = 61.
        val baseline = (top + bottom) / 2 - (fontMetrics.ascent + fontMetrics.descent) / 2

        for (i in 0 until boxLength) {
            val boxLeft = left + i * (boxWidth + boxSpacing)
            boxRect.set(boxLeft, top, boxLeft + boxWidth, bottom)
            // Index content.length is the next box to fill; once all boxes are full no index
            // matches and none is highlighted.
            boxPaint.color = if (hasFocus() && i == content.length) selectBoxColor else boxColor
            drawBox(canvas)
            if (i < content.length) {
                val char = if (textType == TEXT_ASTERISK) "*" else content[i].toString()
                canvas.drawText(char, boxRect.centerX(), baseline, textPaint)
            }
        }

        // The bar sits centred in the next empty box and disappears once every box is filled or
        // focus is lost.
        if (showCursor && cursorOn && hasFocus() && content.length < boxLength) {
            val cursorX = left + content.length * (boxWidth + boxSpacing) + boxWidth / 2
            boxPaint.color = cursorColor
            // boxPaint is shared with drawBox, which sets its style again for every box, so
            // switching to FILL here does not carry into the next frame.
            boxPaint.style = Paint.Style.FILL
            canvas.drawRect(
                cursorX - cursorWidth / 2, top + cursorSpacing,
                cursorX + cursorWidth / 2, bottom - cursorSpacing, boxPaint
            )
        }
    }

    private fun drawBox(canvas: Canvas) {
        // Underline mode draws a filled strip lineHeight tall along the box bottom and skips the
        // outline.
        if (canvasType == TYPE_LINE) {
            boxPaint.style = Paint.Style.FILL
            canvas.drawRect(boxRect.left, boxRect.bottom - lineHeight, boxRect.right, boxRect.bottom, boxPaint)
            return
        }
        boxPaint.style = when (canvasStyle) {
            STYLE_FILL -> Paint.Style.FILL
            STYLE_FILL_AND_STROKE -> Paint.Style.FILL_AND_STROKE
            else -> Paint.Style.STROKE
        }
        boxPaint.strokeWidth = lineHeight
        // The stroke is centred on the path, so insetting by half its width keeps the whole
        // outline inside the box; the inset is undone afterwards because boxRect is reused for the
        // next box.
        val half = lineHeight / 2
        boxRect.inset(half, half)
        // TYPE_RECT, and any value other than TYPE_ROUND, gives square corners.
        val radius = if (canvasType == TYPE_ROUND) boxRadius else 0f
        canvas.drawRoundRect(boxRect, radius, radius, boxPaint)
        boxRect.inset(-half, -half)
    }

    companion object {
        private const val BLINK_INTERVAL = 500L

        // app:input_canvas_style values (attrs.xml)
        const val STYLE_FILL = 0
        const val STYLE_STROKE = 1
        const val STYLE_FILL_AND_STROKE = 2

        // app:input_canvas_type values
        const val TYPE_RECT = 0
        const val TYPE_ROUND = 1
        const val TYPE_LINE = 2

        // app:input_text_type values
        const val TEXT_NUMBER = 0
        const val TEXT_TEXT = 1
        const val TEXT_ASTERISK = 2
    }
}
