/*
 * Reports a connect attempt that threw an IOException to the callback as a failure.
 */
package com.nortalio.file.core.common.utils.socket.tcp

import java.io.IOException

/**
 * Sends status 500 in the third slot and appends the exception's text to the message.
 */
internal fun tryPenetrateConnectException(
    onConnectCallback: (Boolean, Int, Int, String) -> Unit,
    currentServerMode:Int, ex: IOException
) = onConnectCallback(false, currentServerMode, 500, "穿透连接异常:${ex}")
