/*
 * Closes the shared FTP client, then runs the callback on the main dispatcher; on success or an
 * IOException, FtpHelper ends with isConnected false and no client.
 */
package com.nortalio.file.core.common.utils.remote.ftp

import java.io.IOException
import kotlinx.coroutines.Dispatchers
import kotlinx.coroutines.withContext

/**
 * disconnect - 断开与 FTP 服务器的连接
 * onDisconnectCallback: (Boolean, String) -> Unit - 回调函数，参数为：是否断开成功，断开结果信息
 */
internal suspend fun disconnectFtp(onDisconnectCallBack: (Boolean, String) -> Unit) {
    try {
        FtpHelper.ftpClient?.disconnect()
        withContext(Dispatchers.Main) {
            DisconnectSuccessCallback(onDisconnectCallBack).run()
        }
        FtpHelper.isConnected = false
        FtpHelper.ftpClient = null
    } catch (e: IOException) {
        // Reset before the callback so that, on failure, the callback already sees FtpHelper
        // disconnected.
        FtpHelper.isConnected = false
        FtpHelper.ftpClient = null
        withContext(Dispatchers.Main) {
            DisconnectFailureCallback(onDisconnectCallBack, e).run()
        }
        e.printStackTrace()
    }
}
