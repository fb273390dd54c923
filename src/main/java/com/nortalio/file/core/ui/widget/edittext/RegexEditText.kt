/*
 * Adds itself as the last input filter when a pattern is configured, so every insertion is checked
 * against the whole resulting text. An explicit inputRegex wins over regexType; a regexType of 0
 * or an unknown value sets no pattern and adds no filter. filter rebuilds the text as it would be
 * after the edit and uses matches, which must cover the entire text rather than a prefix.
 */
package com.nortalio.file.core.ui.widget.edittext

import android.content.Context
import android.text.InputFilter
import android.text.Spanned
import android.util.AttributeSet
import androidx.appcompat.widget.AppCompatEditText
import com.nortalio.file.core.ui.R
import java.util.regex.Pattern

/**
 * 正则输入框: input that would make the text stop matching the pattern (app:inputRegex, or one of
 * the app:regexType presets) is refused and the text stays as it was. Deleting is always allowed.
 */
class RegexEditText @JvmOverloads constructor(
    context: Context,
    attrs: AttributeSet? = null,
    defStyleAttr: Int = androidx.appcompat.R.attr.editTextStyle
) : AppCompatEditText(context, attrs, defStyleAttr), InputFilter {

    private var pattern: Pattern? = null

    init {
        val typedArray = context.obtainStyledAttributes(attrs, R.styleable.RegexEditText, defStyleAttr, 0)
        val regex = typedArray.getString(R.styleable.RegexEditText_inputRegex)
            ?: when (typedArray.getInt(R.styleable.RegexEditText_regexType, 0)) {
                REGEX_MOBILE -> "1\\d{0,10}"
                REGEX_CHINESE -> "[\\u4e00-\\u9fa5]*"
                REGEX_ENGLISH -> "[a-zA-Z]*"
                REGEX_COUNT -> "[1-9]\\d*"
                REGEX_NAME -> "[\\w\\u4e00-\\u9fa5]*"
                REGEX_NONNULL -> "\\S*"
                else -> null
            }
        typedArray.recycle()
        if (regex != null) {
            pattern = Pattern.compile(regex)
            // Appending keeps filters that are already set, such as a maxLength from XML.
            filters = filters + this
        }
    }

    override fun filter(
        source: CharSequence, start: Int, end: Int,
        dest: Spanned, dstart: Int, dend: Int
    ): CharSequence? {
        val pattern = pattern ?: return null
        // An empty source means a deletion, which is accepted even when the remaining text no
        // longer matches, for example after removing the leading 1 of a mobile number.
        if (start == end) return null
        // With REGEX_MOBILE and text 1380013800, typing 0 gives eleven characters and matches; a
        // twelfth digit fails and is refused.
        val result = StringBuilder(dest).replace(dstart, dend, source.subSequence(start, end).toString())
        // Keeping the replaced part of dest unchanged refuses the edit.
        return if (pattern.matcher(result).matches()) null else dest.subSequence(dstart, dend)
    }

    companion object {
        // app:regexType values (attrs.xml)
        const val REGEX_MOBILE = 1
        const val REGEX_CHINESE = 2
        const val REGEX_ENGLISH = 3
        const val REGEX_COUNT = 4
        const val REGEX_NAME = 5
        const val REGEX_NONNULL = 6
    }
}
