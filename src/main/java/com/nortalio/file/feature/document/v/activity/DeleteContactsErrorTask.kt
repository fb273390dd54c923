/*
 * Shows a fixed toast reporting that clearing contacts failed.
 */
package com.nortalio.file.feature.document.v.activity

import com.hjq.toast.Toaster

class DeleteContactsErrorTask {
    fun run() {
        Toaster.show("清空通讯录异常")
    }
}
