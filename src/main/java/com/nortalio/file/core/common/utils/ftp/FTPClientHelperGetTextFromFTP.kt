/*
 * Reads one remote text file over the shared FTPClientHelper.ftpClient, without connecting or
 * logging in first, and copies it into the app's shared temp folder under the given name. Lines
 * are decoded as UTF-8 and rejoined with "\n", so every line, the last included, ends with a
 * newline. It returns the temp path if the file exists after writing, otherwise an empty string.
 * IOExceptions are printed and then rethrown to the caller.
 */
package com.nortalio.file.core.common.utils.ftp

import com.nortalio.file.core.base.ext.isFileExists
import com.nortalio.file.core.base.utils.FileUtils
import com.nortalio.file.core.common.constant.FilePathConstant
import com.nortalio.file.core.common.ext.extractFileNameFromFtpUrl
import java.io.BufferedReader
import java.io.File
import java.io.IOException
import java.io.InputStreamReader

internal suspend fun getTextFromFTP(fileName: String, remoteFilePath: String): String {
    return try {
        println("getTextFromFTP")
        val tempFilePath =
            FilePathConstant.APP_SHARED_TEMP_PATH + File.separator + fileName
        val file = File(FilePathConstant.APP_SHARED_TEMP_PATH, fileName)
        // Only the name part of the URL is sent: it is encoded as GBK, and those bytes are read
        // back as ISO-8859-1 chars, one per byte.
        val utf8RemoteFilePath = String(
            remoteFilePath.extractFileNameFromFtpUrl()
                .toByteArray(charset("GBK")), charset("ISO_8859_1")
        )

        val inputStream = FTPClientHelper.ftpClient.retrieveFileStream(utf8RemoteFilePath) ?: throw IOException(
                "Failed to retrieve file: $remoteFilePath"
            )
        println("inputStream")
        val reader = BufferedReader(InputStreamReader(inputStream, Charsets.UTF_8))
        val stringBuilder = StringBuilder()
        var line: String?
        while (reader.readLine().also { line = it } != null) {
            stringBuilder.append(line).append("\n")
        }
        inputStream.close()
        // Called after the stream is closed, to finish the transfer on the control connection
        // before the client is used again.
        FTPClientHelper.ftpClient.completePendingCommand()

        val fileText = stringBuilder.toString()

        println("下载文本内容：$fileText")

        FileUtils.writeText(
            tempFilePath, fileText
        )
            if (file.isFileExists()) tempFilePath else ""
    } catch (e: IOException) {
        e.printStackTrace() // 打印异常进行调试
        throw e
    }
}
