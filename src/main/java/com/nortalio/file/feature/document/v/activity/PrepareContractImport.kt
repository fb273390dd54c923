package com.nortalio.file.feature.document.v.activity

import com.nortalio.file.core.base.ext.isDirExists
import com.nortalio.file.core.base.utils.FileUtils

internal fun DocumentActivity.prepareContractImport() {
    // An existing temp directory is emptied; otherwise it is created before the dialog.
    if (tempStoreDir.isDirExists()) FileUtils.clearDirectory(tempStoreDir)
    else FileUtils.createFolderIfNotExist(tempStoreDir.path)
    showImportContractModeDialog()
}
