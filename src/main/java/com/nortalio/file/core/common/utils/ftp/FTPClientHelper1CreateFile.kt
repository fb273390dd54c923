/*
 * Uploads a fixed greeting text as a new file at the given remote path through
 * FTPClientHelper1.ftpClient, printing the outcome instead of returning it.
 */
package com.nortalio.file.core.common.utils.ftp

import java.io.ByteArrayInputStream
import java.nio.charset.Charset

internal suspend fun createFile(filePath: String) {
    try {
        // 创建要上传的文本文件的输入流
        val textContent = "欢迎使用瞳环文件管家"
        val uploadStream = ByteArrayInputStream(textContent.toByteArray())

        // 上传文件
        val interfilePath = String(filePath.toByteArray(Charsets.UTF_8), Charset.forName("iso-8859-1"))
        val success = FTPClientHelper1.ftpClient.storeFile(interfilePath, uploadStream)
        if (success) {
            println("Successfully created file: $interfilePath")
        } else {
            println("Failed to create file")
        }

    } catch (e: Exception) {
        e.printStackTrace()
        println("Error creating file: $filePath, ${e.message}")
    }
}
