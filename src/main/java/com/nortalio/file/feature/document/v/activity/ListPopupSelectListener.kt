/*
 * Routes a tap in the list popup to document-screen actions by the row's index, not its data:
 * transfer method, multi-select, create, sort, or a camera-gated document scan.
 */
package com.nortalio.file.feature.document.v.activity

import android.Manifest
import com.nortalio.file.core.base.base.BasePopupWindow
import com.nortalio.file.core.common.popup.ListPopup
import com.nortalio.file.core.entity.PopItem
import com.permissionx.guolindev.PermissionX

// 弹窗选中回调
class ListPopupSelectListener(private val activity: DocumentActivity) : ListPopup.OnListener<PopItem> {
    override fun onSelected(popupWindow: BasePopupWindow?, position: Int, data: PopItem) {
        // Positions 0 to 4 must match the row order of the popup's items; any other index does
        // nothing.
        when (position) {
            // 传输方式
            0 -> activity.showTransMethodDialog()
            // 多选模式
            1 -> {
                // 多选开始编辑默认-1 从头编辑
                activity.mCurrentPosition = -1
                // 获取多选菜单项
                activity.mViewModel.getEditorItemList()
                // 显示顶部弹窗
                activity.showTopPopup()
                // 不管之前是否开启多选，都调用一次重新展示
                activity.switchMultipleChoiceMode()
            }
            // 添加文件
            2 -> activity.showBottomCreateDialog()
            // 排序方式
            3 -> activity.mViewModel.getSortTypeItemList()
            // 文档扫描
            4 -> {
                // The shared permission list is reset so only the camera is requested for this
                // scan.
                activity.currentPermissions.clear()
                activity.currentPermissions.add(Manifest.permission.CAMERA)
                // The scan starts only when every requested permission is granted; on denial
                // nothing happens, and the reason handler shows nothing.
                PermissionX.init(activity)
                    .permissions(activity.currentPermissions)
                    .onExplainRequestReason { _, _ ->
                    }
                    .request { allGranted, _, _ ->
                        if (allGranted) activity.doSweep()
                    }
            }
        }
    }
}
