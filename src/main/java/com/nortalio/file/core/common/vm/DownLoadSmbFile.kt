/*
 * Downloads one file over SMB into the temp folder after emptying it; the target path is the
 * folder plus the file name, and the callback reports failure without downloading when that path
 * leaves the folder.
 */
package com.nortalio.file.core.common.vm

import com.nortalio.file.core.common.constant.FilePathConstant
import com.nortalio.file.core.common.utils.file.helper.FileHelper
import com.nortalio.file.core.common.utils.remote.smb.SmbHelper

import java.io.File

/**
 * Smbf下载单个文件
 *
 * @param fileName           文件名
 * @param folderUrl         文件路径
 */
suspend fun DocumentManagerViewModel.downLoadSmbFileTask(fileName:String,folderUrl: String, onDownloadCallback: (success: Boolean, currentUrl: String, message: String) -> Unit){
    val destinationDir =FilePathConstant.APP_SERVER_FTP_TEMP_PATH
    FileHelper.clearDestDir(destinationDir);
    val downloadFilePath = destinationDir + File.separator+fileName;
    if (!isInsideDir(destinationDir, downloadFilePath)) {
        onDownloadCallback(false, folderUrl, "Invalid file name: $fileName")
        return
    }
    SmbHelper.downloadSingleFile(folderUrl,downloadFilePath,onDownloadCallback);


}

private fun isInsideDir(baseDir: String, filePath: String): Boolean {
    val base = File(baseDir.ifEmpty { File.separator }).canonicalFile
    val target = File(filePath).canonicalFile
    // Canonical paths undo "..": with base /t, /t/../x becomes /x and misses the /t/ prefix, and
    // an empty name gives /t itself, which also fails.
    return target.path.startsWith(base.path.trimEnd(File.separatorChar) + File.separator)
}
