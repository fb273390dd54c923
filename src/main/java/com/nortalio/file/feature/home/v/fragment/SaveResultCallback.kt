/*
 * Reports a save-to-album result as a toast using the fragment's context; code and desc are
 * ignored, and no reload follows.
 */
package com.nortalio.file.feature.home.v.fragment

import com.nortalio.file.core.common.helper.ToastHelper

internal class SaveResultCallback(private val fragment: DocumentManagerFragment) : (Boolean, Int, String) -> Unit {
    override fun invoke(isSuccess: Boolean, code: Int, desc: String) {
        if (isSuccess) {
            ToastHelper.successToast(fragment.requireContext(),"已存入相册")
        } else {
            ToastHelper.errorToast(fragment.requireContext(),"保存失败")
        }
    }
}
