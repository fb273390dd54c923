/*
 * Connects, logs in and configures a new FTP client with 5000 ms timeouts, then reports through
 * the callback. On success it passes (true, client); on any failure it passes (false, null) and
 * then rethrows a wrapped exception.
 */
package com.nortalio.file.core.common.utils.ftp

import org.apache.commons.net.ftp.FTPClient
import org.apache.commons.net.ftp.FTPReply

suspend fun connectToFtp(
    host: String,
    port: Int,
    username: String,
    password: String,
    callback: (Boolean, FTPClient?) -> Unit
) {
    val client = try {
        FTPClient().apply {
            setConnectTimeout(5000)
            setDefaultTimeout(5000)
            setDataTimeout(5000)
            println("connecting to the ftp server $host:$port")
            connect(host, port)

            login(
                username, password
            )
            setFileType(2)

            setControlEncoding("utf-8")


            enterLocalPassiveMode()

            // A negative reply to the last command sent makes this disconnect and throw. The catch
            // below then turns that into callback(false, null).
            if (!FTPReply.isPositiveCompletion(replyCode)) {
                disconnect()
                throw Exception("FTP server refused connection.")
            }


        }
    } catch (e: Exception) {
        e.printStackTrace()
        callback(false, null)
        throw Exception("Error: could not connect to host $host", e)
    }
    callback(true, client)
}
