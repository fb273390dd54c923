/*
 * Copies a downloaded SMB temp file into the gallery, empties the temp directory, then shows the
 * result toast on the main thread.
 */
package com.nortalio.file.core.common.v.app.fragment

import com.nortalio.file.core.base.ext.saveLocalMediaToGallery
import com.nortalio.file.core.common.constant.FilePathConstant
import com.nortalio.file.core.common.ext.fileType
import com.nortalio.file.core.common.utils.file.helper.FileHelper
import java.io.File
import kotlinx.coroutines.Dispatchers
import kotlinx.coroutines.withContext

suspend fun LayerFragment.smbSaveToAlbumSave(tempFilePath: String){
    val tempFile = File(tempFilePath)
    val fileName = tempFile.name
    val fileType = fileName.fileType()
    // requireActivity() throws if the fragment is no longer attached; the flag is true only when
    // fileType() returns 4.
    val savedUri = requireActivity().saveLocalMediaToGallery(tempFile, fileType == 4)
    // Runs after the save has returned, whether it succeeded or not.
    FileHelper.clearDestDir(FilePathConstant.APP_SERVER_FTP_TEMP_PATH)
    withContext(Dispatchers.Main) {
        smbSaveToAlbumToast(savedUri)
    }
}
