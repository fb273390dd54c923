/*
 * Copies a temporary file into the device gallery away from the main thread, then reports the
 * outcome. On the IO scope it builds the file from the given path, derives its type from the file
 * name, and inserts the file into the gallery. It then empties the FTP temp directory and switches
 * to the main dispatcher to hand the Uri to saveAlbumResultUi.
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

class SaveAlbumTempFileHandler(
    private val context: Context,
    private val onSuccess: (Boolean, Int, String) -> Unit,
    private val currentFileManagerMode: Int
) : (Boolean, String, String) -> Unit {
    override fun invoke(success: Boolean, tempFilePath: String, desc: String) {
            AppCoroutineScope.io.launch {
                val file = File(tempFilePath)
                val fileType = file.name.fileType()
                val uri: Uri? = saveLocalMediaToGallery(context, file, fileType == 4)
                // This clears the whole temp directory, not just this file, and runs even when the
                // insert returned null.
                FileHelper.clearDestDir(FilePathConstant.APP_SERVER_FTP_TEMP_PATH)
                withContext(Dispatchers.Main) {
                    saveAlbumResultUi(
                        uri,
                        onSuccess,
                        currentFileManagerMode
                    )
                }
            }
    }
}
