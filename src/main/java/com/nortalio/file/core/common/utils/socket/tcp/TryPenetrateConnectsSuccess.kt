/*
 * Reports a successful connect to the callback, passing the local port in the third slot.
 */
package com.nortalio.file.core.common.utils.socket.tcp

internal fun tryPenetrateConnectsSuccess(
    onConnectCallback: (Boolean, Int, Int, String) -> Unit,
    currentServerMode:Int, localPort: Int
) = onConnectCallback(true,currentServerMode, localPort, "穿透连接成功")
