/*
 * Deletes a batch of paths one at a time, counts the successes and reports the totals to the
 * callback on the main dispatcher. Each successful delete also updates the Room list for that
 * path. With Android data access granted, SAF paths go through DocumentFile and other paths
 * through FileUtils2. Otherwise the type found on disk picks deleteDir or deleteFile.
 */
package com.nortalio.file.core.common.utils.file.helper

import com.nortalio.file.core.common.utils.FileUtils2
import com.nortalio.file.core.common.utils.database.RoomHelper
import com.nortalio.file.core.common.utils.saf.SAFUtils
import com.nortalio.file.core.common.v.app.AppConfig
import kotlinx.coroutines.Dispatchers
import kotlinx.coroutines.withContext
import java.io.File

internal suspend fun deleteFilesBlock(
    selectedList: List<String>?,
    onDeleteCallback: (Boolean, Int, Int, String) -> Unit,
){
    // A null list gives a total of 0. The authorized branch then reports (true, 0, 0), while the
    // other branch never calls the callback.
    val total = selectedList?.size ?: 0
    var success = 0
    if (AppConfig.isAuthorizeAndroidData()){
        selectedList?.forEach {
            if (SAFUtils.isSafPath(it)){
                val document = SAFUtils.uriToDocumentFile(SAFUtils.pathToUri(it))
                // A null DocumentFile counts as a failure, because success is not incremented.
                if (document != null) {
                    val result = SAFUtils.delete(document)
                    if (result){
                        success++
                        RoomHelper.updateLocalBrowserOrCollectList(3, it, "", "",)
                    }
                }
            } else {
                val file = File(it)
                // Non-files, including missing paths, go to deleteDir.
                if (file.isFile) {
                    val result = FileUtils2.delete(it)
                    if (result){
                        success++
                        RoomHelper.updateLocalBrowserOrCollectList(3, it, "", "",)
                    }
                } else {
                    val result = FileUtils2.deleteDir(file)
                    if (result){
                        success++
                        RoomHelper.updateLocalBrowserOrCollectList(3, it, "", "",)
                    }
                }
            }
        }
        // Success means every entry was deleted. For example, 5 selected with 3 deleted reports
        // (false, 3, 2).
        val isSuccess = success == total
        withContext(Dispatchers.Main){
            onDeleteCallback(isSuccess, success, total - success, "\u5220\u9664")
        }
    } else {
        if (selectedList != null) {
            selectedList.map { File(it) }.forEach {
                // Here only directories go to deleteDir, and anything else, including a missing
                // path, goes to deleteFile. This is the reverse of the default in the authorized
                // branch.
                if (it.isDirectory) {
                    val result = FileUtils2.deleteDir(it)
                    if (result){
                        success++
                        RoomHelper.updateLocalBrowserOrCollectList(3, it.path, "", "",)
                    }
                } else {
                    val result = FileUtils2.deleteFile(it)
                    if (result){
                        success++
                        RoomHelper.updateLocalBrowserOrCollectList(3, it.path, "", "",)
                    }
                }
            }
            val isSuccess = success == total
            withContext(Dispatchers.Main){
                onDeleteCallback(isSuccess, success, total - success, "\u5220\u9664")
            }
        }
    }
}
