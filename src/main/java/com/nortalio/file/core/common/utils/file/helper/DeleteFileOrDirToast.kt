/*
 * Shows a success or failure toast without touching the database. It then forwards the caller's
 * desc to the callback unchanged.
 */
package com.nortalio.file.core.common.utils.file.helper

import com.nortalio.file.core.common.helper.ToastHelper

/**
 * @description 只提示删除结果，不记录
 */
suspend fun deleteFileOrDirToast(
    isSuccess: Boolean,
    onDeleteCallback: (Boolean, String) -> Unit,
    desc: String
) {
    if (isSuccess) {
        // 正常删除文件
        ToastHelper.successToast(null, "删除成功")
    } else {
        ToastHelper.errorToast(null, "删除失败")
    }
    onDeleteCallback.invoke(isSuccess, desc)
}
