/*
 * Compares the shared save count with totalFileSize, reports true or false with the count to
 * onSuccess, then shows a toast; for example, 3 of 4 saved reports false with 3.
 */
package com.nortalio.file.core.common.helper

import kotlin.jvm.internal.Ref

internal class SaveAlbumFinalReporter(
    private val count: Ref.IntRef,
    private val totalFileSize: Int,
    private val onSuccess: (Boolean, Int, String) -> Unit
) : () -> Unit {
    override fun invoke() {
        val isComplete = count.element == totalFileSize
        if (isComplete) {
            onSuccess.invoke(true, count.element, "保存成功")
        } else {
            onSuccess.invoke(false, count.element, "保存失败")
        }
        if (isComplete) {
            ToastHelper.successToast(null, "已保存至相册")
        } else {
            ToastHelper.successToast(null, "保存失败")
        }
    }
}
