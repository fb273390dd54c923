/*
 * Handles a rename result: refreshes the activity's data only on success, logs the outcome, and
 * dismisses the dialog sheet in both cases.
 */
package com.nortalio.file.core.common.v.app

class RenameCreateResultAction(private val activity: RemoteFileManagerActivity) :
    Function1<Boolean, Unit> {
    override fun invoke(result: Boolean) {
        if (result) {
            activity.refreshData()
            println("重命名成功")
        } else {
            println("重命名失败")
        }
        activity.mDialogSheet.dismiss()
    }
}
