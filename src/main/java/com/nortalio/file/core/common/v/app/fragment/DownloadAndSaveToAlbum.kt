/*
 * Downloads a remote file over FTP into a temporary local file, then copies it into the device
 * gallery, empties the FTP temp directory and shows a result toast. The gallery work is launched
 * on the app IO scope from the download callback, not in the caller's coroutine.
 */
package com.nortalio.file.core.common.v.app.fragment

import com.nortalio.file.core.base.ext.saveLocalMediaToGallery
import com.nortalio.file.core.common.constant.FilePathConstant
import com.nortalio.file.core.common.ext.fileType
import com.nortalio.file.core.common.utils.coroutine.AppCoroutineScope
import com.nortalio.file.core.common.utils.file.helper.FileHelper
import com.nortalio.file.core.common.utils.remote.ftp.FtpHelper
import java.io.File
import java.io.FileOutputStream
import kotlinx.coroutines.Dispatchers
import kotlinx.coroutines.launch
import kotlinx.coroutines.withContext

suspend fun downloadAndSaveToAlbum(
    fragment: LayerFragment,
    encodeFileName: String,
    tempPathFile: String,
    tempFile: File,
) {
    FtpHelper.downloadFile(
                encodeFileName,
                tempPathFile,
                FileOutputStream(tempFile)
            ) { _, tf, _ ->
                AppCoroutineScope.io.launch {
                    // The callback's second argument is used as the path of the downloaded file.
                    val f = File(tf)
                    //保存到相册
                    val saveResult = saveLocalMediaToGallery(
                        fragment.requireActivity(), f,
                        f.name.fileType() == 4
                    )
                    //删除缓存
                    FileHelper.clearDestDir(FilePathConstant.APP_SERVER_FTP_TEMP_PATH)
                    // Toasts touch the UI, so the save result is handed back to the main thread.
                    withContext(Dispatchers.Main) {
                        showSaveResultToast(saveResult, fragment)
                    }
                }
            }
}
