/*
 * Deletes selectFilePathList through FileUtils, and only a reported success clears the selection
 * and refreshes requestMode on the UI thread.
 */
package com.nortalio.file.feature.document.v.activity

import com.nortalio.file.core.base.utils.FileUtils

internal fun DocumentActivity.deleteSelectedFilePaths() {
    FileUtils.deleteFilesAndFoldersFromPaths(selectFilePathList) { isSuccess ->
        if (isSuccess) {
            runOnUiThread {
                mDocumentAdapter.clearSelection()
                refresh(requestMode)
            }
        }
    }
}
