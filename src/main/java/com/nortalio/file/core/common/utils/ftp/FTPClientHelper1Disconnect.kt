package com.nortalio.file.core.common.utils.ftp

// Named for FTPClientHelper1, so it does not clash with Disconnect.kt's disconnect() in this
// package.
internal suspend fun disconnectFtpClientHelper1() {
    if (FTPClientHelper1.ftpClient.isConnected) {
        // Logout needs the open connection, so it comes before disconnect.
        FTPClientHelper1.ftpClient.logout()
        FTPClientHelper1.ftpClient.disconnect()
    }
}
