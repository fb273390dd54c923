/*
 * Parses HTTP-style dates in US English with SimpleDateFormat into epoch milliseconds. When the
 * text does not match the pattern, it gives null instead of throwing.
 */
package com.nortalio.file.core.base.utils.time

import java.text.ParseException
import java.text.SimpleDateFormat
import java.util.Locale

object DateUtils {

    /**
     * HTTP/WebDAV 的 RFC 1123 时间（如 "Wed, 12 Jan 2022 10:20:30 GMT"）转为毫秒，解析不了时为 null
     */
    fun convertToTimestamp(date: String): Long? = try {
        SimpleDateFormat("EEE, dd MMM yyyy HH:mm:ss zzz", Locale.US).parse(date)?.time
    } catch (e: ParseException) {
        null
    }
}
