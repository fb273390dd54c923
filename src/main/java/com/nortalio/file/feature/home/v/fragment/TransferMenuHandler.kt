/*
 * Acts on the option picked from the fragment's transfer menu. One option opens a message dialog
 * that is stored on the fragment. The other switches the list into multi-select transfer mode and
 * hands PopupManager three callbacks: toggle select-all, exit, and send. Sending copies the
 * adapter's selected paths into fragment.mSelectPathList and routes them to the device search
 * page.
 */
package com.nortalio.file.feature.home.v.fragment

import android.net.Uri
import com.nortalio.file.core.base.ext.toArrayLists
import com.nortalio.file.core.base.utils.MMKVUtil
import com.nortalio.file.core.common.helper.ToastHelper
import com.nortalio.file.core.common.popup.manager.PopupManager
import com.nortalio.file.core.common.utils.coroutine.AppCoroutineScope
import com.nortalio.file.feature.home.v.dialog.SendMessageBottomDialog
import kotlinx.coroutines.launch
import com.alibaba.android.arouter.launcher.ARouter

internal class TransferMenuHandler(private val fragment: DocumentManagerFragment) : (Int) -> Unit {

    /**
     * Option 1 opens the send-message dialog and option 0 enters transfer mode. Any other value
     * does nothing.
     */
    override fun invoke(option: Int) {
        when (option) {
            1 -> {
                // The flag is written on the IO scope, so the dialog can appear before it is
                // stored.
                AppCoroutineScope.io.launch {
                    MMKVUtil.getInstance().encode("key_search_local_device", true)
                }
                // Each choice of option 1 builds a new dialog and overwrites the instance stored
                // on the fragment.
                fragment.sendMessageBottomDialog =
                    SendMessageBottomDialog.newInstance("")
                fragment.sendMessageBottomDialog?.show(fragment.childFragmentManager, "message")
            }

            0 -> {
                // The global mode and the adapter's multiple-choice mode are set before the panel
                // opens, so the list is already selectable when it appears.
                fragment.mGlobalMode = 1
                fragment.mDocumentAdapter.changeMultipleChoiceMode(true)

                // The first callback toggles the selection: when everything is selected it clears
                // all, and otherwise it selects all. Both panel states are then refreshed so they
                // match the new selection.
                PopupManager.transferMode(
                    { isAllSelected, selectHint ->
                        if (isAllSelected) {
                            fragment.mDocumentAdapter.deselectAll()
                        } else {
                            fragment.mDocumentAdapter.selectAll()
                        }
                        fragment.updateMultiSelectPopState()
                        fragment.updateTransferState()
                    },
                    {
                        PopupManager.exitTransferFileMode()
                    },
                    {

                        // Takes the selection at the moment of sending. A null or empty list shows
                        // a warning and stays in transfer mode.
                        fragment.mSelectPathList =
                            fragment.mDocumentAdapter.getSelectedPathList()?.toMutableList()
                        // Elvis binds tighter than >, so this reads (size ?: 0) > 0, and a null
                        // list counts as zero.
                        if (fragment.mSelectPathList?.size ?: 0 > 0) {
                            // withStringArrayList takes an ArrayList, so the list is converted
                            // with toArrayLists first.
                            ARouter.getInstance()
                                .build(Uri.parse("/document/DeviceSearchActivity"))
                                .withStringArrayList(
                                    "key_transfer_select_path_list",
                                    fragment.mSelectPathList
                                        ?.toArrayLists()
                                )
                                .navigation()
                            // Transfer mode ends only after navigation starts with a non-empty
                            // selection.
                            PopupManager.exitTransferFileMode()
                        } else {
                            ToastHelper.warningToast(fragment.requireContext(), "请选择发送文件！")
                        }
                    }
                )
            }
        }
    }
}
