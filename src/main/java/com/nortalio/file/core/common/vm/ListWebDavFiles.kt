/*
 * Starts a WebDAV folder listing and returns before it finishes. When the callback fires, it sorts
 * the entries on the IO scope by the given property and order, then posts them to mFileList on the
 * main dispatcher.
 */
package com.nortalio.file.core.common.vm

import com.nortalio.file.core.common.utils.coroutine.AppCoroutineScope
import com.nortalio.file.core.common.utils.file.helper.FileHelper
import com.nortalio.file.core.common.utils.remote.webdav.WebDavHelper
import kotlinx.coroutines.Dispatchers
import kotlinx.coroutines.launch
import kotlinx.coroutines.withContext

internal fun DocumentManagerViewModel.listWebDavFilesTask(
    folderUrl: String,
    property: FileHelper.FileProperty,
    ascending: Boolean
) {
    WebDavHelper.listWebDavFiles(folderUrl) { docs, exception ->
        AppCoroutineScope.io.launch {
            // A null docs result is sorted as an empty list, which clears the shown files instead
            // of keeping them.
            val sortedFileList = FileHelper.sortRemoteFilesByType(
                docs ?: arrayListOf(), property, ascending
            )
            withContext(Dispatchers.Main) {
                mFileList.postValue(sortedFileList.toMutableList())
            }
        }
    }
}
