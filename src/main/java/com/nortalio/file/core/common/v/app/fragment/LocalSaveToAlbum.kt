/*
 * Saves a file already on local storage to the gallery, then reports the result with a toast on
 * the main thread.
 */
package com.nortalio.file.core.common.v.app.fragment

import com.nortalio.file.core.base.ext.saveLocalMediaToGallery
import com.nortalio.file.core.common.ext.fileType
import java.io.File
import kotlinx.coroutines.Dispatchers
import kotlinx.coroutines.withContext

suspend fun LayerFragment.localSaveToAlbum(path: String) {
    // 本地文件
    val sourceFile = File(path)
    val fileName = sourceFile.name
    val fileType = fileName.fileType()
    // The flag is true only when fileType() returns 4.
    val savedUri = requireActivity().saveLocalMediaToGallery(
        sourceFile,
        fileType == 4
    )
    // 保存成功 or 失败
    withContext(Dispatchers.Main) {
        localSaveToAlbumToast(savedUri)
    }
}
