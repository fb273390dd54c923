/*
 * Moves one SMB file or folder into a destination folder under a name not in fileNameSets,
 * reporting failures to the callback on the main dispatcher. A missing source or an existing
 * target is rejected, folders go to SmbHelper.moveDirectory, and files are renamed within one
 * share or copied then deleted across shares.
 */
package com.nortalio.file.core.common.utils.remote.smb

import com.nortalio.file.core.common.utils.file.helper.FileHelper
import jcifs.smb.SmbFile
import kotlinx.coroutines.Dispatchers
import kotlinx.coroutines.withContext

internal suspend fun singleMoveFileOrFolder(
    sourceUrl: String,
    fileNameSets: Set<String>,
    destUrl: String,
    isShared: Boolean,
    onMoveCallback: (Boolean, String) -> Unit
) {
    try {
        val sourceFile = SmbFile(sourceUrl, SmbHelper.baseContext)
        val isDirectory = sourceFile.isDirectory

        // Folder names end in a slash, which is stripped for the unique-name lookup and added back
        // for the target URL.
        val originName = if (isDirectory) sourceFile.name.removeSuffix("/") else sourceFile.name

        val destNameResult = if (isDirectory) {
            FileHelper.generateUniqueFolderName(originName, fileNameSets)
        } else {
            FileHelper.generateUniqueFileName(originName, fileNameSets)
        }
        val targetName = if (isDirectory) "$destNameResult/" else destNameResult
        val destFile = SmbFile("$destUrl$targetName", SmbHelper.baseContext)
        when {
            !sourceFile.exists() -> {
                withContext(Dispatchers.Main) {
                    onMoveCallback(false, "源文件/文件夹不存在")
                }
            }

            destFile.exists() -> {
                withContext(Dispatchers.Main) {
                    onMoveCallback(false, "目标文件/文件夹已存在或移动失败")
                }
            }

            sourceFile.isDirectory -> SmbHelper.moveDirectory(
                sourceFile,
                destFile,
                isShared
            )

            else -> {
                // Different shares: the file is copied by streaming its content
                val unSharePathSourceEqualDestHandle = {
                    sourceFile.inputStream.use { input ->
                        destFile.outputStream.use { output ->
                            val buffer = ByteArray(4096)
                            var bytesRead: Int
                            // Copies in 4096-byte chunks until read returns -1, writing only the
                            // bytesRead bytes filled in each chunk.
                            while (input.read(buffer).also { bytesRead = it } != -1) {
                                output.write(buffer, 0, bytesRead)
                            }
                        }
                    }
                }

                if (isShared) {
                    // On the same share the file is renamed on the server, and true allows an
                    // existing target to be replaced.
                    sourceFile.renameTo(destFile, true)
                } else {
                    unSharePathSourceEqualDestHandle()
                    // 跨共享时先复制再删除源文件，与文件夹的移动一致
                    sourceFile.delete()
                }
            }
        }
    } catch (e: Exception) {
        // If the cross-share copy throws, delete is never reached, so the source is left in place.
        withContext(Dispatchers.Main) {
            onMoveCallback(false, "文件/文件夹移动失败: ${e.message}")
        }
        e.printStackTrace()
    }
}
