package com.nortalio.file.feature.document.v.activity

import android.view.View
import java.io.File
import com.hjq.toast.Toaster
import com.nortalio.file.core.base.base.BasePopupWindow
import com.nortalio.file.core.base.ext.saveAlbum
import com.nortalio.file.core.base.utils.FileUtils
import com.nortalio.file.core.common.popup.MoreToolsPopup

// 菜单选中回调
class MoreToolsPopupSelectListener(private val activity: DocumentActivity) : MoreToolsPopup.OnListener<String> {
    override fun onSelected(
        popupWindow: BasePopupWindow?,
        position: Int,
        data: String,
        view: View
    ) {
        // Chosen by the entry's label, since the menu's order (压缩, 复制 in
        // DocumentViewModel.getMoreEditorItemList) is not the order read here before.
        when (data) {
            // 压缩到
            "压缩" -> {
                // The selection (paths and uris) stays for the copy into the cache. The !! throws if external cache storage is unavailable; the cache is emptied
                // before the compress dialog opens.
                FileUtils.clearDirectory(activity.externalCacheDir!!)
                activity.showCompressDialog()
            }
            // 复制
            "复制" -> activity.copyFiles()
            // 保存到相册
            "保存", "存入相册" -> {
                activity.selectFilePathList.forEach { saveAlbum(activity, File(it)) {} }
                // The selection is cleared before multi-select mode is exited.
                activity.selectFileUriList.clear()
                Toaster.show("已保存至相册")
                activity.exitMultiple()
            }
        }
    }

}
