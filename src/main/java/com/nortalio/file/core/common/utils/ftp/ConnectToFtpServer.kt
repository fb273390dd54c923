/*
 * Builds, connects and logs in a client stored in the shared FTPClientHelper.ftpClient, which
 * copyDir and CopyFileCallback use afterwards, so this must run before them. The outcome goes both
 * to the callback and to the return value. Errors are printed and reported as false, never thrown
 * to the caller.
 */
package com.nortalio.file.core.common.utils.ftp

import org.apache.commons.net.ftp.FTPClient
import org.apache.commons.net.ftp.FTPReply

suspend  fun connectToFtpServer(
    host: String,
    port: Int,
    username: String,
    password: String,
    callback: (Boolean) -> Unit
): Boolean {
    try {
        FTPClientHelper.ftpClient = FTPClient()
        FTPClientHelper.ftpClient.setConnectTimeout(5000)
        FTPClientHelper.ftpClient.setDefaultTimeout(5000)
        FTPClientHelper.ftpClient.setDataTimeout(5000)
        println("connecting to the ftp server $host:$port")
        FTPClientHelper.ftpClient.connect(host, port)
        FTPClientHelper.ftpClient.login(
            username, password
        )
        FTPClientHelper.ftpClient.setFileType(2)

        FTPClientHelper.ftpClient.setControlEncoding("utf-8")
        FTPClientHelper.ftpClient.enterLocalPassiveMode()

        // A negative reply to the last command disconnects and reports false, the same outcome as
        // the catch path.
        if (!FTPReply.isPositiveCompletion(FTPClientHelper.ftpClient.replyCode)) {
            FTPClientHelper.ftpClient.disconnect()
            callback(false)
            return false
        }
    } catch (e: Exception) {
        e.printStackTrace()
        callback(false)
        return false
    }
    callback(true)
    return true
}
