/*
 * Reports a connect attempt that failed without an exception to the callback, as failure with code
 * -1.
 */
package com.nortalio.file.core.common.utils.socket.tcp

internal fun tryPenetrateConnectFailure(
    onConnectCallback: (Boolean, Int, Int, String) -> Unit,
    currentServerMode:Int
) = onConnectCallback(false, currentServerMode, -1, "穿透连接失败")
