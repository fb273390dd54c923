/*
 * Callback that refreshes the activity's data when an operation reports true; false does nothing.
 */
package com.nortalio.file.core.common.v.app

class ShowBottomCreateDialogRefreshAction(
    private val activity: RemoteFileManagerActivity
) : Function1<Boolean, Unit> {
    override fun invoke(value: Boolean) {
        if (value) {
            activity.refreshData()
        }
    }
}
