/*
 * Lists one remote directory over the shared FTPClientHelper.ftpClient and turns each entry into
 * an FTPModel for the UI. It works only when the client is already connected; otherwise it returns
 * without calling the callback at all. For every regular file, an empty local placeholder is
 * created under APP_SERVER_FTP_TEMP_PATH, and names whose path would resolve outside that folder
 * are skipped. On success the callback gets true and the list. On any exception it gets false and
 * null, and no partial list is delivered.
 */
package com.nortalio.file.core.common.utils.ftp

import com.nortalio.file.core.base.ext.getDrawable
import com.nortalio.file.core.base.ext.getFileExtension
import com.nortalio.file.core.base.ext.isImage
import com.nortalio.file.core.base.ext.isText
import com.nortalio.file.core.base.ext.isVideo
import com.nortalio.file.core.base.utils.DateUtils2
import com.nortalio.file.core.base.utils.FileUtils
import com.nortalio.file.core.common.constant.FilePathConstant
import com.nortalio.file.core.common.ext.toFileSizeString
import com.nortalio.file.core.common.ext.getFileDrawable
import com.nortalio.file.core.entity.image.FTPModel
import com.nortalio.file.core.ui.R
import java.io.File

/**
 * Canonical paths resolve ".." and symlinks, so a name such as "../x" resolves to the parent and
 * gives false. A name that resolves to the folder itself, such as ".", also gives false because of
 * the inequality check.
 */
private fun isInsideFolder(base: String, path: String): Boolean {
    val baseDir = File(base).canonicalFile
    val target = File(path).canonicalFile
    return target != baseDir && target.toPath().startsWith(baseDir.toPath())
}

internal suspend fun listFiles(
    remotePath: String,
    callback: (Boolean, List<FTPModel>?) -> Unit,
    password: String?,
    account: String,
    host: String,
    port: String
) {
    try {
        if (FTPClientHelper.ftpClient.isConnected) {
            // Uses the same per-byte ISO-8859-1 re-encoding as the download, so non-ASCII
            // directory names are sent with their original bytes.
            val remotePathUTF8 = String(remotePath.toByteArray(), charset("iso-8859-1"))
            FTPClientHelper.ftpClient.changeWorkingDirectory(remotePathUTF8)
            val fileList: MutableList<FTPModel> = ArrayList()
            val files = FTPClientHelper.ftpClient.listFiles(remotePathUTF8)
            for (file in files) {
                val ftpPath: String
                val fileName: String = file.name
                val filePath: String = FilePathConstant.APP_SERVER_FTP_TEMP_PATH + File.separator.toString() + fileName
                // Directories skip the containment check and get no placeholder, but they are
                // still listed with a filePath under the temp folder.
                if (!file.isDirectory) {
                    if (!isInsideFolder(FilePathConstant.APP_SERVER_FTP_TEMP_PATH, filePath)) {
                        continue
                    }
                    FileUtils.createFileIfNotExist(filePath)
                }
                // Only the date part of the server's timestamp is kept, as yyyy-MM-dd.
                val time = file.timestamp.timeInMillis
                val date = DateUtils2.formatTimestamp(
                    time,
                    "yyyy-MM-dd"
                )

                // When a password is given, the account and password are embedded in the URL. The
                // URL path holds only the file name, not remotePath.
                ftpPath = if (password != null) {
                    "ftp://$account:$password@$host:$port/$fileName"
                } else {
                    "ftp://$host:$port/$fileName"
                }
                if (file.isFile) {
                    val fileExtension = fileName.getFileExtension()
                    val fileNameWithoutExtension =
                        fileName.removeSuffix(".$fileExtension")
                    val drawable = getFileDrawable(
                        if (!fileExtension.isNullOrBlank()) fileExtension else ""
                    )
                    val mediaSize = file.size.toFileSizeString()
                    // With a null extension, Kotlin's string template makes this ".null", which
                    // then falls through to type 0.
                    val fileExtensionWithDot = ".$fileExtension"
                    // Type codes are 1 for image, 2 for video, 3 for text and 0 for anything else.
                    // The checks run in that order, so the first match wins.
                    val type = if (fileExtensionWithDot.isImage()) {
                        1
                    } else if (fileExtensionWithDot.isVideo()) {
                        2
                    } else if (fileExtensionWithDot.isText()) {
                        3
                    } else {
                        0
                    }
                    val model = FTPModel().apply {
                        this.ftpPath = ftpPath
                        server = host
                        this.port = port
                        this.username = account
                        this.password = password
                        this.parentPath = remotePath
                        this.filePath = filePath
                        size = file.size
                        mimeType = type
                        this.fileName = fileName
                        memorySize = mediaSize
                        isDir = false
                        lastModified = date
                        countFilesAndFolders = 0
                        darwable = drawable
                        protocolMode = 0
                    }
                    fileList.add(model)
                } else {
                    // Directories all get the same default icon, mimeType 0 and no size.
                    val drawable =  getDrawable(R.mipmap.ic_document_default_file)
                    val model = FTPModel().apply {
                        this.ftpPath = ftpPath
                        server = host
                        this.port = port
                        this.username = account
                        this.password = password
                        this.parentPath = remotePath
                        this.filePath = filePath
                        mimeType = 0
                        this.fileName = fileName
                        isDir = true
                        lastModified = date
                        countFilesAndFolders = 0
                        darwable = drawable
                        protocolMode = 0
                    }
                    fileList.add(model)
                }
            }
            callback(true, fileList)
        }
    } catch (e: Exception) {
        e.printStackTrace()
        callback(false, null)
    }
}
