// A small stand-in for the drake Spannable library's replaceSpan, written from this app's calls:
// every occurrence of a text gets the span that the replacement function returns for it.
package com.drake.spannable

import android.text.SpannableStringBuilder
import android.text.Spanned

/**
 * Returns a copy of this text where each match of [oldValue] carries the span returned by
 * [replacement] (nothing when it returns null).
 */
fun CharSequence.replaceSpan(
    oldValue: String,
    ignoreCase: Boolean = false,
    replacement: (MatchResult) -> Any?
): CharSequence {
    val regex = if (ignoreCase) {
        Regex(Regex.escape(oldValue), RegexOption.IGNORE_CASE)
    } else {
        Regex(Regex.escape(oldValue))
    }
    val result = SpannableStringBuilder(this)
    regex.findAll(this).forEach { match ->
        val span = replacement(match) ?: return@forEach
        val end = match.range.last + 1
        result.setSpan(span, match.range.first, end, Spanned.SPAN_EXCLUSIVE_EXCLUSIVE)
    }
    return result
}
