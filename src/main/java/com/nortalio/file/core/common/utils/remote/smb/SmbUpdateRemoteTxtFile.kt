/*
 * Reads a remote SMB text file in full, prints the old text, then writes the new text through the
 * file's output stream. The outcome goes to the callback on the main dispatcher. Any exception,
 * including the thrown missing-file one, becomes a failure callback carrying the exception's
 * message.
 */
package com.nortalio.file.core.common.utils.remote.smb

import java.io.BufferedReader
import java.io.OutputStreamWriter

import jcifs.smb.SmbFile

import kotlinx.coroutines.Dispatchers
import kotlinx.coroutines.withContext

/**
 * 更新远程文本文件内容，并打印修改前的内容。
 *
 * @param fileUrl 远程文件的URL
 * @param newTextContent 新的文本内容
 * @param onUpdateCallback 更新文件内容回调
 */
suspend fun updateRemoteTxtFile(
    fileUrl: String,
    newTextContent: String,
    onUpdateCallback: (success: Boolean, message: String) -> Unit
) {
    try {
        // 构建远程文件对象
        val smbFile = SmbFile(fileUrl, SmbHelper.baseContext)
        // When exists() is false, the file is neither read nor written.
        if (!smbFile.exists()) {
            throw Exception("文件不存在: $fileUrl")
        }

        // 读取当前文件内容
        val currentContent = smbFile.inputStream.bufferedReader().use(BufferedReader::readText)
        // The old content is read fully, and its stream is closed by use, before the output stream
        // is opened.
        println("当前文件内容: $currentContent")

        // 写入新的内容到文件
        smbFile.outputStream.use { outputStream ->
            OutputStreamWriter(outputStream).use { writer ->
                writer.write(newTextContent)
                writer.flush()
            }
        }

        // 切换到主线程
        withContext(Dispatchers.Main) {
            onUpdateCallback(true, "文件内容更新成功")
        }
    } catch (e: Exception) {
        // The stack trace is printed before the switch to Main, so it appears even if the callback
        // throws.
        e.printStackTrace()
        // 切换到主线程
        withContext(Dispatchers.Main) {
            onUpdateCallback(false, "文件内容更新失败: ${e.message}")
        }
    }

}
