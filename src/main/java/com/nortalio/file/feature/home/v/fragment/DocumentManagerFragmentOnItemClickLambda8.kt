/*
 * Handles the result of fetching a file for an item click: on success it checks whether the local
 * file at the given path is empty, then routes through ARouter to the text editor for an empty
 * file or the text viewer otherwise.
 */
package com.nortalio.file.feature.home.v.fragment

import android.net.Uri

import com.nortalio.file.core.common.utils.file.helper.FileHelper

import java.io.File

import com.alibaba.android.arouter.launcher.ARouter

internal class DocumentManagerFragmentOnItemClickLambda8 (private val fragment: DocumentManagerFragment, private val filePath: String):
    Function3<Boolean, String, String, Unit> {
    override fun invoke(isSuccess: Boolean, path: String, desc: String) {
        // A failed result opens nothing, and the path and desc are ignored.
        if (!isSuccess) return
        val file = File(path)
        val isEmpty = FileHelper.isReadFileEmpty(file)
        val router = if (isEmpty) {
            Uri.parse("/common/TextEditorActivity")
        } else {
            Uri.parse("/common/OpenTextActivity")
        }
        val postcard = ARouter.getInstance().build(router)
        // Only the editor route receives the fragment's current file mode and the remote filePath
        // given at construction; the viewer gets just the local path.
        if (isEmpty) {
            postcard.withInt("key_file_mode", fragment.currentFileManagerMode)
                .withString("key_open_txt_path", path)
                .withString("key_remote_path", filePath)
                .navigation()
        } else {
            postcard.withString("key_open_txt_path", path)
                .navigation()
        }
    }
}
