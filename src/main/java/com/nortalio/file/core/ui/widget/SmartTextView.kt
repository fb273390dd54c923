/*
 * Updates visibility on every text change, so null or empty text hides the view and any other text
 * shows it.
 */
package com.nortalio.file.core.ui.widget

import android.content.Context
import android.util.AttributeSet
import androidx.appcompat.widget.AppCompatTextView

/**
 * TextView that shows itself only while it has text: empty text makes it GONE, any text makes it
 * VISIBLE again.
 */
class SmartTextView @JvmOverloads constructor(
    context: Context,
    attrs: AttributeSet? = null,
    defStyleAttr: Int = android.R.attr.textViewStyle
) : AppCompatTextView(context, attrs, defStyleAttr) {

    override fun onTextChanged(text: CharSequence?, start: Int, lengthBefore: Int, lengthAfter: Int) {
        super.onTextChanged(text, start, lengthBefore, lengthAfter)
        // A visibility set from outside, INVISIBLE for example, lasts only until the next text
        // change.
        visibility = if (text.isNullOrEmpty()) GONE else VISIBLE
    }
}
