/*
 * Reports a finished delete. On success it records the path via RoomHelper with code 3 and shows a
 * success toast. On failure it only shows an error toast.
 */
package com.nortalio.file.core.common.utils.file.helper

import com.nortalio.file.core.common.helper.ToastHelper
import com.nortalio.file.core.common.utils.database.RoomHelper

/**
 * @description 记录删除的文件并提示结果
 */
suspend fun deleteAndRecordFileOrDir(
    isSuccess: Boolean,
    path: String,
    onDeleteCallback: (Boolean, String) -> Unit
) {
    if (isSuccess) {
        // 正常删除文件
        RoomHelper.updateLocalBrowserOrCollectList(3, path, "", "")
        ToastHelper.successToast(null, "删除成功")
    } else {
        ToastHelper.errorToast(null, "删除失败")
    }
    // The callback runs in both outcomes, always with an empty description.
    onDeleteCallback.invoke(isSuccess, "")
}
