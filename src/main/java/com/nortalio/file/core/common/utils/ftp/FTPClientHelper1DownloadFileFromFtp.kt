/*
 * Downloads one file described by an FTPModel to the local path it carries, using its own
 * FTPClient. It connects, checks the reply code, logs in, and configures the client from the
 * server's system type. It then joins parentPath and fileName into the remote path and copies the
 * stream into ftpModel.filePath. Any exception is printed and makes the result null, and the
 * finally block disconnects any open connection.
 */
package com.nortalio.file.core.common.utils.ftp

import com.nortalio.file.core.base.ext.getFileExtension
import com.nortalio.file.core.base.utils.FileUtils
import com.nortalio.file.core.entity.image.FTPModel
import org.apache.commons.net.ftp.FTPClient
import org.apache.commons.net.ftp.FTPClientConfig
import org.apache.commons.net.ftp.FTPReply
import java.io.FileOutputStream
import java.nio.charset.Charset

/**
 * Returns ftpModel.filePath once the file is read, or null when the connection, login or transfer
 * fails.
 */
suspend fun downloadFileFromFtp(ftpModel: FTPModel?): String? {
    var localFilePath: String? = ""
    val ftpClient = FTPClient()
    try {
        // A null model, parentPath or filePath makes a !! throw inside the try, so the call
        // returns null.
        if (ftpModel!!.port != null) {
            ftpClient.connect(ftpModel.server, ftpModel.port!!.toInt())
        } else {
            ftpClient.connect(ftpModel.server)
        }
        // 查看ftp服务每次响应后的状态，如果满足条件（Positive Completion Reply）就表示连接成功了
        if (!FTPReply.isPositiveCompletion(ftpClient.replyCode)) {
            ftpClient.disconnect()
            // The exception is caught below, so a refused connection or a failed login returns
            // null.
            throw Exception("Can't connect to ${ftpModel.server}:${ftpModel.port}. The server response is: ${ftpClient.replyString}")
        }
        ftpClient.login(ftpModel.username, ftpModel.password)
        if (!FTPReply.isPositiveCompletion(ftpClient.replyCode)) {
            ftpClient.disconnect()
            throw Exception("Error while performing login on ${ftpModel.server}:${ftpModel.port} " +
                    "with username: ${ftpModel.username}. " +
                    "Check your credentials and try again.")
        }
        // Only the first space-separated word of the SYST reply is kept, so a reply such as "UNIX
        // Type: L8" selects the "UNIX" configuration.
        val serverType = ftpClient.systemType.split(" ".toRegex()).dropLastWhile { it.isEmpty() }.toTypedArray()[0]
        val ftpClientConfig = FTPClientConfig(serverType)
        ftpClientConfig.serverLanguageCode = "zh"
        ftpClient.configure(ftpClientConfig)

        // 设置被动模式
        ftpClient.enterLocalPassiveMode()
        // 设置传输的文件是二进制形式，并且是二进制传输
        ftpClient.setFileType(2)
        // 设置控制连接的字符编码
        ftpClient.controlEncoding = Charset.defaultCharset().name()
        // 远程路径
        val parentPath: String = ftpModel.parentPath!!
        // Joins with exactly one slash: parentPath "/docs" or "/docs/" with fileName "a.txt" both
        // give "/docs/a.txt".
        val remoteFilePath: String =
            if (parentPath.endsWith("/")) parentPath + ftpModel.fileName else "$parentPath/${ftpModel.fileName}"

        // 本地路径
        localFilePath = ftpModel.filePath
        println("远程文件路径:${remoteFilePath};本地文件路径:${localFilePath}")
        val fileUtils = FileUtils
        fileUtils.createFileIfNotExist(localFilePath!!)

        val extractFileExtension = localFilePath.getFileExtension()
        // The path's bytes in the platform default charset are re-read as ISO-8859-1, one char per
        // byte. A null stream makes the first read throw, which gives null.
        val inputStream =
            ftpClient.retrieveFileStream(String(remoteFilePath.toByteArray(), Charset.forName("iso-8859-1")))
        inputStream.use { input ->
            FileOutputStream(localFilePath).use { output ->
                val buffer = ByteArray(8192)
                var bytesRead: Int
                var totalBytesRead = 0L
                while (input.read(buffer).also { bytesRead = it } != -1) {
                    totalBytesRead += bytesRead.toLong()
                    println("totalBytesRead:${totalBytesRead}/${ftpModel.size}")
                    output.write(buffer, 0, bytesRead)
                    // For mp4 the loop stops after the first read that brings the total to 512000
                    // or more. The file keeps at least that much and less than one 8192-byte
                    // buffer more, so 63 full reads give 516096 bytes.
                    if (extractFileExtension == "mp4") {
                        // mp4 只下载前 512000 字节
                        if (totalBytesRead >= 512000L) {
                            break
                        }
                    }
                }
            }
        }
    } catch (e: Exception) {
        e.printStackTrace()
        localFilePath = null
    } finally {
        try {
            if (ftpClient.isConnected) {
                ftpClient.disconnect()
            }
        } catch (e: Exception) {
            e.printStackTrace()
        }
    }
    return localFilePath
}
