/*
 * Renames a file or folder on the IO coroutine scope once a new name is entered, then reports
 * success on the UI thread. It takes one of two paths. When Android/data access is authorized it
 * renames through SAF documents and records the name that SAF reports. Otherwise it renames
 * directly to a name made unique within the parent folder. Database records for browsing or
 * collection are updated only after a successful rename.
 */
package com.nortalio.file.core.common.popup.manager

import com.nortalio.file.core.common.utils.coroutine.AppCoroutineScope
import com.nortalio.file.core.common.utils.database.RoomHelper
import com.nortalio.file.core.common.utils.file.helper.FileHelper
import com.nortalio.file.core.common.utils.saf.SAFUtils
import com.nortalio.file.core.common.v.app.AppConfig
import com.nortalio.file.core.common.utils.FileUtils2
import kotlinx.coroutines.launch
import unnamed.runOnUI

class ReNameCallback(private val filePath: String, private val isDir: Boolean, private val onOperateCallback: (isState: Boolean) -> Unit) :
    (String) -> Unit {
    override fun invoke(name: String) {
        AppCoroutineScope.io.launch {
            var newNameResult: String? = null
            // 已授权Android/data时通过SAF重命名，否则直接重命名文件
            if (AppConfig.isAuthorizeAndroidData()) {
                val documentFileUri = SAFUtils.pathToUri(filePath)
                val renameDocumentFile =
                    if (SAFUtils.getFileType(documentFileUri) == 1) SAFUtils.uriToDocumentFile(documentFileUri)
                    else SAFUtils.uriToDocumentFileDir(documentFileUri)
                if (renameDocumentFile != null) {
                    // newNameResult is whatever the callback has set when this returns. Records are
                    // updated only when the rename succeeded and a new name was reported.
                    val isRenamed =
                        SAFUtils.renameDocumentFile(renameDocumentFile, name) {
                            newNameResult = it
                        }
                    if (isRenamed && !newNameResult.isNullOrEmpty()) {
                        RoomHelper.updateLocalBrowserOrCollectList(
                            0, filePath, newNameResult.orEmpty(), ""
                        )
                    }
                    runOnUI { onOperateCallback(isRenamed) }
                } else runOnUI { onOperateCallback(false) }
            } else {
                // The parent folder is the text before the last "/", e.g. "/sdcard/a/b.txt" gives
                // "/sdcard/a"; the generated name can differ from the typed one to avoid a clash
                // there.
                val newName = if (isDir) {
                    FileHelper.generateUniqueFolderName(
                        filePath.substringBeforeLast("/"), name
                    )
                } else {
                    FileHelper.generateUniqueFileName(
                        filePath.substringBeforeLast("/"), name
                    )
                }
                val result = FileUtils2.rename(filePath, newName)
                if (result) {
                    // The stored record uses the generated unique name, not the raw input, so it
                    // matches what is on disk.
                    RoomHelper.updateLocalBrowserOrCollectList(
                        0, filePath, newName, ""
                    )
                }
                runOnUI { onOperateCallback(result) }
            }
        }
    }
}
