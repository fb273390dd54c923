/*
 * Toasts the result of creating a file or folder as success or error, then forwards the flag to
 * the optional callback.
 */
package com.nortalio.file.core.common.popup.manager

import com.nortalio.file.core.common.helper.ToastHelper

class CreateResultCallback(
    private val index: Int,
    private val onCompleteCallBack: ((success: Boolean) -> Unit)?,
) : (Boolean) -> Unit {
    override fun invoke(isSuccess: Boolean) {
        // Index 0 means file and any other index means folder, so index 1 failing gives 创建文件夹失败.
        val string = StringBuilder("创建")
            .append(if (index == 0) "文件" else "文件夹")
            .append(if (isSuccess) "成功" else "失败")
            .toString()
        if (isSuccess) {
            ToastHelper.successToast(null, string)
        } else {
            ToastHelper.errorToast(null, string)
        }
        onCompleteCallBack?.invoke(isSuccess)
    }
}
