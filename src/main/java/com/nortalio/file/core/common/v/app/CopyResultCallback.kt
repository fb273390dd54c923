/*
 * Builds the copy callback: only a true result toasts, hides the dialog, exits multi-select and
 * refreshes, all on the UI thread.
 */
package com.nortalio.file.core.common.v.app

import com.hjq.toast.Toaster

fun RemoteFileManagerActivity.copyResultCallback(): (Boolean) -> Unit = { result ->
    if (result) {
        runOnUiThread {
            Toaster.show("复制成功")
            hideDialog()
            exitMultiple()
            refreshData()
        }
    }
}
