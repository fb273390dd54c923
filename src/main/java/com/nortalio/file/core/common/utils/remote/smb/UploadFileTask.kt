/*
 * Copies one local file into a remote SMB folder under the same file name, streaming it in 500 KiB
 * chunks, then reports success or failure through a callback on the Main dispatcher. Any
 * exception, including a missing local file, is caught and passed to the callback as a failure
 * message.
 */
package com.nortalio.file.core.common.utils.remote.smb

import java.io.File
import java.io.FileInputStream

import jcifs.smb.SmbFile

import kotlinx.coroutines.Dispatchers
import kotlinx.coroutines.withContext

/**
 * 上传文件
 *
 * @param localFilePath      要上传的文件
 * @param remoteFolderUrl    上传到的远程文件中
 */
suspend fun uploadFileTask(
    localFilePath: String,
    remoteFolderUrl: String,
    onUploadCallback: (success: Boolean, message: String) -> Unit
) {
    // 使用 use 来关闭输入输出流
    try {
        val file = File(localFilePath)
        val destinationFile = "$remoteFolderUrl/${file.name}"
        println("uploadFile::$destinationFile")
        SmbFile(destinationFile, SmbHelper.baseContext).let {
            val bufferSize: Int = 500 * 1024
            val buffer = ByteArray(bufferSize)
            FileInputStream(file).use { inputStream ->
                it.outputStream.use { outputStream ->
                    // 循环读取和写入缓冲区数据
                    var bytesRead: Int
                    // read returns how many bytes it actually filled, so only that many are
                    // written; -1 marks end of file.
                    while (inputStream.read(buffer).also { bytesRead = it } != -1) {
                        outputStream.write(buffer, 0, bytesRead)
                    }
                }
            }
        }
        withContext(Dispatchers.Main) {
            onUploadCallback(true, "文件上传成功")
        }
    } catch (e: Exception) {
        withContext(Dispatchers.Main) {
            onUploadCallback(false, "文件上传失败: $e")
        }
        e.printStackTrace()
    }
}
