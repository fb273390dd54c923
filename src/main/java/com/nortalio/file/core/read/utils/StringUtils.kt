/*
 * Counts how many characters of a string fit in a line of the given pixel width.
 */
package com.nortalio.file.core.read.utils

import android.text.TextPaint

object StringUtils {

    /**
     * 一行能放下的字数（至少一个字，避免切行时原地打转）
     */
    @JvmStatic
    fun getWordCount(str: String, paint: TextPaint, width: Int): Int {
        if (str.isEmpty()) return 0
        val count = paint.breakText(str, true, width.toFloat(), null)
        // Even when the width is too narrow for one character, breakText's 0 becomes 1.
        return count.coerceIn(1, str.length)
    }
}
