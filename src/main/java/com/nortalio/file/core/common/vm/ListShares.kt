package com.nortalio.file.core.common.vm

import com.nortalio.file.core.common.utils.coroutine.AppCoroutineScope
import com.nortalio.file.core.common.utils.file.helper.FileHelper
import com.nortalio.file.core.common.utils.remote.smb.SmbHelper
import kotlinx.coroutines.Dispatchers
import kotlinx.coroutines.launch
import kotlinx.coroutines.withContext

internal suspend fun DocumentManagerViewModel.listShares(
    folderUrl: String,
    property: FileHelper.FileProperty,
    ascending: Boolean
) {
    // A null share list becomes an empty list, so the posted list replaces the previous entries
    // rather than keeping them.
    SmbHelper.listShares(folderUrl) { shares, exception ->
        AppCoroutineScope.io.launch {
            val sortedFileList = FileHelper.sortRemoteFilesByType(
                shares ?: arrayListOf(), property, ascending
            )
            withContext(Dispatchers.Main) {
                // Posting a new mutable copy keeps observers off the sorted list instance.
                mFileList.postValue(sortedFileList.toMutableList())
            }
        }
    }
}
