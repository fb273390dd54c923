/*
 * Forwards each progress value to the activity's progress dialog; only a value of exactly 100 also
 * dismisses the dialog and refreshes the activity's data.
 */
package com.nortalio.file.core.common.v.app

private class UnArchiveProgressCallback(private val activity: RemoteFileManagerActivity) :
    Function1<Int, Unit> {
    override fun invoke(progress: Int) {
        activity.mProgressDialog.setProgress(progress)
        if (progress == 100) {
            activity.mProgressDialog.dismiss()
            activity.refreshData()
        }
    }
}
