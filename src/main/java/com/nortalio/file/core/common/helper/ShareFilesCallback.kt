/*
 * Handles the result of preparing a file for sharing. On success it stores a File for tempPath in
 * the shared reference and shares it through ShareUtils; otherwise it shows an error toast. desc
 * is ignored.
 */
package com.nortalio.file.core.common.helper

import android.content.Context
import com.nortalio.file.core.base.utils.ShareUtils
import java.io.File
import kotlin.jvm.internal.Ref

class ShareFilesCallback(
    private val shareFiles: Ref.ObjectRef<File?>,
    private val context: Context
) : Function3<Boolean, String, String, Unit> {
    override fun invoke(isSuccess: Boolean, tempPath: String, desc: String) {
        if (isSuccess) {
            shareFiles.element = File(tempPath)
            ShareUtils.getInstance().shareFile(context, shareFiles.element)
        } else {
            ToastHelper.errorToast(context, "未知原因")
        }
    }
}
