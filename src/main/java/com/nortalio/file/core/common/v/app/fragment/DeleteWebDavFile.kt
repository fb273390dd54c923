/*
 * Deletes a WebDav resource for a LayerFragment. On success it resets the image activity's exit
 * scale, posts a refresh event and shows a toast. On failure it only shows a toast.
 */
package com.nortalio.file.core.common.v.app.fragment

import com.nortalio.file.core.base.utils.EventBusUtils
import com.nortalio.file.core.common.constant.EventBus.RequestCode
import com.nortalio.file.core.common.helper.ToastHelper
import com.nortalio.file.core.common.utils.remote.webdav.WebDavHelper
import com.nortalio.file.core.entity.eventbus.EventData
import com.nortalio.file.core.image.OpenImageActivity

/**
 * 删除WebDav文件
 */
suspend fun LayerFragment.deleteWebDavFile(path: String) {
    WebDavHelper.deleteResource(path) { isDelete: Boolean, desc: String ->
        requireActivity().runOnUiThread {
            if (isDelete) {
                (requireActivity() as OpenImageActivity).setExitScale(1F)
                EventBusUtils.postEvent(EventData(RequestCode.REFRESH_LIST, ""))
                ToastHelper.successToast(requireActivity(), "删除成功")
            } else {
                ToastHelper.successToast(requireActivity(), "删除失败")
            }
        }
    }
}
