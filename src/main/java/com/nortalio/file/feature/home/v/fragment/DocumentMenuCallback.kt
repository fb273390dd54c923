/*
 * Dispatches taps from the document menu by id to the fragment: 0 transfer, 1 multi-select, 2
 * create, 3 view style, 4 scan; other ids are ignored. Most branches open a PopupManager popup
 * wired to handler objects that call back into the fragment.
 */
package com.nortalio.file.feature.home.v.fragment

import com.nortalio.file.core.common.helper.DocumentHelper
import com.nortalio.file.core.common.popup.manager.PopupManager
import com.nortalio.file.core.common.v.app.AppConfig

internal class DocumentMenuCallback(private val fragment: DocumentManagerFragment) :
    (Int, String) -> Unit {
    override fun invoke(id: Int, desc: String) {
        when (id) {
            0 -> {
                PopupManager.menuTransfer(TransferMenuHandler(fragment))
                // The transfer state is refreshed for the current folder after the transfer menu
                // is set up.
                PopupManager.updateTransferState(fragment.currentFolderPath)
            }
            //多选
            1 -> {
                fragment.mGlobalMode = 3
                fragment.multiSelectMode()
            }
            //新建
            2 -> {
                PopupManager.create(fragment.currentFolderPath, RequestHandler(fragment));
                // For a remote location, createRemote is also called after the create popup is
                // requested.
                if (fragment.isRemote()) fragment.createRemote()
            }
            //视图平铺
            3 -> {
                // The sort and layout handlers are passed together, so a single style popup serves
                // both kinds of change.
                PopupManager.style(SortChangeHandler(fragment), LayoutChangeHandler(fragment))
            }
            //扫描功能
            4 -> {
                // Scanning starts only once sweep authorization is recorded; otherwise the
                // permission explanation with code 2 is shown and ScanAuthorizeHandler
                // handles what follows.
                if (AppConfig.isAuthorizeSweep()) {
                    fragment.startScan()
                } else {
                    DocumentHelper.requestPermissionExplain(
                        fragment.requireActivity(),
                        2,
                        ScanAuthorizeHandler(fragment)
                    )
                }

            }

        }
    }
}
