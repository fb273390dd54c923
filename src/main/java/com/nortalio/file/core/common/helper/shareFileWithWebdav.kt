/*
 * Prepares a share of one WebDAV file. It empties the temp folder, builds a local path from the
 * remote path's last segment, and starts the WebDAV download. The download's callback shares the
 * file or shows an error.
 */
package com.nortalio.file.core.common.helper

import android.content.Context
import com.nortalio.file.core.common.constant.FilePathConstant
import com.nortalio.file.core.common.utils.file.helper.FileHelper
import com.nortalio.file.core.common.utils.remote.webdav.WebDavHelper
import java.io.File
import kotlin.jvm.internal.Ref

/**
 * webdav共享
 * @param downloadFile url完全路径
 * @param shareFiles 完整的临时文件
 * @param currentActivity activity
 */
internal suspend fun shareFileWithWebdav(
    downloadFile: String,
    currentActivity: Context,
    shareFiles: Ref.ObjectRef<File?>
) {
    val tempFilePath = FilePathConstant.APP_SERVER_FTP_TEMP_PATH
    // Clearing the shared temp folder removes the previous share's file. SMB sharing clears the
    // same folder.
    FileHelper.clearDestDir(tempFilePath)

    val tempFileName =  FileHelper.getLastPathRegexToSegment(downloadFile)
    // For a last segment of "a.txt", savePath is tempFilePath + "/a.txt".
    val savePath =  tempFilePath + File.separator + tempFileName

    // The share runs inside the callback, so the Ref gets a value only after the download reports
    // success.
    WebDavHelper.downloadFile(downloadFile, savePath, ShareWebDavDownloadCallback(currentActivity, shareFiles))
}
