/*
 * Lists the current FTP directory, asks FileHelper for a name not among its entries, and passes
 * the name to use to the callback.
 */
package com.nortalio.file.core.common.utils.file.helper

import com.nortalio.file.core.common.utils.remote.ftp.FtpHelper

internal suspend fun ensureUniqueFileNameBlock(fileName: String, onCallBack: (Boolean, String, String) -> Unit){
    // A null listing is treated as an empty directory.
    val files = FtpHelper.getFiles(FtpHelper.getCurrentPath()) ?: emptyArray()
    // 生成当前目录下的文件列表
    val fileNames = files.map { it.name }
    // 使用 FileHelper 生成唯一文件名
    val uniqueFileName = FileHelper.generateUniqueFileName(fileName, fileNames)
    // Both outcomes report true, and only the name and message differ. The callback runs on the
    // caller's dispatcher.
    if (uniqueFileName != fileName) {
        // 如果文件名需要更改，返回新的文件名
        onCallBack(true, uniqueFileName, "Unique file name generated: $uniqueFileName")
    } else {
        // 文件名已经是唯一的，返回原始文件名
        println("File name is unique, no need to change.")
        onCallBack(true, fileName, "File name is unique, no need to change.")
    }
}
