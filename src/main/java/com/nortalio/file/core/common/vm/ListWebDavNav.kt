/*
 * Splits a WebDAV folder URL into directories with the same splitter used for SMB paths, then
 * posts that list to mFileNavList on the main dispatcher.
 */
package com.nortalio.file.core.common.vm

import com.nortalio.file.core.common.utils.file.helper.FileHelper
import kotlinx.coroutines.Dispatchers
import kotlinx.coroutines.withContext

internal suspend fun DocumentManagerViewModel.listWebDavNavTask(folderUrl: String) {
    // 按照smb路径拆分
    val tmp = FileHelper.splitSmbPathIntoDirectories(folderUrl)
    withContext(Dispatchers.Main) {
        mFileNavList.postValue(tmp.toMutableList())
    }
}
