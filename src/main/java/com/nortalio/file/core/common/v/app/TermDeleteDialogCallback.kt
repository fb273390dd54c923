/*
 * Handles a delete dialog's result. For a single item, it passes the item to the activity's own
 * delete. Otherwise it deletes every selected adapter item through FTPClientHelper and refreshes
 * the activity's data once all of them have reported success.
 */
package com.nortalio.file.core.common.v.app

import androidx.lifecycle.lifecycleScope

import com.nortalio.file.core.base.base.BaseDialog
import com.nortalio.file.core.common.utils.ftp.FTPClientHelper
import com.nortalio.file.core.entity.image.FTPModel

import kotlinx.coroutines.launch

private class TermDeleteDialogCallback(
    private val isSingle: Boolean,
    private val activity: RemoteFileManagerActivity,
    private val itemData: FTPModel
) : Function2<BaseDialog?, Int, Unit> {
    override fun invoke(dialog: BaseDialog?, which: Int) {
        // Only a which value of 1 triggers deletion; any other value does nothing.
        when (which) {
            1 -> {
                if (isSingle) {
                    activity.deleteDirOrFile(itemData)
                } else {

                    // Refresh once every selected item has been deleted
                    var selectedCount =
                        activity.mFtpDocumentAdapter.selectedItemList!!.size
                    // Each delete is launched in its own coroutine on the activity's lifecycle
                    // scope, without waiting for earlier ones to finish.
                    activity.mFtpDocumentAdapter.selectedItemList?.forEach {
                        // Joins the parent path and file name with exactly one slash, e.g. "/a/"
                        // or "/a" with "x" both give "/a/x".
                        val targetPath = if (it!!.parentPath!!.endsWith("/")) {
                            "${it.parentPath}${it.fileName}"
                        } else {
                            "${it.parentPath}/${it.fileName}"
                        }

                        activity.lifecycleScope.launch {
                            FTPClientHelper.deleteDirOrFile(targetPath) {
                                if (it) {
                                    // Only successful deletes decrement the count, so the refresh
                                    // runs when the last success brings it to zero.
                                    selectedCount--
                                    if (selectedCount == 0) {
                                        // runOnUiThread puts the refresh on the main thread
                                        // whichever thread reports the result.
                                        activity.runOnUiThread {
                                            activity.refreshData()
                                        }
                                    }
                                }
                            }
                        }


                    }
                }
            }
        }
    }
}
