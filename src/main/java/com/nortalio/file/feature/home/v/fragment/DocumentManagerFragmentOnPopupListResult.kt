/*
 * Reports the outcome of a popup-list action with a toast, and calls request() again only when it
 * succeeded.
 */
package com.nortalio.file.feature.home.v.fragment

import com.nortalio.file.core.common.helper.ToastHelper

internal fun DocumentManagerFragment.onPopupListResult(isSuccess: Boolean) {
    if (isSuccess) {
        ToastHelper.successToast(requireActivity(), "压缩成功")
        println("currentFolder:压缩~")
        request()
    } else {
        ToastHelper.errorToast(requireActivity(), "压缩失败")
    }
}
