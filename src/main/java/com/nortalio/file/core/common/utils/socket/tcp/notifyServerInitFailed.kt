/*
 * Tells onServerInitializeCallback that server setup failed, appending the exception's text to a
 * fixed message.
 */
package com.nortalio.file.core.common.utils.socket.tcp

import java.io.IOException

/**
 * 通知服务器初始化异常给 onServerInitializeCallback
 */
internal suspend fun notifyServerInitFailed(
    onServerInitializeCallback: (Boolean, String) -> Unit,
    ex: IOException
) {
    onServerInitializeCallback(false, "本地服务端初始化异常～:$ex")
}
