/*
 * Runs the file-list load on the IO dispatcher so that directory scanning happens off the caller's
 * thread.
 */
package com.nortalio.file.core.common.vm

import kotlinx.coroutines.Dispatchers
import kotlinx.coroutines.withContext

suspend fun loadFileLists(model: DocumentViewModel, isExcludeSystemFolders: Boolean, targetDirPath: String, sortType: Int) {
    withContext(Dispatchers.IO) {
        loadFileListsInner(
            model,
            isExcludeSystemFolders,
            targetDirPath,
            sortType
        )
    }
}
