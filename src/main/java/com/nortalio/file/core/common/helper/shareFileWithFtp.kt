/*
 * Downloads a remote file over FTP into a local temp file, then either shares the downloaded copy
 * or shows an error toast; the shared file is handed back to the caller through the Ref holder.
 */
package com.nortalio.file.core.common.helper

import android.content.Context
import com.nortalio.file.core.base.utils.ShareUtils
import com.nortalio.file.core.common.utils.remote.ftp.FtpHelper
import java.io.File
import java.io.FileOutputStream
import kotlin.jvm.internal.Ref

/**
 * ftp共享
 * @param downloadFile url路径
 * @param tempFile 临时的文件
 * @param tempFilePath 临时缓存的路径
 * @param shareFiles 完整的临时文件
 * @param currentActivity activity
 */
internal suspend fun shareFileWithFtp(
    downloadFile: String,
    tempFilePath: String,
    tempFile: File,
    shareFiles: Ref.ObjectRef<File?>,
    currentActivity: Context
) {
    FtpHelper.downloadFile(downloadFile, tempFilePath, FileOutputStream(tempFile), 3) { res, tempPath, desc ->
        if (res) {
            // Built from the callback's path rather than tempFile; on failure shareFiles keeps its
            // previous value.
            shareFiles.element = File(tempPath)
            ShareUtils.getInstance().shareFile(currentActivity, shareFiles.element)
        } else {
            ToastHelper.errorToast(currentActivity, "未知原因")
        }
    }
}
