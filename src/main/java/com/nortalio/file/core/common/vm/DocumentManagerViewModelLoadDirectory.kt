/*
 * Lists one FTP directory as FileDoc entries and publishes them to mFileList. It moves FtpHelper
 * into the root path taken from the URI, then fetches and sorts that listing. Each entry becomes
 * one FileDoc. A folder gets a child count by briefly entering it. A file gets a media mode and a
 * drawable chosen by its extension. Every directory change moves FtpHelper's single working
 * directory, so each folder visit returns to the saved path and the root is restored at the end.
 */
package com.nortalio.file.core.common.vm

import com.nortalio.file.core.base.ext.getDrawable
import com.nortalio.file.core.base.utils.DateUtils2
import com.nortalio.file.core.common.ext.fileNameGetExtension
import com.nortalio.file.core.common.ext.fileType
import com.nortalio.file.core.common.ext.toFileSizeString
import com.nortalio.file.core.common.utils.file.helper.FileHelper
import com.nortalio.file.core.common.utils.remote.ftp.FtpHelper
import com.nortalio.file.core.entity.FileDoc
import com.nortalio.file.core.ui.R
import kotlinx.coroutines.Dispatchers
import kotlinx.coroutines.withContext
import logging.Logger

/**
 * Returns early, posting nothing, if the root directory cannot be entered.
 */
internal suspend fun DocumentManagerViewModel.initDirectoryTask(
    remoteUri: String,
    property: FileHelper.FileProperty,
    ascending: Boolean
) {
    val ftpHelper = FtpHelper
    println("isConnect:${ftpHelper.isConnect()}")
    val remoteFileList = mutableListOf<FileDoc>()
    val ftpRoot = FileHelper.extractURLFtpPath(remoteUri)
    // Comparing with true makes a null result count as a failed switch, the same as false.
    val switchRootDirSuccess = ftpHelper.changeDirSuspend(ftpRoot) == true
    if (!switchRootDirSuccess) {
        Logger.error("ftp:切换文件夹异常～")
        return
    }
    println("ftp模式下切换目录:${ftpHelper.getCurrentPath()}")
    // A null listing becomes an empty list, so an empty list is still posted.
    val filesList = ftpHelper.getFiles(ftpRoot)?.toMutableList() ?: mutableListOf()
    val sortRemoteFTPFilesByName = FileHelper.sortRemoteFTPFilesByType(filesList, property, ascending)
    // This is the directory to return to after each folder visit. It falls back to ftpRoot when no
    // current path is reported.
    val originalPathFTP = ftpHelper.getCurrentPath() ?: ftpRoot
    sortRemoteFTPFilesByName.forEach { fd ->
        println("fileName:${fd.name}")
        // The full URL is stored as the FileDoc path. A decoded relative path is extracted from it
        // and then encoded for FTP commands. Both forms are kept on the FileDoc.
        val ftpFilePath = FileHelper.buildFtpUrlWithSpecialChars(remoteUri, fd.name)
        val toExtractPathFromFtpUrl = FileHelper.extractPathFromFtpUrl(ftpFilePath)
        val toEncodePathForFtp = FileHelper.encodePathForFtp(toExtractPathFromFtpUrl)
        val isDirectory = fd.isDirectory
        val timeInMillis = fd.timestamp.timeInMillis
        val size = fd.size
        val timeShowStr = DateUtils2.formatMillis(timeInMillis, "yyyy-MM-dd HH:mm")
        if (isDirectory) {
            val defaultFolderDrawable = getDrawable(R.mipmap.ic_document_default_file)
            // Entering the folder is how its child count is obtained, because getFiles() with no
            // argument lists the now-current directory.
            val switchSubDirSuccess = ftpHelper.changeDirSuspend(toEncodePathForFtp) == true
            if (switchSubDirSuccess) {
                println("changeDirSuspend.切换成功:$switchSubDirSuccess;${fd.name}")
                val countFilesAndFolders = ftpHelper.getFiles()?.size ?: 0
                println("countFilesAndFolders:$countFilesAndFolders")
                // This restores the working directory before the next entry is handled. A failure
                // is only logged, and the loop continues.
                val backToOriginalPathSuccess = ftpHelper.changeDirSuspend(originalPathFTP) == true
                if (!backToOriginalPathSuccess) {
                    Logger.error("ftp:切换回原目录失败")
                }
                remoteFileList.add(
                    FileDoc(
                        ftpFilePath,
                        fd.name,
                        isDirectory,
                        size,
                        size.toFileSizeString(),
                        timeInMillis,
                        timeShowStr,
                        "",
                        null,
                        darwable = defaultFolderDrawable,
                        countFilesAndFolders = countFilesAndFolders,
                        mediaMode = 0,
                        type = 3,
                        ftpDecodeRelativePath = toExtractPathFromFtpUrl,
                        ftpEncodedRelativePath = toEncodePathForFtp
                    )
                )
            } else {
                // A folder that cannot be entered is still listed, with a child count of 0.
                remoteFileList.add(
                    FileDoc(
                        ftpFilePath,
                        fd.name,
                        isDirectory,
                        size,
                        size.toFileSizeString(),
                        timeInMillis,
                        timeShowStr,
                        "",
                        null,
                        darwable = defaultFolderDrawable,
                        countFilesAndFolders = 0,
                        mediaMode = 0,
                        type = 3,
                        ftpDecodeRelativePath = toExtractPathFromFtpUrl,
                        ftpEncodedRelativePath = toEncodePathForFtp
                    )
                )
            }
        } else {
            val fileType = fd.name.fileType()
            // File type 4 gives mediaMode 1 and 5 gives 2. Any other type gives 0.
            val fileSubType = when (fileType) {
                4 -> {
                    1
                }

                5 -> {
                    2
                }

                else -> {
                    0
                }
            }
            // A name with no extension uses an empty string for the drawable lookup.
            val ext = fd.name.fileNameGetExtension() ?: ""
            val drawable = getFileDrawable(ext)
            remoteFileList.add(
                FileDoc(
                    ftpFilePath,
                    fd.name,
                    isDirectory,
                    size,
                    size.toFileSizeString(),
                    timeInMillis,
                    timeShowStr,
                    "",
                    null,
                    darwable = drawable,
                    countFilesAndFolders = 0,
                    mediaMode = fileSubType,
                    type = 3,
                    ftpDecodeRelativePath = toExtractPathFromFtpUrl,
                    ftpEncodedRelativePath = toEncodePathForFtp
                )
            )
        }
    }
    // Returns the working directory to ftpRoot. Only success is printed; a failure is not logged.
    val backToOriginalPathSuccess = ftpHelper.changeDirSuspend(ftpRoot) == true
    if (backToOriginalPathSuccess) println("切换回主目录成功")
    // The complete list is posted once, after every entry is built, so observers never receive a
    // partial listing.
    withContext(Dispatchers.Main) {
        mFileList.postValue(remoteFileList)
    }
}
