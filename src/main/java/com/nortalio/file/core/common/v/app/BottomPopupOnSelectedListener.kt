/*
 * Reacts to picks in the more-tools popup for the files selected in the remote list, depending on
 * the popup position. Positions 0 and 1 copy the adapter's selection into
 * activity.selectItemDataList and hand off to the activity: 0 shows loading and then calls
 * checkCompressArchivePath(2), while 1 opens the compress dialog. Position 2 saves each selected
 * item to the album. Any other position does nothing.
 */
package com.nortalio.file.core.common.v.app

import android.view.View
import com.hjq.toast.Toaster
import com.nortalio.file.core.base.base.BasePopupWindow
import com.nortalio.file.core.base.ext.saveAlbum
import com.nortalio.file.core.base.utils.FileUtils
import com.nortalio.file.core.common.popup.MoreToolsPopup
import com.nortalio.file.core.common.utils.ftp.FTPClientHelper
import com.nortalio.file.core.entity.image.FTPModel
import java.io.File

class BottomPopupOnSelectedListener(private val activity: RemoteFileManagerActivity) :
    MoreToolsPopup.OnListener<String> {
    override fun onSelected(
        popupWindow: BasePopupWindow?,
        position: Int,
        data: String,
        view: View
    ) {
        when (position) {
            0 -> {
                activity.showLoading("正在处理中...")
                // The list is cleared first so it holds only this selection; the !! throws if the
                // adapter's selection list is null.
                activity.selectItemDataList.clear()
                for (data in activity.mFtpDocumentAdapter.selectedItemList!!) {
                    activity.selectItemDataList.add(data)
                }
                activity.checkCompressArchivePath(2)
            }

            1 -> {
                activity.selectItemDataList.clear()
                for (data in activity.mFtpDocumentAdapter.selectedItemList!!) {
                    activity.selectItemDataList.add(data)
                }
                activity.showCompressDialog()
            }

            2 -> {
                for (item in activity.mFtpDocumentAdapter.selectedItemList!!) {
                    val path = item.filePath
                    val file = File(path)
                    // A missing file has length 0, so it also counts as a mismatch and gets
                    // downloaded.
                    if (file.length() != item.size) {
                        // Incomplete local copy: recreate it and download again
                        if (file.exists()) {
                            file.delete()
                            if (path != null) {
                                FileUtils.createFileWithReplace(path)
                            }
                        }
                        // SaveAlbumPathAction saves the file at the path it receives to the album.
                        FTPClientHelper.downloadFile(item, true, SaveAlbumPathAction(activity))
                    } else {
                        saveAlbum(activity, File(item.filePath!!), SaveAlbumDoneAction)
                    }
                }
                Toaster.show("已保存至相册")
                activity.exitMultiple()
            }
        }
    }
}
