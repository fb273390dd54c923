/*
 * Tells onSwitchConnectCallback, with true and the current mode, to switch to relay mode after a
 * penetration connect fails.
 */
package com.nortalio.file.core.common.utils.socket.manager

/**
 * 穿透连接失败时，通知切换为中继模式
 */
internal fun notifyForwardTransferSwitch(
    onSwitchConnectCallback: (Boolean, Int, String) -> Unit, currentServerMode: Int,
) {
    onSwitchConnectCallback.invoke(
        true, currentServerMode, "穿透连接失败～开始切换中继模式中~"
    )
}
