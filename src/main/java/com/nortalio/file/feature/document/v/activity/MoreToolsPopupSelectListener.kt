package com.nortalio.file.feature.document.v.activity

import android.view.View
import com.hjq.toast.Toaster
import com.nortalio.file.core.base.base.BasePopupWindow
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
        when (position) {
            // 复制
            0 -> activity.copyFiles()
            // 压缩到
            1 -> {
                activity.selectFileUriList.clear()
                // The !! throws if external cache storage is unavailable; the cache is emptied
                // before the compress dialog opens.
                FileUtils.clearDirectory(activity.externalCacheDir!!)
                activity.showCompressDialog()
            }
            // 保存到相册
            2 -> {
                // The selection is cleared before multi-select mode is exited.
                activity.selectFileUriList.clear()
                Toaster.show("已保存至相册")
                activity.exitMultiple()
            }
        }
    }

}
