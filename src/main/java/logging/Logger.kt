/*
 * A thin wrapper over android.util.Log that sends every level to logcat under one fixed tag. The
 * top-level String helpers below forward to it.
 */
package logging

import android.util.Log

/**
 * The app's logger: every level goes to logcat under one tag.
 */
object Logger {
    private const val TAG = "nortalio"
    private const val DEBUG = true

    fun isDebug(): Boolean = DEBUG

    fun log(msg: Any?) {
        // toString on a null message gives "null", so a null is still logged.
        Log.d(TAG, msg.toString())
    }

    fun v(msg: Any?) {
        Log.v(TAG, msg.toString())
    }

    fun debug(msg: Any?) {
        Log.d(TAG, msg.toString())
    }

    fun info(msg: Any?) {
        Log.i(TAG, msg.toString())
    }

    fun error(msg: Any?) {
        // A Throwable is logged with its stack trace; anything else is logged as plain text.
        if (msg is Throwable) printStackTrace(msg) else Log.e(TAG, msg.toString())
    }

    fun printStackTrace(e: Throwable) {
        Log.e(TAG, e.message, e)
    }
}

fun logger(msg: Any?) = Logger.log(msg)

fun String.log() = Logger.log(this)

fun String.logError(e: Throwable? = null) {
    // With an exception, the string is the message and the exception's stack trace follows it.
    if (e == null) Logger.error(this) else Log.e("nortalio", this, e)
}

fun String.doLog() = Logger.log(this)

/** Logs the message that [message] builds, with this string as its tag. */
fun String.doLog(message: () -> String) = Logger.log("$this: ${message()}")
