/*
 * Shows a success toast when the gallery save returned a Uri, and an error toast when it returned
 * null.
 */
package com.nortalio.file.core.common.v.app.fragment

import android.net.Uri
import com.nortalio.file.core.common.helper.ToastHelper

fun LayerFragment.localSaveToAlbumToast(savedUri: Uri?){
    val toastMsg = if (savedUri != null) {
        "保存成功"
    } else {
        "保存失败"
    }
    if (savedUri != null) {
        ToastHelper.successToast(requireActivity(), toastMsg)
    } else {
        ToastHelper.errorToast(requireActivity(), toastMsg)
    }
}
