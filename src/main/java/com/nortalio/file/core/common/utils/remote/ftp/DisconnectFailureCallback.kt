/*
 * Reports a failed FTP disconnect to its callback with false and a message that includes the
 * caught exception.
 */
package com.nortalio.file.core.common.utils.remote.ftp

import java.io.IOException

internal class DisconnectFailureCallback(
    private val onDisconnectCallBack: (Boolean, String) -> Unit,
    private val ex: IOException
) {

    fun run() {
        onDisconnectCallBack(false, "断开FTP连接失败:$ex")
    }
}
