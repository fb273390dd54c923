/*
 * Opens a fetched text file once its temp copy is ready. When FileHelper.isReadFileEmpty reports
 * the temp file empty, the editor route is used; otherwise the text viewer route is used. Both
 * routes get the fragment's file mode, the temp path to read and filePath as the remote path.
 */
package com.nortalio.file.feature.home.v.fragment

import android.net.Uri
import com.nortalio.file.core.common.utils.file.helper.FileHelper
import com.alibaba.android.arouter.launcher.ARouter
import java.io.File

internal class TextOpenCallback(
    private val fragment: DocumentManagerFragment,
    private val filePath: String
) : (Boolean, String, String) -> Unit {
    override fun invoke(ok: Boolean, tempPath: String, desc: String) {
        // A failed fetch opens nothing.
        if (!ok) return
        val isEmpty = FileHelper.isReadFileEmpty(File(tempPath))
        if (isEmpty) {
            ARouter.getInstance().build(Uri.parse("/common/TextEditorActivity"))
                .withInt("key_file_mode", fragment.currentFileManagerMode)
                .withString("key_open_txt_path", tempPath)
                .withString("key_remote_path", filePath)
                .navigation()
        } else {
            ARouter.getInstance().build(Uri.parse("/common/OpenTextActivity"))
                .withInt("key_file_mode", fragment.currentFileManagerMode)
                .withString("key_open_txt_path", tempPath)
                .withString("key_remote_path", filePath)
                .navigation()
        }
    }
}
