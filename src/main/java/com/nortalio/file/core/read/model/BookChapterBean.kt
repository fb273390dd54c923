/*
 * Is a plain holder for a chapter title and its start and end positions, defaulting to empty and
 * zero.
 */
package com.nortalio.file.core.read.model

/**
 * 章节：标题及其在文本中的起止位置
 */
class BookChapterBean {
    var title: String = ""
    var start: Long = 0
    var end: Long = 0
}
