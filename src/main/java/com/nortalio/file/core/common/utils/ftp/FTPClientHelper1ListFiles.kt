/*
 * Lists one remote directory through the shared FTPClientHelper1 client and hands the entries to
 * the callback as FTPModel objects. Nothing here connects or logs in. It changes into the path,
 * lists it, and skips non-directory entries whose names are not plain. Each remaining entry
 * becomes a model with a local temp path, a formatted date and an ftp URL. Files get size, type
 * and icon fields, and all other entries are modelled as directories.
 */
package com.nortalio.file.core.common.utils.ftp

import com.nortalio.file.core.base.ext.getFileExtension
import com.nortalio.file.core.base.ext.isImage
import com.nortalio.file.core.base.ext.isVideo
import com.nortalio.file.core.base.ext.getDrawable
import com.nortalio.file.core.base.utils.DateUtils2
import com.nortalio.file.core.base.utils.FileUtils
import com.nortalio.file.core.common.constant.FilePathConstant
import com.nortalio.file.core.common.ext.getFileDrawable
import com.nortalio.file.core.common.ext.toFileSizeString
import com.nortalio.file.core.entity.image.FTPModel
import com.nortalio.file.core.ui.R
import java.io.File
import java.nio.charset.Charset

suspend fun listFiles(
    host: String,
    port: String,
    account: String,
    password: String?,
    remotePath: String,
    callback: (Boolean, List<FTPModel>) -> Unit
) {
    // The UTF-8 bytes of the path are re-read as ISO-8859-1, one char per byte, and the same
    // string is used for both the directory change and the listing.
    val omRemotePath = String(remotePath.toByteArray(Charsets.UTF_8), Charset.forName("iso-8859-1"))
    val ftpClient = FTPClientHelper1.ftpClient

    // The outcome is only printed, and listFiles still runs on omRemotePath if the change fails.
    val setWorkingDir = ftpClient.changeWorkingDirectory(omRemotePath)
    val path = ftpClient.printWorkingDirectory()
    println("当前工作目录：${path};切换目录:${setWorkingDir}")
    val ftpModels = mutableListOf<FTPModel>()
    val files = ftpClient.listFiles(omRemotePath)
    files.forEach { file ->
        val fileName = file.name
        // Directories pass whatever their name, while other entries need a plain name as checked
        // by isPlainFileName.
        if (!file.isDirectory && !isPlainFileName(fileName)) {
            return@forEach
        }
        var ftpModel: FTPModel
        var filePath = FilePathConstant.APP_SERVER_FTP_TEMP_PATH + File.separator + fileName
        if (!file.isDirectory) {
            // Only non-directories get an empty local placeholder file, though filePath is set for
            // both.
            FileUtils.createFileIfNotExist(filePath)
        }
        val lastModifiedTime = DateUtils2.formatTimestamp(file.timestamp.timeInMillis, "yyyy-MM-dd")
        var ftpPath = ""
        // A non-null password is embedded in the URL as account:password@; otherwise the URL
        // carries neither.
        if (password != null) {
            ftpPath = "ftp://$account:$password@$host:$port/$fileName"
        } else {
            ftpPath = "ftp://$host:$port/$fileName"
        }

        // Entries that are neither file nor directory, such as links, fall to the else branch and
        // are stored with isDir true.
        if (file.isFile) {
            val ext = fileName.getFileExtension()
            fileName.removeSuffix(".$ext")
            val fileTypeWithoutDot = if (ext.isNullOrBlank()) "" else ext!!
            val drawable = getFileDrawable(fileTypeWithoutDot)
            val memorySize = file.size
            val fileSuffix = ".$ext"
            fileSuffix.isImage()
            // 1: 图片, 2: 视频, 0: 其他
            val fileMimeType = if (fileSuffix.isImage()) 1 else if (fileSuffix.isVideo()) 2 else 0
            ftpModel = FTPModel().apply {
                this.ftpPath = ftpPath
                server = host
                this.port = port
                username = account
                this.password = password
                parentPath = remotePath
                this.filePath = filePath
                size = file.size
                mimeType = fileMimeType
                this.fileName = fileName
                this.memorySize = memorySize.toFileSizeString()
                isDir = false
                lastModified = lastModifiedTime
                countFilesAndFolders = 0
                darwable = drawable
            }
            file.size
        } else {
            ftpPath = "ftp://$host:$port/$fileName"
            val drawable = getDrawable(R.mipmap.ic_document_default_file)
            ftpModel = FTPModel().apply {
                this.server = host
                this.port = port
                username = account
                this.password = password
                this.parentPath = remotePath
                this.filePath = filePath
                mimeType = 0
                this.fileName = fileName
                isDir = true
                lastModified = lastModifiedTime
                countFilesAndFolders = 0
                this.darwable = drawable
            }
        }
        ftpModels.add(ftpModel)
    }
    // Once the loop ends, the callback is called with true; an exception from the client
    // propagates instead, and the callback is not called.
    callback(true, ftpModels)
}

/**
 * Rejects null, empty, "." and "..", names holding either slash, and any name File would alter, so
 * "a.txt" passes and "dir/a.txt" fails.
 */
private fun isPlainFileName(name: String?): Boolean {
    if (name.isNullOrEmpty() || name == "." || name == "..") return false
    if (name.contains('/') || name.contains('\\')) return false
    return File(name).name == name
}
