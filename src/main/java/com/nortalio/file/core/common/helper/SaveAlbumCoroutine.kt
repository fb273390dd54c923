/*
 * Saves one file (path) or a batch (selectPath) into the device gallery, choosing the route by
 * currentFileManagerMode. Local modes 0, 1 and 2 hand paths to DocumentHelper, using
 * saveDocumentFileToAlbum for paths under ANDROID_DATA_PATH when Android data access is authorized
 * and saveLocalMediaToGallery otherwise. Remote modes first clear APP_SERVER_FTP_TEMP_PATH and
 * then download into it. A single remote file is then inserted with saveLocalMediaToGallery, while
 * remote batches are handed to callback objects. Every branch reports through onSuccess, with a
 * success flag, a number and an empty path string.
 */
package com.nortalio.file.core.common.helper

import android.content.Context
import com.nortalio.file.core.base.ext.saveLocalMediaToGallery
import com.nortalio.file.core.common.constant.FilePathConstant
import com.nortalio.file.core.common.ext.ANDROID_DATA_PATH
import com.nortalio.file.core.common.ext.fileType
import com.nortalio.file.core.common.utils.coroutine.AppCoroutineScope
import com.nortalio.file.core.common.utils.file.helper.FileHelper
import com.nortalio.file.core.common.utils.remote.ftp.FtpHelper
import com.nortalio.file.core.common.utils.remote.smb.SmbHelper
import com.nortalio.file.core.common.utils.remote.webdav.WebDavHelper
import com.nortalio.file.core.common.v.app.AppConfig
import java.io.File
import java.io.FileOutputStream
import kotlinx.coroutines.Dispatchers
import kotlinx.coroutines.launch
import kotlinx.coroutines.withContext
import kotlin.jvm.internal.Ref
import unnamed.runOnUI

suspend fun saveAlbumCoroutine(
    isSingle: Boolean,
    path: String?,
    currentFileManagerMode: Int,
    selectPath: List<String>?,
    onSuccess: ((isSuccess: Boolean, totalFiles: Int, path: String) -> Unit)?,
    context: Context,
) {
    // isSingle decides which input is used: the single branch reads only path and the batch branch
    // reads only selectPath.
    if (isSingle) {
        // Only an empty path stops here; a null path still goes on to the mode checks
        if (path?.isEmpty() == true) {
            // In single local saves the middle argument is the file count, here 1.
            runOnUI { onSuccess?.invoke(false, 1, "") }
            return
        }

        // 3: FTP, 4: WebDAV, 5: SMB; 0, 1 and 2 work on local paths
        when (currentFileManagerMode) {
            0, 1, 2 -> {
                // Inside the authorized branch only, the start of the path picks the route.
                // Without authorization every non-empty path uses the plain media route.
                if (AppConfig.isAuthorizeAndroidData()) {
                    // A null path that got past the empty-path check fails here with count 1.
                    if (path == null) {
                        runOnUI { onSuccess?.invoke(false, 1, "") }
                        return
                    }
                    if (path.startsWith(ANDROID_DATA_PATH)) {
                        DocumentHelper.saveDocumentFileToAlbum(path) { isSuccess ->
                            onSuccess?.invoke(isSuccess, 1, "")
                        }
                        return
                    } else {
                        DocumentHelper.saveLocalMediaToGallery(path) { isSuccess ->
                            onSuccess?.invoke(isSuccess, 1, "")
                        }
                        return
                    }
                } else {
                    // Here null and empty paths both fail the same way.
                    if (!path.isNullOrEmpty()) {
                        DocumentHelper.saveLocalMediaToGallery(path) { isSuccess ->
                            onSuccess?.invoke(isSuccess, 1, "")
                        }
                        return
                    } else {
                        runOnUI { onSuccess?.invoke(false, 1, "") }
                        return
                    }
                }
            }

            5 -> {
                // The temp directory is shared by all remote modes, so it is emptied before this
                // download lands in it.
                FileHelper.clearDestDir(FilePathConstant.APP_SERVER_FTP_TEMP_PATH)
                // A null path is passed on as an empty string, both for naming and for the
                // download.
                val fileName = FileHelper.getLastPathSegment(path ?: "")
                val localPath = "${FilePathConstant.APP_SERVER_FTP_TEMP_PATH}${File.separator}$fileName"
                val localFile = File(localPath)
                SmbHelper.downloadSingleFile(
                    path ?: "",
                    localPath
                ) { _, tempFilePath, _ ->
                    AppCoroutineScope.io.launch {
                        // The gallery save runs in a coroutine launched from the download
                        // callback, whose middle argument is the local temp file path.
                        val file = File(tempFilePath)
                        val name = file.name
                        val type = name.fileType()
                        // The third argument is true only when fileType() of the file name returns
                        // 4.
                        val uri = saveLocalMediaToGallery(context, file, type == 4)
                        // The temp directory is cleared whether or not the insert produced a uri.
                        FileHelper.clearDestDir(FilePathConstant.APP_SERVER_FTP_TEMP_PATH)
                        withContext(Dispatchers.Main) {
                            // Success means the gallery returned a non-null uri. The middle
                            // argument is the mode number, 5, not a file count.
                            onSuccess?.invoke(uri != null, currentFileManagerMode, "")
                        }
                    }
                }
            }

            3 -> {
                FileHelper.clearDestDir(FilePathConstant.APP_SERVER_FTP_TEMP_PATH)
                // The same last segment names the local temp file and, after encodePathForFtp, the
                // remote file to fetch.
                val lastPathRegexToSegment = FileHelper.getLastPathRegexToSegment(path ?: "")
                val ftpPath = FileHelper.encodePathForFtp(lastPathRegexToSegment ?: "")
                val localPath = "${FilePathConstant.APP_SERVER_FTP_TEMP_PATH}${File.separator}$lastPathRegexToSegment"
                val localFile = File(localPath)
                // The output stream on the local file is opened before the download and given to
                // FtpHelper together with localPath.
                val from = FileOutputStream(localFile)
                FtpHelper.downloadFile(
                    ftpPath,
                    localPath,
                    from
                ) { _, tempFilePath, _ ->
                    AppCoroutineScope.io.launch {
                        val file = File(tempFilePath)
                        val name = file.name
                        val type = name.fileType()
                        val uri = saveLocalMediaToGallery(context, file, type == 4)
                        FileHelper.clearDestDir(FilePathConstant.APP_SERVER_FTP_TEMP_PATH)
                        withContext(Dispatchers.Main) {
                            // Reports mode 3 as the middle argument, like the SMB branch.
                            onSuccess?.invoke(uri != null, currentFileManagerMode, "")
                        }
                    }
                }
            }

            4 -> {
                FileHelper.clearDestDir(FilePathConstant.APP_SERVER_FTP_TEMP_PATH)
                // Only the last segment names the temp file. WebDAV downloads from the full path.
                val fileName = FileHelper.getLastPathSegment(path ?: "")
                val localPath = "${FilePathConstant.APP_SERVER_FTP_TEMP_PATH}${File.separator}$fileName"
                val localFile = File(localPath)
                WebDavHelper.downloadFile(path ?: "", localPath) { _, tempFilePath, _ ->
                    AppCoroutineScope.io.launch {
                        val file = File(tempFilePath)
                        val name = file.name
                        val type = name.fileType()
                        val uri = saveLocalMediaToGallery(context, file, type == 4)
                        FileHelper.clearDestDir(FilePathConstant.APP_SERVER_FTP_TEMP_PATH)
                        withContext(Dispatchers.Main) {
                            onSuccess?.invoke(uri != null, currentFileManagerMode, "")
                        }
                    }
                }
            }
        }
    } else {
        // A null selectPath gives a total of 0.
        val totalFiles = selectPath?.size ?: 0
        var count = 0
        when (currentFileManagerMode) {
            0, 1, 2 -> {
                if (AppConfig.isAuthorizeAndroidData()) {
                    // Only the first selected path decides the route for the whole batch. If it
                    // lies under ANDROID_DATA_PATH, every entry goes through
                    // saveDocumentFileToAlbum, even entries outside that directory.
                    if ((selectPath?.firstOrNull() ?: "").startsWith(ANDROID_DATA_PATH)) {
                        selectPath?.forEach {
                            DocumentHelper.saveDocumentFileToAlbum(it) {
                                // count rises once per callback, whatever success flag the
                                // callback receives.
                                count++
                            }
                        }
                    } else {
                        val fileSet = selectPath?.map { File(it) }
                        fileSet?.forEach {
                            DocumentHelper.saveLocalMediaToGallery(it.path) {
                                count++
                            }
                        }
                    }
                    runOnUI {
                        // Success is count == totalFiles, and count is passed as the middle
                        // argument. With a null selectPath both are 0, so the flag is true with
                        // count 0.
                        onSuccess?.invoke(count == totalFiles, count, "")
                    }
                    return
                }
                // Without authorization every path takes the plain media route, wherever it lies.
                val fileSet = selectPath?.map { File(it) }
                fileSet?.forEach {
                    DocumentHelper.saveLocalMediaToGallery(it.path) {
                        count++
                    }
                }
                runOnUI {
                    onSuccess?.invoke(count == totalFiles, count, "")
                }
                return
            }

            5 -> {
                FileHelper.clearDestDir(FilePathConstant.APP_SERVER_FTP_TEMP_PATH)
                // The whole list and the temp directory go to downloadSingleFiles. Reporting is
                // left to SaveSmbTempFilesToAlbumCallback, which gets a no-op lambda when
                // onSuccess is null.
                SmbHelper.downloadSingleFiles(
                    selectPath ?: emptyList(),
                    FilePathConstant.APP_SERVER_FTP_TEMP_PATH,
                    SaveSmbTempFilesToAlbumCallback(context, onSuccess ?: { _, _, _ -> }, currentFileManagerMode)
                )
            }

            3 -> {
                val totalFtpFiles = selectPath?.size
                var ftpCount = 0
                FileHelper.clearDestDir(FilePathConstant.APP_SERVER_FTP_TEMP_PATH)
                // SaveAlbumScanAction receives an IntRef starting at 0 and the list size, which is
                // null when selectPath is null.
                FtpHelper.downloadFiles(
                    selectPath ?: emptyList(),
                    FilePathConstant.APP_SERVER_FTP_TEMP_PATH,
                    onBatchDownloadCallBack = SaveAlbumScanAction(
                        context,
                        Ref.IntRef().apply { element = ftpCount },
                        totalFtpFiles,
                        onSuccess ?: { _, _, _ -> }
                    )
                )
            }

            4 -> {
                FileHelper.clearDestDir(FilePathConstant.APP_SERVER_FTP_TEMP_PATH)
                // WebDAV batches follow the SMB pattern, with their own album callback.
                WebDavHelper.downloadFiles(
                    selectPath ?: emptyList(),
                    FilePathConstant.APP_SERVER_FTP_TEMP_PATH,
                    SaveWebDavTempFilesToAlbumCallback(context, onSuccess ?: { _, _, _ -> }, currentFileManagerMode)
                )
            }
        }
    }
}
