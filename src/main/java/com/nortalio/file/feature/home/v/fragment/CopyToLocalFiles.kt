package com.nortalio.file.feature.home.v.fragment

import com.nortalio.file.core.common.utils.file.helper.FileHelper

/**
 * Copies the current selection into currentFolderPath, passing mGlobalMode through.
 */
internal suspend fun DocumentManagerFragment.copyToLocalFiles() {
    FileHelper.copyOrSaveFileList(mGlobalMode, currentFolderPath, mSelectPathList, CopyToLocalResultCallback(this))
}
