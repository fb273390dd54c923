/*
 * Deletes one file on an FTP server for a LayerFragment. On success it sets the OpenImageActivity
 * exit scale to 1, posts a list refresh event and shows a toast. On failure it only shows a toast.
 */
package com.nortalio.file.core.common.v.app.fragment

import com.nortalio.file.core.base.utils.EventBusUtils
import com.nortalio.file.core.common.constant.EventBus.RequestCode
import com.nortalio.file.core.common.helper.ToastHelper
import com.nortalio.file.core.common.utils.file.helper.FileHelper
import com.nortalio.file.core.common.utils.remote.ftp.FtpHelper
import com.nortalio.file.core.entity.eventbus.EventData
import com.nortalio.file.core.image.OpenImageActivity

/**
 * 删除FTP文件
 */
suspend fun LayerFragment.deleteFtpFile(path: String) {
    // The server path is pulled out of the FTP URL, then encoded for FTP, before FtpHelper
    // receives it.
    val ftpPath = FileHelper.encodePathForFtp(
        FileHelper.extractPathFromFtpUrl(path)
    )
    // desc is ignored. requireActivity throws if the fragment is no longer attached when the
    // callback runs.
    FtpHelper.deleteFile(ftpPath) { isDelete: Boolean, desc: String ->
        if (isDelete) {
            (requireActivity() as OpenImageActivity).setExitScale(1F)
            EventBusUtils.postEvent(EventData(RequestCode.REFRESH_LIST, ""))
            ToastHelper.successToast(requireActivity(), "删除成功")
        } else {
            ToastHelper.successToast(requireActivity(), "删除失败")
        }
    }
}
