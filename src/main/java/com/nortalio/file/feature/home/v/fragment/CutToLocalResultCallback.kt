/*
 * Ends a move-to-local operation: toasts the outcome with a null context, resets DocumentHelper's
 * shared mode and selection, then reloads the fragment.
 */
package com.nortalio.file.feature.home.v.fragment

import com.nortalio.file.core.common.helper.DocumentHelper
import com.nortalio.file.core.common.helper.ToastHelper

internal class CutToLocalResultCallback(
    private val fragment: DocumentManagerFragment,
) : (Boolean, Int, Int, String) -> Unit {
    override fun invoke(isSuccess: Boolean, code: Int, index: Int, desc: String) {
        if (isSuccess) {
            ToastHelper.successToast(null, "剪切成功")
        } else {
            ToastHelper.errorToast(null, "剪切失败")
        }

        with(DocumentHelper) {
            // The -1 and the null are set whether or not the move succeeded.
            currentStateMode = -1
            selectedPathList = null
        }

        fragment.request()
    }
}
