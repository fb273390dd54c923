/*
 * Hides the dialog, shows one of two fixed toasts depending on the outcome, and clears the contact
 * cache in both cases.
 */
package com.nortalio.file.feature.document.v.activity

import com.hjq.toast.Toaster

internal fun DocumentActivity.showInsertContactsResult(successful: Boolean) {
    this.hideDialog()
    if (successful) {
        Toaster.show("导入成功")
        clearContactCache()
    } else {
        Toaster.show("导入失败")
        this.clearContactCache()
    }
}
