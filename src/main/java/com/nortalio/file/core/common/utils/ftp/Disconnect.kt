/*
 * Logs out and disconnects the shared FTP client only when connected.
 */
package com.nortalio.file.core.common.utils.ftp

/**
 * 断开并登出ftp服务器
 */
suspend fun disconnect() {
    if (FTPClientHelper.ftpClient.isConnected()) {
        FTPClientHelper.ftpClient.logout()
        FTPClientHelper.ftpClient.disconnect()
    }
}
