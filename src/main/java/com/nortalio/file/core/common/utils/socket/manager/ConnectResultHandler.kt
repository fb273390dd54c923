package com.nortalio.file.core.common.utils.socket.manager

import com.nortalio.file.core.common.utils.coroutine.AppCoroutineScope
import kotlinx.coroutines.launch

/**
 * 连接结果处理，连接成功后发送设备UUID，本地IP参数并且启动信息接收任务
 */
internal fun connectResultHandler(
    onConnectCallback: (Boolean, Boolean, Int, Int, String) -> Unit,
    onReceiveCallback: (Boolean, Int, Int, String) -> Unit,
    onSwitchConnectCallback: (Boolean, Int, String) -> Unit,
): (Boolean, Int, Int, String) -> Unit = { isSend, currentServerMode, mLocalPort, message ->
    if (isSend) {
        // Tasks are launched only when isSend is true; a failed connect starts nothing and is
        // reported to onConnectCallback, with -1 in the port's place.
        AppCoroutineScope.io.launch {
            launchConnectTasks(
                currentServerMode, mLocalPort, onConnectCallback, onReceiveCallback, onSwitchConnectCallback,
            )
        }
    } else {
        onConnectCallback(false, false, currentServerMode, mLocalPort, message)
    }
}
