/*
 * Turns a throwable into display text: connection, unknown-host and timeout exceptions, or a
 * message equal to the HTTP 500 status line, give one generic tip. Anything else gives its own
 * message, and a null message becomes "null".
 */
package com.nortalio.file.core.net.extensions

import java.net.ConnectException
import java.net.SocketTimeoutException
import java.net.UnknownHostException

private const val HTTP_ERROR_TIP = "服务器或者网络连接错误"

private const val SERVER_ERROR = "HTTP 500 Internal Server Error"

fun getErrorTipContent(ex: Throwable): String {
    val error = if (ex is ConnectException || ex is UnknownHostException || ex is SocketTimeoutException || SERVER_ERROR == ex.message.toString()) {
        HTTP_ERROR_TIP
    } else {
        ex.message.toString()
    }
    return error
}
