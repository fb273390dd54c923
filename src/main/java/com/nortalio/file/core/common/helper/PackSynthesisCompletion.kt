/*
 * Passes a finished pack's success flag, output path and description, together with the stored
 * compression mode, to the callback, then dismisses the pack dialog.
 */
package com.nortalio.file.core.common.helper

import com.nortalio.file.core.common.dialog.sheet.sub.ArchivePackBottomDialog

internal class PackSynthesisCompletion(
    private val onCompressStateCallBack: (state: Boolean, compressionMode: Int, outPutPath: String, desc: String) -> Unit,
    private val compressionMode: Int,
    private val archiveZip7zPackBottomDialog: ArchivePackBottomDialog?
) : (Boolean, String, String) -> Unit {
    override fun invoke(isSuccess: Boolean, outputPath: String, desc: String) {
        onCompressStateCallBack.invoke(
            isSuccess,
            compressionMode,
            outputPath,
            desc
        )
        // Dismissal comes after the callback; a null dialog skips it.
        archiveZip7zPackBottomDialog?.dismiss()
    }
}
