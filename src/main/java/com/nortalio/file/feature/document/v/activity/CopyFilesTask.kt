/*
 * Copies each given file into the activity's current folder under a unique name on the IO
 * dispatcher. It then shows a toast, leaves multi-select mode and reloads the listing on the UI
 * thread.
 */
package com.nortalio.file.feature.document.v.activity

import com.hjq.toast.Toaster
import com.nortalio.file.core.base.ext.generateUniqueFileName
import com.nortalio.file.core.common.utils.FileUtils2
import java.io.File
import kotlinx.coroutines.Dispatchers
import kotlinx.coroutines.withContext

// 复制文件
class CopyFilesTask(
    private val fileList: List<File>,
    private val activity: DocumentActivity,
) {

    suspend fun run() {
        withContext(Dispatchers.IO) {
            fileList.forEach { file ->
                val newName = generateUniqueFileName(activity.currentFolderPath, file.name)
                FileUtils2.copy(file, File(activity.currentFolderPath, newName))
            }
            // runOnUiThread is needed because this block runs on an IO thread, and views may only
            // be touched from the main thread.
            activity.runOnUiThread {
                Toaster.show("复制成功")
                activity.exitMultiple()
                activity.refresh(activity.requestMode)
            }
        }
    }
}
