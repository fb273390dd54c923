/*
 * Closes the loading dialog and then passes the pack result unchanged to onCompressStateCallBack;
 * ArchiveResultCallback uses it when packing fails.
 */
package com.nortalio.file.core.common.helper

class PackSingleCallback(
    private val onCompressStateCallBack: (Boolean, Int, String, String) -> Unit
) : (Boolean, Int, String, String) -> Unit {
    override fun invoke(
        success: Boolean,
        compressionMode: Int,
        outputPath: String,
        desc: String
    ) {
        LoadingHelper.dismiss()
        onCompressStateCallBack(success, compressionMode, outputPath, desc)
    }
}
