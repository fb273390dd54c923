/*
 * Logging, date-formatting and toast helpers that share one timestamp formatter.
 */
package com.nortalio.file.core.base.ext

import android.annotation.SuppressLint
import android.util.Log
import android.widget.Toast
import com.nortalio.file.core.base.BaseApplication
import java.text.SimpleDateFormat

@SuppressLint("SimpleDateFormat")
val sdf = SimpleDateFormat("yyyy-MM-dd HH:mm:ss")

fun log(msg: String): Any {
    val date = System.currentTimeMillis()
    // The log line reads "[yyyy-MM-dd HH:mm:ss]-[thread name] message". The return value is
    // Log.i's Int, boxed as Any.
    return Log.i("Zero", "[${sdf.format(date)}]-[${Thread.currentThread().name}] $msg")
}

fun Long.date(): String {
    // Treats the receiver as epoch milliseconds, formatted in the default time zone.
    return sdf.format(this)
}

fun showToast(msg: String) =
    Toast.makeText(BaseApplication.appContext,msg,Toast.LENGTH_SHORT).show()

fun log(log: Any?) {
    val threadName: String = Thread.currentThread().name
    StringBuilder().append("RobustWebView-").append(threadName)
    log.toString()
}

fun isAndroid(): Boolean = true
