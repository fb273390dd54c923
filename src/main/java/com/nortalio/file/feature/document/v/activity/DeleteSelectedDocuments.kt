/*
 * Deletes every path in selectDocumentFilePathList, then clears the adapter's selection and
 * reloads the list on the UI thread.
 */
package com.nortalio.file.feature.document.v.activity

import com.nortalio.file.core.common.ext.deleteFileOrDirectory

internal suspend fun DocumentActivity.deleteSelectedDocuments() {
    for (file in selectDocumentFilePathList) {
        deleteFileOrDirectory(this, file)
    }
    runOnUiThread {
        mDocumentAdapter.clearSelection()
        refresh(requestMode)
    }
}
