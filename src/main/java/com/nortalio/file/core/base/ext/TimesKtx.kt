/*
 * Turns epoch milliseconds, an Instant or a LocalDateTime into date text, all with the same
 * default pattern, so the three time types print matching strings.
 */
package com.nortalio.file.core.base.ext

import android.os.Build
import androidx.annotation.RequiresApi
import java.text.SimpleDateFormat
import java.time.Instant
import java.time.LocalDateTime
import java.time.ZoneId
import java.time.format.DateTimeFormatter
import java.util.Date
import java.util.Locale

fun Long.toFormattedDate(
    pattern: String = "yyyy-MM-dd HH:mm:ss",
    locale: Locale = Locale.getDefault()
): String {
    // A new SimpleDateFormat is built on each call, so no formatter is shared across threads. The
    // receiver is read as milliseconds since the epoch, so 0L gives 1970-01-01 00:00:00 under a
    // UTC default zone.
    return SimpleDateFormat(pattern, locale).format(Date(this))
}

@RequiresApi(Build.VERSION_CODES.O)
fun Instant.toFormattedDate(
    pattern: String = "yyyy-MM-dd HH:mm:ss",
    zoneId: ZoneId = ZoneId.systemDefault()
): String {
    // An Instant has no zone, so it is first placed in zoneId to get wall-clock fields that the
    // pattern can print.
    return LocalDateTime.ofInstant(this, zoneId).format(DateTimeFormatter.ofPattern(pattern))
}

fun LocalDateTime.toFormattedDate(
    pattern: String = "yyyy-MM-dd HH:mm:ss"
): String {
    return format(DateTimeFormatter.ofPattern(pattern))
}
