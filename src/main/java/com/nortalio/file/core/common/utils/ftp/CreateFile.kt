/*
 * Stores a new file under remotePath whose content is a fixed UTF-8 greeting, using a name
 * returned by FTPClientHelper.uniqueFileName, then posts the store result to callBack on the main
 * dispatcher.
 */
package com.nortalio.file.core.common.utils.ftp

import java.io.ByteArrayInputStream
import java.nio.charset.Charset

import kotlinx.coroutines.Dispatchers
import kotlinx.coroutines.GlobalScope
import kotlinx.coroutines.launch

/**
 * 创建文件
 */
@Throws(Exception::class)
suspend fun createFile(fileName: String, remotePath: String, callBack: (Boolean) -> Unit) {
    try {

        val client = FTPClientHelper.ftpClient
        val newFileName = FTPClientHelper.uniqueFileName(
            fileName, remotePath, client
        )

        var filePath = ""
        // A slash is inserted only when remotePath lacks one, e.g. "/docs" plus "a.txt" gives
        // "/docs/a.txt".
        filePath = if (remotePath.endsWith("/")) {
            remotePath + newFileName
        } else {
            "$remotePath/$newFileName"
        }

        // Rereads the UTF-8 bytes as ISO-8859-1, so a client that encodes commands as Latin-1
        // sends the original UTF-8 bytes.
        val latin1Path = String(filePath.toByteArray(Charsets.UTF_8), Charset.forName("iso-8859-1"))
        val result = FTPClientHelper.ftpClient.storeFile(
            latin1Path,
            ByteArrayInputStream("欢迎使用示例文件管家".toByteArray(Charsets.UTF_8))
        )
        if (result) {
            GlobalScope.launch(Dispatchers.Main) {
                callBack(true)
            }
        } else {
            GlobalScope.launch(Dispatchers.Main) {
                callBack(false)
            }
        }


    } catch (e: Exception) {
        // On an exception callBack is never invoked.
        e.printStackTrace()
    }
}
