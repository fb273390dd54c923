/*
 * Holds one page as a mutable list of lines, empty at first.
 */
package com.nortalio.file.core.read

/**
 * 一页文本：按显示宽度切好的行
 */
class TextPages {
    var content: MutableList<String>? = mutableListOf()
}
