/*
 * Copies the selection into the shown page's folder; that page, not the receiver, gets the result
 * callback.
 */
package com.nortalio.file.feature.home.v.fragment

import com.nortalio.file.core.common.utils.file.helper.FileHelper

internal suspend fun DocumentManagerFragment.copyMultiSelectFiles() {
    val target = shownPage()
    FileHelper.copyOrSaveFileList(
        mGlobalMode,
        target.currentFolderPath,
        mSelectPathList,
        CopyMultiSelectResultCallback(target)
    )
}
