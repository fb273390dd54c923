/*
 * Reports through the switch callback, with success true, that the direct connection failed and
 * that a switch to relay mode is starting.
 */
package com.nortalio.file.core.common.utils.socket.manager

internal class ForwardSwitchTask(
    private val onSwitchConnectCallback: (Boolean, Int, String) -> Unit,
    private val currentServerMode: Int,
) {
    fun run() {
        onSwitchConnectCallback(
            true,
            currentServerMode,
            "穿透连接失败～开始切换中继模式中~"
        )
    }
}
