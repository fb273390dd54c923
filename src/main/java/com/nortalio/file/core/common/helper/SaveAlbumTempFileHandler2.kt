/*
 * Does the same work as SaveAlbumTempFileHandler. It inserts the temp file into the gallery on the
 * IO scope, clears the FTP temp directory, and then delivers the result on the main thread.
 */
package com.nortalio.file.core.common.helper

import android.content.Context
import android.net.Uri
import com.nortalio.file.core.base.ext.saveLocalMediaToGallery
import com.nortalio.file.core.common.constant.FilePathConstant
import com.nortalio.file.core.common.ext.fileType
import com.nortalio.file.core.common.utils.coroutine.AppCoroutineScope
import com.nortalio.file.core.common.utils.file.helper.FileHelper
import java.io.File
import kotlinx.coroutines.Dispatchers
import kotlinx.coroutines.launch
import kotlinx.coroutines.withContext

class SaveAlbumTempFileHandler2(
    private val context: Context,
    private val onSuccess: (Boolean, Int, String) -> Unit,
    private val currentFileManagerMode: Int
) : (Boolean, String, String) -> Unit {

    override fun invoke(success: Boolean, tempFilePath: String, desc: String) {
        AppCoroutineScope.io.launch {
            val file = File(tempFilePath)
            val fileType = file.name.fileType()
            // The boolean argument is true only when the name-derived file type equals 4.
            val uri: Uri? = saveLocalMediaToGallery(context, file, fileType == 4)
            FileHelper.clearDestDir(FilePathConstant.APP_SERVER_FTP_TEMP_PATH)
            // Switching here means saveAlbumResultUi calls the callback on the main thread, and it
            // does no thread switching of its own.
            withContext(Dispatchers.Main) {
                saveAlbumResultUi(uri, onSuccess, currentFileManagerMode)
            }
        }
    }
}
