package com.nortalio.file.feature.home.v.fragment

import com.nortalio.file.core.common.utils.file.helper.FileHelper

/**
 * Copies the current selection into the folder on screen (shownPage), passing mGlobalMode through.
 */
internal suspend fun DocumentManagerFragment.copyToLocalFiles() {
    val target = shownPage()
    FileHelper.copyOrSaveFileList(mGlobalMode, target.currentFolderPath, mSelectPathList, CopyToLocalResultCallback(target))
}
