/*
 * Prepares one selected item for archiving from its stored URI. It records the item's name, picks
 * a cache target under the external cache directory and names the archive after the item. It then
 * copies through the URI and compresses only when the copy reports success.
 */
package com.nortalio.file.feature.document.v.activity

import com.nortalio.file.core.base.ext.generateUniqueFileName
import com.nortalio.file.core.base.ext.removeFileExtension
import java.io.File

internal suspend fun DocumentActivity.copySelectedUriToCache() {
    // Only the first entry of both the path list and the URI list is used, so both lists must be
    // non-empty and their first entries must refer to the same item.
    val selectedFile = File(selectFilePathList[0])
    //设置中间路径
    selectedFileUri = selectFileUriList[0]
    fileName = selectedFile.name
    if (selectedFile.isDirectory) {
        cachedDirectory = File(externalCacheDir, fileName)
    } else {
        cacheFile = File(externalCacheDir, fileName)
    }
    archiveName = fileName?.let {
        currentFolderPath.generateUniqueFileName(
            if (selectedFile.isDirectory) "$it${if (compressionMode == 0) ".zip" else ".7z"}"
            else "${it.removeFileExtension()}${if (compressionMode == 0) ".zip" else ".7z"}")
    }

    if (selectedFile.isDirectory) {
        copyFilesToCache(selectedFileUri!!, cachedDirectory!!){
            if (it) {
                if (compressionMode == 0) {
                    createZip()
                } else {
                    create7z()
                }
            } else {
                println("压缩失败")
            }
        }

    } else {
        copyFileToCache(selectedFileUri!!, cacheFile!!){
            if (it) {
                if (compressionMode == 0) {
                    createZip()
                } else {
                    create7z()
                }
            } else {
                println("压缩失败")
            }
        }
    }
}
