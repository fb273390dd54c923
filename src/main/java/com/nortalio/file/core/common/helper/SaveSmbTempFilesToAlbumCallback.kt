/*
 * Receives the temp files a download produced and copies each one into the gallery on the IO
 * scope. Each file is reported separately through onSuccess and a toast on the main thread. The
 * success flag and desc passed in are not read, so a failed result still processes whatever paths
 * it carries. After the loop, the shared temp folder is emptied whether or not the saves
 * succeeded.
 */
package com.nortalio.file.core.common.helper

import android.content.Context
import com.nortalio.file.core.base.ext.saveLocalMediaToGallery
import com.nortalio.file.core.common.constant.FilePathConstant
import com.nortalio.file.core.common.ext.fileType
import com.nortalio.file.core.common.utils.coroutine.AppCoroutineScope
import com.nortalio.file.core.common.utils.file.helper.FileHelper
import kotlinx.coroutines.Dispatchers
import kotlinx.coroutines.launch
import kotlinx.coroutines.withContext
import java.io.File

/**
 * Implements the (Boolean, List<String>, String) callback type, so an instance can be passed
 * wherever that callback is expected.
 */
class SaveSmbTempFilesToAlbumCallback(
    private val context: Context,
    private val onSuccess: (Boolean, mode: Int, message: String) -> Unit,
    private val currentFileManagerMode: Int
) : (Boolean, List<String>, String) -> Unit {
    /**
     * The mode passed to onSuccess is always the currentFileManagerMode given at construction.
     */
    override fun invoke(
        success: Boolean,
        tempFilePaths: List<String>,
        desc: String
    ) {
        // 遍历文件路径并保存到相册
        AppCoroutineScope.io.launch {
            // Each path gets its own save, callback and toast; an empty list gives none of them.
            tempFilePaths.forEach { filePath ->
                val file = File(filePath)
                // The flag passed to saveLocalMediaToGallery comes only from the file name, via
                // fileType() compared with 4, not from the file's contents.
                val fileName = file.name
                // Runs on the IO scope; a null uri marks that file's save as failed.
                val uri = saveLocalMediaToGallery(
                    context, file, fileName.fileType() == 4
                )
                
                // The callback and toast must run on the main thread.
                withContext(Dispatchers.Main) {
                    // Only the two fixed messages are produced, so the callback gets no detail
                    // about why a save failed.
                    val message = if (uri != null) "保存成功" else "保存失败"
                    if (uri != null) {
                        onSuccess(true, currentFileManagerMode, message)
                        ToastHelper.successToast(context, message)
                    } else {
                        onSuccess(false, currentFileManagerMode, message)
                        ToastHelper.errorToast(context, message)
                    }
                }
            }
            // 清空临时目录
            FileHelper.clearDestDir(FilePathConstant.APP_SERVER_FTP_TEMP_PATH)
        }
    }
}
