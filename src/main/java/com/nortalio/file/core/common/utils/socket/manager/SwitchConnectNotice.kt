/*
 * Tells the caller, with code 1, that mode switching has started.
 */
package com.nortalio.file.core.common.utils.socket.manager

internal fun notifySwitchConnectStart(onSwitchConnectCallback: (Boolean, Int, String) -> Unit) {
    onSwitchConnectCallback(
        true,
        1,
        "开始切换穿透模式，并且尝试连接～"
    )
}
