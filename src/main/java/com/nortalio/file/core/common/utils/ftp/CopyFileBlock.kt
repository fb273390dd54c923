/*
 * Copies one file within the FTP server by downloading it to a local temp file named fileName
 * under APP_SHARED_TEMP_PATH. It then drops the connection, logs in again with the given
 * credentials and uploads the temp file to toFilePath. The returned Boolean comes from the
 * reconnect, and the upload result is only printed. The port must parse as an Int, or toInt
 * throws.
 */
package com.nortalio.file.core.common.utils.ftp

import com.nortalio.file.core.base.utils.FileUtils
import com.nortalio.file.core.common.constant.FilePathConstant

import java.io.BufferedInputStream
import java.io.BufferedOutputStream
import java.io.File
import java.io.FileInputStream
import java.io.FileOutputStream
import java.nio.charset.Charset

internal suspend fun FTPClientHelper1.copyFileBlock(
    fromFilePath: String,
    toFilePath: String,
    fileName: String,
    server: String,
    port: String,
    username: String,
    password: String
): Boolean {
    // 将 UTF-8 路径字节按 ISO-8859-1 转换后交给 FTP 服务器
    val decodeFromFilePath = String(
        fromFilePath.toByteArray(Charsets.UTF_8),
        Charset.forName("iso-8859-1")
    )
    val decodeToFilePath =
        String(toFilePath.toByteArray(Charsets.UTF_8), Charset.forName("iso-8859-1"))
    val tempFile =
        FilePathConstant.APP_SHARED_TEMP_PATH + File.separator + fileName
    val tempDir = File(FilePathConstant.APP_SHARED_TEMP_PATH + File.separator).canonicalFile
    // This keeps the temp file inside the temp directory: "a.txt" resolves directly inside it,
    // while "../a.txt" or "sub/a.txt" has a different parent and returns false before any server
    // call.
    if (File(tempFile).canonicalFile.parentFile != tempDir) {
        return false
    }
    // 1.首先创建空文件
    createEmptyFile(decodeToFilePath)
    FileUtils.createFileIfNotExist(tempFile)
    val inputStream = ftpClient.retrieveFileStream(decodeFromFilePath)
    BufferedInputStream(inputStream).use { bufferedInput ->
        // 使用临时文件
        BufferedOutputStream(FileOutputStream(tempFile)).use { outputStream ->
            val buffer = ByteArray(8192)
            var bytesRead: Int
            var totalBytesRead: Long = 0
            // Only bytesRead bytes are written, so a short final buffer is not padded;
            // totalBytesRead is used only for logging.
            while (bufferedInput.read(buffer).also { bytesRead = it } != -1) {
                totalBytesRead += bytesRead.toLong()
                println("totalBytesRead:$totalBytesRead")
                outputStream.write(buffer, 0, bytesRead)
            }
        }
    }
    // The use blocks above have already closed the download stream before the session is dropped.
    disconnect()
    // 2.临时文件拷贝完毕，开始写入新文件
    return connectToFtpServer(
        server,
        port.toInt(), username, password
    ) { isConnect ->
        if (isConnect) {
            BufferedInputStream(FileInputStream(tempFile)).use { fileInputStream ->
                val isUpload = ftpClient.storeFile(decodeToFilePath, fileInputStream)
                println("isUpload.$isUpload")
            }
        }
    }
}
