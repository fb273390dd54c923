/*
 * Ends the chain after the FTP upload: it closes the loading dialog, reports the result with the
 * original pack values, and then clears dirPath whatever the success flag.
 */
package com.nortalio.file.core.common.helper

class UploadDoneCallback(
    private val onCompressStateCallBack: (Boolean, Int, String, String) -> Unit,
    private val compressionMode: Int,
    private val outputPath: String,
    private val dirPath: String
) : (Boolean, String) -> Unit {
    override fun invoke(
        success: Boolean,
        desc: String
    ) {
        println("上传成功")
        LoadingHelper.dismiss()
        onCompressStateCallBack(success, compressionMode, outputPath, desc)
        // Clearing comes after the report, so onCompressStateCallBack runs while dirPath's
        // contents still exist.
        DocumentHelper.clearDir(dirPath)
    }
}
