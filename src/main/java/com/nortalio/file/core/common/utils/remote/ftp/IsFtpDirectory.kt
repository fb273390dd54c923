/*
 * Treats an FTP path as a directory only when the shared client can change into it and list at
 * least one entry there.
 */
package com.nortalio.file.core.common.utils.remote.ftp

import com.nortalio.file.core.common.utils.file.helper.FileHelper
import java.io.IOException

suspend fun isFtpDirectory(ftpUri: String) :Boolean {
    return try {
        // A null client, a failed directory change, an empty listing or an IOException all give
        // false.
        FtpHelper.ftpClient?.let { ftpClient ->
            val decodePath = FileHelper.decodeUrlPath(ftpUri)
            // The path is decoded and then re-encoded for FTP; a successful change leaves the
            // client in that directory.
            val encodePath = FileHelper.encodePathForFtp(decodePath)
            println("ftpUri:$ftpUri;encodePath:$encodePath")
            // 尝试切换到目录
            if (!ftpClient.changeWorkingDirectory(encodePath)) return@let false
            // 列出目录中的文件
            val files = ftpClient.listFiles(encodePath)
            // 如果目录能成功列出，说明此路径是一个目录
            files.isNotEmpty()
        } ?: false // 如果 ftpClient 为 null，则返回 false
    } catch (e: IOException) {
        // 当抛出异常时，说明此路径不是目录或无法访问
        println("Error checking if path is directory: $e")
        e.printStackTrace()
        // 路径不是目录
        false
    }
}
