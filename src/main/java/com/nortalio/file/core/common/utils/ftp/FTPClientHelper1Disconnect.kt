package com.nortalio.file.core.common.utils.ftp

internal suspend fun disconnect() {
    if (FTPClientHelper1.ftpClient.isConnected) {
        // Logout needs the open connection, so it comes before disconnect.
        FTPClientHelper1.ftpClient.logout()
        FTPClientHelper1.ftpClient.disconnect()
    }
}
