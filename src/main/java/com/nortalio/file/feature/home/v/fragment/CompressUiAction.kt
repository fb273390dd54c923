/*
 * Ends a compress operation on the fragment: the adapter selection is cleared either way, then
 * success shows a toast and reloads via request, while failure only shows an error toast.
 */
package com.nortalio.file.feature.home.v.fragment

import com.nortalio.file.core.common.helper.ToastHelper

internal class CompressUiAction(
    private val fragment: DocumentManagerFragment,
    private val isSuccess: Boolean,
) : () -> Unit {
    override fun invoke() {
        with(fragment.mDocumentAdapter) {
            clearSelection()
        }
        if (isSuccess) {
            ToastHelper.successToast(fragment.requireActivity(), "压缩成功")
            fragment.request()
        } else {
            ToastHelper.errorToast(fragment.requireActivity(), "压缩失败")
        }
    }
}
