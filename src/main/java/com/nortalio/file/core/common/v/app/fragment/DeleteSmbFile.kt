/*
 * Deletes a file or folder on an SMB share for a LayerFragment. On success it sets the image
 * activity's exit scale to 1, posts a list refresh and shows a toast. On failure it only shows a
 * toast.
 */
package com.nortalio.file.core.common.v.app.fragment

import com.nortalio.file.core.base.utils.EventBusUtils
import com.nortalio.file.core.common.constant.EventBus.RequestCode
import com.nortalio.file.core.common.helper.ToastHelper
import com.nortalio.file.core.common.utils.remote.smb.SmbHelper
import com.nortalio.file.core.entity.eventbus.EventData
import com.nortalio.file.core.image.OpenImageActivity

/**
 * 删除SMB文件
 */
suspend fun LayerFragment.deleteSmbFile(path: String) {
    // The path is passed unchanged, and desc is ignored.
    SmbHelper.deleteSingleFileOrFolder(path) { isDelete: Boolean, desc: String ->
        if (isDelete) {
            (requireActivity() as OpenImageActivity).setExitScale(1F)
            EventBusUtils.postEvent(EventData(RequestCode.REFRESH_LIST, ""))
            ToastHelper.successToast(requireActivity(), "删除成功")
        } else {
            ToastHelper.successToast(requireActivity(), "删除失败")
        }
    }
}
