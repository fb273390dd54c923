/*
 * Tells onServerInitializeCallback that server setup succeeded, passing true and a fixed message.
 */
package com.nortalio.file.core.common.utils.socket.tcp

/**
 * 通知服务器初始化成功给 onServerInitializeCallback
 */
internal suspend fun notifyServerInitialized(
    onServerInitializeCallback: (Boolean, String) -> Unit
) {
    onServerInitializeCallback(true, "本地服务端初始化成功～")
}
