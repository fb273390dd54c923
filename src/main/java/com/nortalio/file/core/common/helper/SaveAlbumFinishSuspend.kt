/*
 * Finishes a batch save to the album: reports the count to onSuccess, clears the FTP temp
 * directory, shows a toast and then resets the shared count to zero.
 */
package com.nortalio.file.core.common.helper

import android.content.Context

import com.nortalio.file.core.common.constant.FilePathConstant
import com.nortalio.file.core.common.utils.file.helper.FileHelper

import kotlin.jvm.internal.Ref

internal class SaveAlbumFinishSuspend(
    private val count: Ref.IntRef,
    private val totalFileSize: Int?,
    private val onSuccess: (Boolean, Int, String) -> Unit,
    private val context: Context,
) {
    fun run() {
        var resultMsg: String
        // A null totalFileSize always takes the partial branch, where the unsaved figure prints as
        // null. For example, 3 of 5 saved reports false with 3, and the message gives 3 saved and
        // 2 unsaved.
        if (totalFileSize != null && (count.element == totalFileSize)) {
            resultMsg = "已全部保存至相册"
            onSuccess.invoke(true, count.element, resultMsg)
            FileHelper.clearDestDir(FilePathConstant.APP_SERVER_FTP_TEMP_PATH)
        } else {
            resultMsg =
                "部分图片已保存至相册:${count.element} 项目保存 ${totalFileSize?.minus(count.element)} 未保存"
            onSuccess.invoke(
                false,
                count.element,
                resultMsg
            )
            FileHelper.clearDestDir(FilePathConstant.APP_SERVER_FTP_TEMP_PATH)
        }
        val isComplete = totalFileSize != null && count.element == totalFileSize
        val message = if (isComplete) {
            "保存成功"
        } else {
            "保存失败"
        }
        if (isComplete) {
            ToastHelper.successToast(context, message)
        } else {
            ToastHelper.errorToast(context, resultMsg)
        }
        // The reset comes after the callbacks, so they still see the final count.
        count.element = 0
    }
}
