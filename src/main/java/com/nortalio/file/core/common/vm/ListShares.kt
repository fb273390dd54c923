package com.nortalio.file.core.common.vm

import com.nortalio.file.core.common.utils.file.helper.FileHelper
import com.nortalio.file.core.common.utils.remote.smb.SmbHelper

internal suspend fun DocumentManagerViewModel.listSharesTask(
    folderUrl: String,
    property: FileHelper.FileProperty,
    ascending: Boolean
) {
    // Nothing is posted on failure, so the current list stays as it was.
    SmbHelper.listShares(folderUrl, ListSharesCallback(property, ascending, this))
}
