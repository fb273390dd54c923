/*
 * Handles a WebDAV download result. When res is true, it puts a File for tempPath into the
 * caller's Ref and has ShareUtils share it from currentActivity. Otherwise, it shows an error
 * toast.
 */
package com.nortalio.file.core.common.helper

import android.content.Context
import com.nortalio.file.core.base.utils.ShareUtils
import java.io.File
import kotlin.jvm.internal.Ref

/**
 * webdav下载结果回调：成功则分享文件，失败则提示
 */
internal class ShareWebDavDownloadCallback(
    private val currentActivity: Context,
    private val shareFiles: Ref.ObjectRef<File?>
) : (Boolean, String, String) -> Unit {

    /**
     * Only res chooses the branch, and tempPath matters only on success.
     */
    override fun invoke(res: Boolean, tempPath: String, desc: String) {
        if (res) {
            // The file is written into the caller's Ref before sharing, so the caller can see
            // which temp file was shared.
            shareFiles.element = File(tempPath)
            ShareUtils.getInstance().shareFile(currentActivity, shareFiles.element)
        } else {
            // desc is ignored; every failure shows one generic message.
            ToastHelper.errorToast(currentActivity, "未知原因")
        }
    }
}
