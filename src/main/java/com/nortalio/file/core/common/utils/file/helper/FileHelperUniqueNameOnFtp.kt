/*
 * Returns false when any entry in the listing of FtpHelper's current directory has exactly this
 * name. A null listing counts as empty and yields true.
 */
package com.nortalio.file.core.common.utils.file.helper

import com.nortalio.file.core.common.utils.remote.ftp.FtpHelper

/**
 * 检测基于ftp分享的文件名是否唯一
 */
internal suspend fun isUniqueFileName( fileName: String): Boolean {
    val currentPath  = FtpHelper.getCurrentPath()
    val files = FtpHelper.getFiles(currentPath) ?: emptyArray()
    var isUniqueFileName = true
    files.forEach { ftpFile ->
        if (ftpFile.name==fileName) {
            isUniqueFileName = false
        }
    }
    return isUniqueFileName
}
