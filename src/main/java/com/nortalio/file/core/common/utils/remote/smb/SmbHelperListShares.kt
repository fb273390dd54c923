/*
 * Lists the entries of an SMB folder and reports them as FileDoc items through a callback. Each
 * child except the IPC$ share becomes a FileDoc with its SMB url, icon, formatted size and time,
 * media mode and, for folders, a child count. The callback runs once: true with the full list on
 * success, or false with an empty list on any exception, dropping entries already collected.
 */
package com.nortalio.file.core.common.utils.remote.smb

import android.graphics.drawable.Drawable

import com.nortalio.file.core.base.ext.getDrawable
import com.nortalio.file.core.base.utils.DateUtils2
import com.nortalio.file.core.common.ext.fileNameGetExtension
import com.nortalio.file.core.common.ext.fileType
import com.nortalio.file.core.common.ext.getFileDrawable
import com.nortalio.file.core.common.ext.toFileSizeString
import com.nortalio.file.core.common.utils.file.helper.FileHelper
import com.nortalio.file.core.entity.FileDoc
import com.nortalio.file.core.ui.R

import java.io.IOException
import jcifs.smb.SmbFile

import jcifs.smb.SmbException

internal suspend fun listShares(
    folderUrl: String,
    onShareCallBack: (
        Boolean,
        MutableList<FileDoc?>,
        String,
    ) -> Unit,
) {
    val sharedFiles: MutableList<FileDoc?> = mutableListOf()
    try {
        try {
            // listFiles() may return null, in which case the map is skipped and the callback still
            // reports success with an empty list.
            SmbFile(folderUrl, SmbHelper.baseContext).listFiles()?.map {
                val name = it.name.lowercase()
                // skip the IPC$ administrative share
                if (!name.contains("ipc$")) {
                    // jcifs folder names end with a slash, so it is stripped for display, while
                    // the url below is still built from the raw name.
                    val fileName = if (it.isDirectory) it.name.removeSuffix("/") else it.name
                    val smbUrl = FileHelper.buildSmbUrlWithSpecialChars(folderUrl, it.name.toString())
                    println("smb.smbUrl:$smbUrl;$folderUrl;$" + it.name)
                    val isDir = it.isDirectory
                    // fileType codes 4 and 5 map to media modes 1 and 2; anything else, or a null
                    // name, becomes 0.
                    val type = when (fileName?.fileType() ?: 0) {
                        4 -> 1
                        5 -> 2
                        else -> 0
                    }
                    var timeStr: String = ""
                    var fileImgDrawable: Drawable? = null
                    if (isDir) {
                        fileImgDrawable = getDrawable(R.mipmap.ic_document_default_file)
                    } else {
                        val extension = fileName?.fileNameGetExtension() ?: ""
                        fileImgDrawable = getFileDrawable(extension)
                    }
                    val fileLength = it.length()
                    val fileSizeStr = fileLength.toFileSizeString()
                    val localLastModified = it.lastModified
                    // A lastModified of 0 leaves timeStr empty instead of formatting the epoch.
                    if (localLastModified != 0L) timeStr = DateUtils2.formatMillis(localLastModified, "yyyy-MM-dd HH:mm")
                    // Counting a folder's children costs one more network listing per entry; an
                    // SmbException there falls back to 0 instead of failing the whole listing.
                    val smbSubFileSize = if (isDir) try {
                        it.listFiles()?.size ?: 0
                    } catch (e: SmbException) {
                        e.printStackTrace()
                        0
                    }
                    else 0
                    sharedFiles.add(
                        FileDoc(
                            path = smbUrl,
                            name = fileName,
                            isDir = isDir,
                            size = fileLength,
                            memorySize = fileSizeStr,
                            lastModified = localLastModified,
                            time = timeStr,
                            mimeType = "",
                            uri = null,
                            darwable = fileImgDrawable,
                            countFilesAndFolders = smbSubFileSize,
                            mediaMode = type,
                            type = 5,
                        )
                    )
                }
            }
            onShareCallBack(
                true,
                sharedFiles,
                "成功获取共享文件列表"
            )
        } catch (e: IOException) {
            // The inner catch handles IOException and the outer one every other exception; both
            // report false with a fresh empty list.
            onShareCallBack(
                false,
                mutableListOf<FileDoc?>(),
                "Failed to create SmbFile:$e"
            )
            e.printStackTrace()
        }
    } catch (e: Exception) {
        onShareCallBack(
            false,
            mutableListOf<FileDoc?>(),
            "Failed to create SmbFile:$e"
        )
        e.printStackTrace()
    }
}
