/*
 * Splits an SMB folder URL into its directory chain and posts a new mutable copy of that chain to
 * mFileNavList on the main dispatcher.
 */
package com.nortalio.file.core.common.vm

import com.nortalio.file.core.common.utils.file.helper.FileHelper
import kotlinx.coroutines.Dispatchers
import kotlinx.coroutines.withContext

internal suspend fun DocumentManagerViewModel.listSmbNavTask(folderUrl: String) {
    val tmp = FileHelper.splitSmbPathIntoDirectories(folderUrl)
    withContext(Dispatchers.Main) {
        mFileNavList.postValue(tmp.toMutableList())
    }
}
