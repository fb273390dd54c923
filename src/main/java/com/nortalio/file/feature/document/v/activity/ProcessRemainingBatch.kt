/*
 * Turns the remaining batch into list items off the main thread, then appends them to the document
 * adapter on the main thread.
 */
package com.nortalio.file.feature.document.v.activity

import com.nortalio.file.core.common.ext.processFiles
import kotlinx.coroutines.Dispatchers
import kotlinx.coroutines.withContext

internal suspend fun DocumentActivity.processRemainingBatch() {
    withContext(Dispatchers.IO) {
        val processFiles = processFiles(remainingBatchList)
        withContext(Dispatchers.Main) {
            mDocumentAdapter.addAll(processFiles)
        }
    }
}
