/*
 * Prepares a share of one SMB file. It empties the temp folder, builds a local path from the
 * remote path's last segment, and starts the SMB download. The download's callback either shares
 * the file or shows an error.
 */
package com.nortalio.file.core.common.helper

import android.content.Context
import com.nortalio.file.core.common.constant.FilePathConstant
import com.nortalio.file.core.common.utils.file.helper.FileHelper
import com.nortalio.file.core.common.utils.remote.smb.SmbHelper
import java.io.File
import kotlin.jvm.internal.Ref

/**
 * smb共享
 * @param downloadFile url完全路径
 * @param currentActivity activity
 * @param shareFiles 完整的临时文件
 */
internal suspend fun shareFileWithSmb(
    downloadFile: String,
    currentActivity: Context,
    shareFiles: Ref.ObjectRef<File?>
) {
    val tempFilePath = FilePathConstant.APP_SERVER_FTP_TEMP_PATH
    // Clearing the shared temp folder removes the previous share's file. WebDAV sharing clears the
    // same folder.
    FileHelper.clearDestDir(tempFilePath)

    val tempFileName =  FileHelper.getLastPathRegexToSegment(downloadFile)
    // For a last segment of "a.txt", savePath is tempFilePath + "/a.txt".
    val savePath =  tempFilePath + File.separator + tempFileName

    // Sharing happens inside the callback, so the Ref is filled only when the download reports
    // success.
    SmbHelper.downloadSingleFile(downloadFile, savePath, ShareSmbDownloadCallback(currentActivity, shareFiles))
}
