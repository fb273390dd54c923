/*
 * Creates a text file on an FTP server. It first writes the file into the local FTP temp
 * directory, then uploads it from a background IO coroutine. Once the upload reports back, the
 * local copy is deleted and the result goes to onCallback. If createTxtFile returns false,
 * onCallback is never invoked.
 */
package com.nortalio.file.core.common.helper

import com.nortalio.file.core.common.constant.FilePathConstant
import com.nortalio.file.core.common.utils.coroutine.AppCoroutineScope
import com.nortalio.file.core.common.utils.file.helper.FileHelper
import com.nortalio.file.core.common.utils.remote.ftp.FtpHelper
import com.nortalio.file.core.common.utils.FileUtils2
import java.io.BufferedInputStream
import java.io.File
import java.io.FileInputStream
import kotlinx.coroutines.launch

class CreateFolderOrFileLambda(
    private val onCallback: (Boolean, String) -> Unit,
) : (Boolean, String, String) -> Unit {
    override fun invoke(success: Boolean, fileName: String, message: String) {
        if (FileHelper.createTxtFile(fileName, FilePathConstant.APP_SERVER_FTP_TEMP_PATH)) {
            // The path is built from the same temp directory that createTxtFile was given, so it
            // points at the file that was just made.
            val destinationFilePath = FilePathConstant.APP_SERVER_FTP_TEMP_PATH + File.separator + fileName
            val currentFile = File(destinationFilePath)
            System.out.println("currentFile.size = ${currentFile.length()}")
            if (currentFile.exists()) {
                // Because the upload runs on the IO scope, invoke returns before onCallback fires.
                AppCoroutineScope.io.launch {
                    val bufferedInputStream = BufferedInputStream(FileInputStream(currentFile))
                    // The completion deletes the local temp file whether or not the upload
                    // succeeded, and only then forwards the upload's own flag and message.
                    FtpHelper.createFile(
                        FileHelper.encodePathForFtp(fileName),
                        bufferedInputStream
                    ) { success1, desc1 ->
                        FileUtils2.deleteFile(currentFile)
                        onCallback.invoke(success1, desc1)
                    }
                }
            } else {
                onCallback.invoke(false, "创建失败")
            }
        }
    }
}
