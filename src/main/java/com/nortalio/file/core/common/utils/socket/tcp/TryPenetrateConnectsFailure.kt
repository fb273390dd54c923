/*
 * Reports a connect failure without an exception to the callback, with code -1.
 */
package com.nortalio.file.core.common.utils.socket.tcp

internal fun tryPenetrateConnectsFailure(
    onConnectCallback: (Boolean, Int, Int, String) -> Unit,
    currentServerMode:Int
) = onConnectCallback(false, currentServerMode, -1, "穿透连接失败")
