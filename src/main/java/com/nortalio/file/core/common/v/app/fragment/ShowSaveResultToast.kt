/*
 * Reports a gallery save to the user: a non-null Uri gives a success toast, and null gives an
 * error toast.
 */
package com.nortalio.file.core.common.v.app.fragment

import android.net.Uri
import com.nortalio.file.core.common.helper.ToastHelper

fun showSaveResultToast(savedUri: Uri? ,fragment: LayerFragment) {
    val msg = if (savedUri != null) "保存成功"
    else "保存失败"
    if (savedUri != null) ToastHelper.successToast(
        fragment.requireActivity(),
        msg
    ) else ToastHelper.errorToast(fragment.requireActivity(), msg)
}
