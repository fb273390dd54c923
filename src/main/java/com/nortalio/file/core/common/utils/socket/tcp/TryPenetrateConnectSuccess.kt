/*
 * Reports a successful connect to the callback, putting the local port in the slot where the
 * failure helpers put a code.
 */
package com.nortalio.file.core.common.utils.socket.tcp

internal fun tryPenetrateConnectSuccess(
    onConnectCallback: (Boolean, Int, Int, String) -> Unit,
    currentServerMode:Int, localPort: Int
) = onConnectCallback(true,currentServerMode, localPort, "穿透连接成功")
