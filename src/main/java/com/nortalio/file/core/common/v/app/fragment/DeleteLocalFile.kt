/*
 * Deletes a local file or folder for a LayerFragment. On success it sets the image activity's exit
 * scale to 1, shows a toast and posts a list refresh event. On failure it shows only a toast.
 */
package com.nortalio.file.core.common.v.app.fragment

import com.nortalio.file.core.base.utils.EventBusUtils
import com.nortalio.file.core.common.constant.EventBus.RequestCode
import com.nortalio.file.core.common.helper.ToastHelper
import com.nortalio.file.core.common.utils.file.helper.FileHelper
import com.nortalio.file.core.entity.eventbus.EventData
import com.nortalio.file.core.image.OpenImageActivity

import java.io.File

import unnamed.runOnUI

/**
 * 删除本地文件
 */
suspend fun LayerFragment.deleteLocalFile(path: String) {
    // Whether the path is a directory is checked before deletion and passed to the helper.
    FileHelper.deleteFileOrDir(File(path).isDirectory, path) { isDelete, desc ->
        runOnUI {
            if (isDelete) {
                (requireActivity() as OpenImageActivity).setExitScale(1F)
                ToastHelper.successToast(requireActivity(), "删除成功")
                EventBusUtils.postEvent(EventData(RequestCode.REFRESH_LIST, ""))
            } else {
                ToastHelper.successToast(requireActivity(), "删除失败")
            }
        }
    }
}
