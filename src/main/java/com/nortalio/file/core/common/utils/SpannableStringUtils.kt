/*
 * Builds styled text with chained calls. Each append records where its text starts, and each later
 * style call spans from that start to the current end, so a style covers only the last appended
 * piece. create puts the result on the TextView.
 */
package com.nortalio.file.core.common.utils

import android.text.SpannableStringBuilder
import android.text.Spanned
import android.text.style.AbsoluteSizeSpan
import android.text.style.ForegroundColorSpan
import android.widget.TextView

/**
 * 富文本拼接：with(textView).append("a").setFontSize(14, true).setForegroundColor(c).append("b")...create()
 * 样式作用于最近一次 append 的文字。
 */
object SpannableStringUtils {

    fun with(textView: TextView): Builder = Builder(textView)

    class Builder(private val textView: TextView) {
        private val builder = SpannableStringBuilder()
        private var start = 0

        fun append(text: CharSequence): Builder {
            start = builder.length
            builder.append(text)
            return this
        }

        /**
         * @param isSp true 时 size 为 sp，否则为 px
         */
        fun setFontSize(size: Int, isSp: Boolean): Builder {
            setSpan(AbsoluteSizeSpan(size, isSp))
            return this
        }

        fun setForegroundColor(color: Int): Builder {
            setSpan(ForegroundColorSpan(color))
            return this
        }

        /**
         * 把拼好的文字设置到 TextView
         */
        fun create(): SpannableStringBuilder {
            textView.text = builder
            return builder
        }

        private fun setSpan(span: Any) {
            // Skipped when nothing was appended or the last append was empty, since the span would
            // have zero length. For example, after append("xy").append("ab"), start is 2 and the
            // length is 4, so the span covers [2, 4).
            if (start < builder.length) {
                builder.setSpan(span, start, builder.length, Spanned.SPAN_EXCLUSIVE_EXCLUSIVE)
            }
        }
    }
}
