package com.nortalio.file.core.image.utils.ftp

import org.apache.commons.net.ftp.FTPClient
import org.apache.commons.net.ftp.FTPReply

object FTPClientUtils {

    /**
     * One client is shared by every caller and is created on first use.
     */
    val ftpClient by lazy { FTPClient() }

    fun connectToFtpServer(
        host: String,
        port: Int = 21,
        username: String? = "anonymous",
        password: String? = "123",
        enterLocalPassiveMode: Boolean = true
    ): Boolean {
        try {
            with(ftpClient) {
                setConnectTimeout(10000)
                setDataTimeout(10000)
                // The control connection's reader and writer take the encoding when connect
                // opens them, so it is set first.
                setControlEncoding("utf-8")
                println("connecting to the ftp server $host:$port")
                connect(host, port)
                // SO_TIMEOUT applies to the open socket, so it is set once connected
                setSoTimeout(10000)
                login(username, password)
                // 2 = binary file type
                setFileType(2)
                // This check runs after login and the file type are set. A non-positive reply
                // disconnects and returns false.
                if (!FTPReply.isPositiveCompletion(replyCode)) {
                    disconnect()
                    return false
                }
            }
            return true
        } catch (e: Exception) {
            e.printStackTrace()
            return false
        }
    }
}
