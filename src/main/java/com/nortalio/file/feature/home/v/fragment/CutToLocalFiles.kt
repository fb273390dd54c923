package com.nortalio.file.feature.home.v.fragment

import com.nortalio.file.core.common.utils.file.helper.FileHelper

internal suspend fun DocumentManagerFragment.cutToLocalFiles() {
    // Passes a new copy of the selection, or null when nothing is selected, to the folder on screen.
    val target = shownPage()
    FileHelper.moveFileList(target.currentFolderPath, mSelectPathList?.toMutableList(), CutToLocalResultCallback(target))
}
