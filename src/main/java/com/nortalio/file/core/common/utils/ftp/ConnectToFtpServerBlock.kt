/*
 * Opens a fresh FTP session on the helper's shared ftpClient, configured with 5-second timeouts,
 * binary transfers, UTF-8 control encoding and passive mode. Every path reports the same outcome
 * through both callBack and the return value, and any exception is printed and reported as false.
 */
package com.nortalio.file.core.common.utils.ftp

import org.apache.commons.net.ftp.FTP
import org.apache.commons.net.ftp.FTPClient
import org.apache.commons.net.ftp.FTPReply

internal suspend fun FTPClientHelper1.connectToFtpServerBlock(
    server: String,
    port: Int,
    account: String,
    password: String,
    callBack: (Boolean) -> Unit
): Boolean {
    try {
        ftpClient = FTPClient()
        ftpClient.setConnectTimeout(5000) // 设置连接超时时间5000毫秒
        ftpClient.setDefaultTimeout(5000) // 设置中传时间5000毫秒
        ftpClient.setDataTimeout(5000) // 设置数据连接超时时间
        println("connecting to the ftp server $server:$port")
        ftpClient.connect(server, port)
        ftpClient.login(account, password) // 设置用户名和密码
        ftpClient.setFileType(FTP.BINARY_FILE_TYPE) // 设置传输模式为二进制
        ftpClient.setControlEncoding("utf-8")
        ftpClient.enterLocalPassiveMode() // 被动模式
        // This is the reply to setFileType, the last command actually sent, because setting the
        // encoding and passive mode only change local settings.
        val responseCode = ftpClient.getReplyCode()
        if (!FTPReply.isPositiveCompletion(responseCode)) {
            ftpClient.disconnect() // 断开连接
            callBack(false)
            return false
        }
    } catch (e: Exception) {
        e.printStackTrace()
        callBack(false)
        return false
    }
    callBack(true)
    return true
}
