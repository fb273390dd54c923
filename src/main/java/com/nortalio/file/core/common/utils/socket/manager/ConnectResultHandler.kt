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
): (Boolean, Int, Int, String) -> Unit = { isSend, currentServerMode, mLocalPort, _ ->
    if (isSend) {
        // Tasks are launched only when isSend is true, so a failed connect starts nothing; the
        // message argument is ignored.
        AppCoroutineScope.io.launch {
            launchConnectTasks(
                currentServerMode, mLocalPort, onConnectCallback, onReceiveCallback, onSwitchConnectCallback,
            )
        }
    }
}
