package com.nortalio.file.feature.document.v.activity

import com.nortalio.file.core.base.ext.isDirExists
import com.nortalio.file.core.base.utils.FileUtils
import com.nortalio.file.core.common.constant.FilePathConstant

internal fun DocumentActivity.prepareContractImport() {
    // An existing temp directory is emptied; otherwise the contact temp path is created before the
    // dialog.
    if (tempStoreDir.isDirExists()) FileUtils.clearDirectory(tempStoreDir)
    else FileUtils.createFolderIfNotExist(FilePathConstant.APP_CONTACT_TEMP_PATH)
    showImportContractModeDialog()
}
