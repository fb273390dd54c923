/*
 * Renames a local file or folder, either through SAF when AppConfig reports that authorization or
 * by direct file access otherwise. Each path records the final name in the database only on
 * success, then posts a RenameDocumentCallback, RenameFailedCallback or RenameResultCallback
 * through runOnUI. newName is a shared Ref that holds the name used for the update. On the SAF
 * path RenameNameCapture fills it, and on the direct path a name generator does.
 */
package com.nortalio.file.core.common.helper

import com.nortalio.file.core.common.utils.database.RoomHelper
import com.nortalio.file.core.common.utils.file.helper.FileHelper
import com.nortalio.file.core.common.utils.saf.SAFUtils
import com.nortalio.file.core.common.v.app.AppConfig

import kotlin.jvm.internal.Ref

import unnamed.runOnUI

import com.nortalio.file.core.common.utils.FileUtils2

class RenameLocalFileTask(
    private val decodeFilePath: String,
    private val name: String,
    private val filePath: String?,
    private val newName: Ref.ObjectRef<String>,
    private val isDir: Boolean,
    private val onCallback: (Boolean, Int, Int, String) -> Unit,
    private val currentFileManagerMode: Int,
) {
    fun execute() {
        if (AppConfig.isAuthorizeAndroidData()) {
            val uri = SAFUtils.pathToUri(decodeFilePath)
            // file type 1 is a plain file, anything else is treated as a directory
            val documentFile =
                if (SAFUtils.getFileType(uri) == 1) {
                    SAFUtils.uriToDocumentFile(uri)
                } else {
                    SAFUtils.uriToDocumentFileDir(uri)
                }
            // A path that resolves to no DocumentFile is reported as failure without any rename
            // attempt.
            if (documentFile != null) {
                // RenameNameCapture lets renameDocumentFile write a name into newName, and the
                // database update below reads that value.
                val renameDocumentFile =
                    SAFUtils.renameDocumentFile(documentFile, name, RenameNameCapture(newName))
                if (renameDocumentFile) {
                    RoomHelper.updateLocalBrowserOrCollectList(
                        0,
                        filePath ?: "",
                        newName.element,
                        "",
                    )
                }
                // The SAF path reports its result with an empty message, while the direct path
                // sends a text.
                runOnUI(RenameDocumentCallback(onCallback, renameDocumentFile, currentFileManagerMode))
            } else {
                runOnUI(RenameFailedCallback(onCallback, currentFileManagerMode))
            }
        } else {
            // Parent directory of the decoded path: "/sdcard/docs/a.txt" gives "/sdcard/docs", and
            // a path without a slash is returned whole.
            val rootPath = decodeFilePath?.substringBeforeLast("/") ?: ""
            if (isDir) {
                // The name passed to the rename comes from a generator given rootPath and the
                // requested name, so it may differ from name.
                newName.element = FileHelper.generateUniqueFolderName(rootPath, name)
            } else {
                newName.element = FileHelper.generateUniqueFileName(rootPath, name)
            }
            val renameFile = FileUtils2.rename(filePath ?: "", newName.element)
            val resultMsg =
                if (renameFile) {
                    if (isDir) {
                        "folder \u91cd\u547d\u540d\u6210\u529f"
                    } else {
                        "file \u91cd\u547d\u540d\u6210\u529f"
                    }
                } else {
                    "\u91cd\u547d\u540d\u5931\u8d25"
                }
            if (renameFile) {
                RoomHelper.updateLocalBrowserOrCollectList(
                    0,
                    filePath ?: "",
                    newName.element,
                    "",
                )
            }
            runOnUI(RenameResultCallback(onCallback, renameFile, currentFileManagerMode, resultMsg))
        }
    }
}
