/*
 * Reports a successful FTP disconnect by calling the callback with true and a fixed message.
 */
package com.nortalio.file.core.common.utils.remote.ftp

internal class DisconnectSuccessCallback(
    private val onDisconnectCallBack: (Boolean, String) -> Unit,
) {

    fun run() {
        onDisconnectCallBack(true, "断开FTP连接成功")
    }
}
