/*
 * Archives one selected item by copying it straight from its file path into the external cache
 * directory with FileUtils2.copy, then compressing it.
 */
package com.nortalio.file.feature.document.v.activity

import com.nortalio.file.core.base.ext.generateUniqueFileName
import com.nortalio.file.core.base.ext.removeFileExtension
import com.nortalio.file.core.common.utils.FileUtils2
import java.io.File

internal suspend fun DocumentActivity.copySingleSelectedFile() {
    val selectedFile = File(selectFilePathList[0])
    fileName = selectedFile.name
    if (selectedFile.isDirectory) {
        cachedDirectory = File(externalCacheDir, fileName)
    } else {
        cacheFile = File(externalCacheDir, fileName)
    }
    // A folder named docs yields docs.zip in mode 0 or docs.7z otherwise. A file first goes
    // through removeFileExtension before the suffix is added, and the name is made unique within
    // currentFolderPath.
    archiveName = fileName?.let {
        currentFolderPath.generateUniqueFileName(
            if(selectedFile.isDirectory)
                "$it${if(compressionMode==0)".zip" else ".7z"}"
            else "${it.removeFileExtension()}${if(compressionMode==0)".zip" else ".7z"}")
    }

    if (selectedFile.isDirectory) {
         FileUtils2.copy(selectedFile, cachedDirectory!!)
    } else {
         FileUtils2.copy(selectedFile, cacheFile!!)
    }
    //开始压缩
    if(compressionMode==0)createZip() else create7z()
}
