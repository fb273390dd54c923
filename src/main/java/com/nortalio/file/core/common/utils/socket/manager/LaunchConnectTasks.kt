/*
 * Starts two sibling coroutines in the receiver scope, one receiving server data and one sending
 * the connection parameters.
 */
package com.nortalio.file.core.common.utils.socket.manager

import kotlinx.coroutines.CoroutineScope
import kotlinx.coroutines.launch

/**
 * 启动Socket初始化连接任务
 */
internal fun CoroutineScope.launchConnectTasks(
    currentServerMode: Int,
    mLocalPort: Int,
    onConnectCallback: (Boolean, Boolean, Int, Int, String) -> Unit,
    onReceiveCallback: (Boolean, Int, Int, String) -> Unit,
    onSwitchConnectCallback: (Boolean, Int, String) -> Unit,
) {
    launch {
        receiveServerDataTask(
            currentServerMode, mLocalPort, onConnectCallback, onReceiveCallback, onSwitchConnectCallback,
        )
    }
    // Runs alongside the receive task because launch returns at once, so neither task waits for
    // the other.
    launch { sendParamsTask(currentServerMode) }
}
