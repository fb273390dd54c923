/*
 * Deletes one path in a suspend function and reports the outcome on the main dispatcher. When
 * Android data access is granted, it deletes through SAF or FileUtils2 and passes the original
 * path back to the callback. Otherwise it deletes according to isDir, updates the Room list on
 * success, and passes a status message instead of the path.
 */
package com.nortalio.file.core.common.utils.file.helper

import com.nortalio.file.core.common.helper.ToastHelper
import com.nortalio.file.core.common.utils.FileUtils2
import com.nortalio.file.core.common.utils.database.RoomHelper
import com.nortalio.file.core.common.utils.saf.SAFUtils
import com.nortalio.file.core.common.v.app.AppConfig
import kotlinx.coroutines.Dispatchers
import kotlinx.coroutines.withContext
import java.io.File

internal suspend fun deleteFileOrDirBlock(
    path: String,
    isDir: Boolean,
    onDeleteCallback: (Boolean, String) -> Unit,
){
    // With Android data access granted, SAF paths go through DocumentFile and plain paths through
    // FileUtils2. Otherwise isDir picks the delete method.
    if (AppConfig.isAuthorizeAndroidData()){
        if (SAFUtils.isSafPath(path)){
            val uri = SAFUtils.pathToUri(path)
            // 文件类型 1 按文件夹处理
            val result = if (SAFUtils.getFileType(uri) == 1){
                println("\u8f6c\u6362\u540e\u7684Uri:$uri.\u6587\u4ef6\u5939")
                SAFUtils.uriToDocumentFile(uri)
            } else {
                println("\u8f6c\u6362\u540e\u7684Uri:$uri.\u6587\u4ef6")
                SAFUtils.uriToDocumentFileDir(uri)
            }
            // A null DocumentFile from either conversion makes the result false, so the callback
            // reports failure and no delete is attempted.
            val boolean = result?.let { SAFUtils.delete(it) } ?: false
            // Unlike the non-authorized branch, this branch makes no Room update and shows no
            // toast.
            withContext(Dispatchers.Main) {
                onDeleteCallback(boolean, path)
            }
        } else {
            // isDir is not consulted here. The type is read from disk, and anything that is not a
            // file, including a missing path, goes to deleteDir.
            val file = File(path)
            val result = if (file.isFile) {
                FileUtils2.delete(file)
            } else {
                FileUtils2.deleteDir(file)
            }
            withContext(Dispatchers.Main) {
                onDeleteCallback(result, path)
            }
        }
    } else {
        val result: Boolean
        val message: String
        if (isDir){
            result = FileUtils2.deleteDir(path)
            if (result){
                // Room is updated only after a successful delete, so a failed delete leaves the
                // list entry in place.
                RoomHelper.updateLocalBrowserOrCollectList(3, path, "", "",)
            }
            message = if (result) "\u5220\u9664\u76ee\u5f55\u6210\u529f" else "\u5220\u9664\u76ee\u5f55\u5931\u8d25"
            // Only the directory case shows a toast; the file case reports through the callback
            // alone.
            if (result){
                ToastHelper.successToast(null, "\u5220\u9664\u6210\u529f")
            } else {
                ToastHelper.errorToast(null, "\u5220\u9664\u5931\u8d25")
            }
        } else {
            result = FileUtils2.deleteFile(path)
            if (result){
                RoomHelper.updateLocalBrowserOrCollectList(3, path, "", "",)
            }
            message = if (result) "\u5220\u9664\u6587\u4ef6\u6210\u529f" else "\u5220\u9664\u6587\u4ef6\u5931\u8d25"
        }
        // Here the callback's second argument is a status message, not the path, so its meaning
        // depends on which branch ran.
        withContext(Dispatchers.Main) {
            onDeleteCallback(result, message)
        }
    }
}
