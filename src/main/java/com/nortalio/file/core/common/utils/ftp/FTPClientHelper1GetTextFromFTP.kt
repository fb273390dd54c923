package com.nortalio.file.core.common.utils.ftp

import com.nortalio.file.core.base.ext.isFileExists
import com.nortalio.file.core.base.utils.FileUtils
import com.nortalio.file.core.common.constant.FilePathConstant
import com.nortalio.file.core.common.ext.extractFileNameFromFtpUrl
import java.io.BufferedReader
import java.io.File
import java.io.IOException
import java.nio.charset.Charset

/**
 * Returns localPath when the saved file exists, else "". IOExceptions are printed and rethrown.
 * Only the file name is sent, so the shared client's working directory decides which file is read.
 * Named for FTPClientHelper1, so it does not clash with FTPClientHelper's getTextFromFTP in this
 * package.
 */
suspend fun getTextFromFtpClientHelper1(fileName: String, remoteFilePath: String): String {
    try {
        println("getTextFromFTP")
        // This uses the fileName parameter; it is shadowed below.
        val localPath = (FilePathConstant.APP_SHARED_TEMP_PATH).let {
            it + File.separator + fileName
        }
        val outFile = File(FilePathConstant.APP_SHARED_TEMP_PATH, fileName)

        // The name's GBK bytes are re-read as ISO-8859-1, one char per byte.
        val fileName = remoteFilePath.extractFileNameFromFtpUrl().toByteArray(charset("GBK"))
        val encodedFileName = String(fileName, Charset.forName("ISO_8859_1"))
        val ftpClient = FTPClientHelper1.ftpClient
        val inputStream = ftpClient.retrieveFileStream(encodedFileName)
            ?: throw IOException("Failed to retrieve file: $remoteFilePath")
        println("inputStream")
        val stringBuilder = StringBuilder()
        // Lines are rejoined with "\n", so CRLF becomes LF and a final newline is always added.
        val reader = BufferedReader(inputStream.reader())
        var line = reader.readLine()
        while (line != null) {
            stringBuilder.append(line)
            stringBuilder.append("\n")
            line = reader.readLine()
        }

        inputStream.close()
        ftpClient.completePendingCommand()

        val downloadedText = stringBuilder.toString()
        println("下载文本内容：$downloadedText")
        FileUtils.writeText(localPath, downloadedText)
        return if (outFile.isFileExists()) localPath else ""
    } catch (e: IOException) {
        e.printStackTrace()
        throw e
    }
}
