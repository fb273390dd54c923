/*
 * Puts a clear icon in the end compound slot while the field has focus and text, and checks this
 * again on every text change and focus change. While the icon shows, touches in the end padding
 * area are taken over, and a release there empties the text, which in turn hides the icon through
 * the text listener.
 */
package com.nortalio.file.core.ui.widget.edittext

import android.content.Context
import android.graphics.Rect
import android.graphics.drawable.Drawable
import android.util.AttributeSet
import android.view.MotionEvent
import androidx.appcompat.content.res.AppCompatResources
import androidx.appcompat.widget.AppCompatEditText
import androidx.core.widget.doAfterTextChanged
import com.nortalio.file.core.ui.R

/**
 * 带清除按钮的输入框: while it has focus and text, a clear icon shows at its end; tapping the
 * icon empties the field.
 */
class ClearEditText @JvmOverloads constructor(
    context: Context,
    attrs: AttributeSet? = null,
    defStyleAttr: Int = androidx.appcompat.R.attr.editTextStyle
) : AppCompatEditText(context, attrs, defStyleAttr) {

    /**
     * mutate gives this view its own copy of the drawable's state. Bounds are set by hand because
     * setCompoundDrawablesRelative uses the drawable's current bounds instead of its intrinsic
     * size.
     */
    private val clearDrawable: Drawable =
        AppCompatResources.getDrawable(context, R.drawable.abc_ic_clear_material)!!.mutate().apply {
            setBounds(0, 0, intrinsicWidth, intrinsicHeight)
        }

    init {
        // Every text edit, setText included, re-checks the icon.
        doAfterTextChanged { updateClearIcon() }
        updateClearIcon()
    }

    override fun onFocusChanged(focused: Boolean, direction: Int, previouslyFocusedRect: Rect?) {
        super.onFocusChanged(focused, direction, previouslyFocusedRect)
        updateClearIcon()
    }

    private fun updateClearIcon() {
        val show = hasFocus() && !text.isNullOrEmpty()
        val drawables = compoundDrawablesRelative
        // Index 2 is the end slot (start, top, end, bottom). When that slot already matches, it
        // returns without resetting the drawables.
        if ((drawables[2] === clearDrawable) == show) return
        // The other three slots are passed back unchanged, so only the end slot changes.
        setCompoundDrawablesRelative(drawables[0], drawables[1], if (show) clearDrawable else null, drawables[3])
    }

    override fun onTouchEvent(event: MotionEvent): Boolean {
        // Checked by identity, so only this view's own icon turns the end area into a clear
        // button.
        if (compoundDrawablesRelative[2] === clearDrawable) {
            // In right-to-left layouts the end is on the left, so the hit area is the left total
            // padding, which includes the icon and its padding.
            val onIcon = if (layoutDirection == LAYOUT_DIRECTION_RTL) {
                event.x <= totalPaddingLeft
            } else {
                event.x >= width - totalPaddingRight
            }
            if (onIcon) {
                if (event.action == MotionEvent.ACTION_UP) {
                    setText("")
                }
                // Every event on the icon is consumed, down and move included, so the caret
                // doesn't move and only the release clears the text.
                return true
            }
        }
        return super.onTouchEvent(event)
    }
}
