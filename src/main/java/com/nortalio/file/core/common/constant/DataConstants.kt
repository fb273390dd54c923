/*
 * Menu labels and icons for the file browser's popups and bottom bar, held as lists in one
 * singleton. PopItem lists pair each label with a drawable directly; the other menus keep labels
 * and icon resource IDs in separate lists of equal length.
 */
package com.nortalio.file.core.common.constant

import com.nortalio.file.core.base.ext.getDrawable
import com.nortalio.file.core.entity.PopItem
import com.nortalio.file.core.ui.R

object DataConstants {
    /**
     * Builds a fresh array on each call, with the labels in the same order as itemBottomMenuList.
     */
    fun getItemBottomMenuDescList(): Array<String> {
        return arrayOf("发送", "剪切", "重命名", "删除", "更多")
    }

    /**
     * getDrawable runs for every entry when DataConstants is first accessed, so drawables load
     * once; the mutable list is shared by all callers, so a change made by one is seen by every
     * other.
     */
    val itemBottomMenuList = mutableListOf(
        PopItem("发送", getDrawable(R.mipmap.ic_document_editor_transfer)),
        PopItem("剪切", getDrawable(R.mipmap.ic_document_editor_move)),
        PopItem("重命名", getDrawable(R.mipmap.ic_document_editor_rename)),
        PopItem("删除", getDrawable(R.mipmap.ic_document_editor_delete)),
        PopItem("更多", getDrawable(R.mipmap.ic_document_editor_more))
    )

    val styleItemList = mutableListOf(
        PopItem("名称", getDrawable(R.mipmap.ic_sort_name)),
        PopItem("类型", getDrawable(R.mipmap.ic_sort_type)),
        PopItem("大小", getDrawable(R.mipmap.ic_sort_size)),
        PopItem("时间", getDrawable(R.mipmap.ic_sort_time)),
    )

    /**
     * Six labels; itemDirIcons below also has six entries, so adding or removing a label here
     * needs a matching change there.
     */
    val itemDirDescMenuList = mutableListOf(
        "重命名", "剪切", "删除", "多选", "压缩",  "收藏"
    )
    val itemDirIcons = mutableListOf(
        R.mipmap.ic_popup_rename,
        R.mipmap.ic_popup_move,
        R.mipmap.ic_popup_delete,
        R.mipmap.ic_popup_multiple_choice,
        R.mipmap.ic_popup_compress,
        R.mipmap.ic_popup_collect
    )

    /**
     * Eleven labels, matched in count by the eleven entries of itemFileIcons.
     */
    val itemFileDescMenuList = mutableListOf(
        "发送",
        "共享",
        "重命名",
        "复制",
        "剪切",
        "删除",
        "移动到",
        "压缩",
        "多选",
        "打开为",
        "收藏"
    )
    val itemFileIcons = mutableListOf(
        R.mipmap.ic_popup_send,
        R.mipmap.ic_popup_share,
        R.mipmap.ic_popup_rename,
        R.mipmap.ic_popup_copy,
        R.mipmap.ic_popup_move_to,
        R.mipmap.ic_popup_delete,
        R.mipmap.ic_popup_move,
        R.mipmap.ic_popup_compress,
        R.mipmap.ic_popup_multiple_choice,
        R.mipmap.ic_popup_open_way,
        R.mipmap.ic_popup_collect
    )

    /**
     * Twelve labels, matched in count by itemVideoOrImageIcons.
     */
    val itemVideoOrImageDescMenuList = mutableListOf(
        "发送", "共享", "重命名", "复制", "剪切", "删除", "移动到", "压缩", "存入相册", "多选", "打开为", "收藏"
    )
    val itemVideoOrImageIcons = mutableListOf(
        R.mipmap.ic_popup_send,
        R.mipmap.ic_popup_share,
        R.mipmap.ic_popup_rename,
        R.mipmap.ic_popup_copy,
        R.mipmap.ic_popup_move_to,
        R.mipmap.ic_popup_delete,
        R.mipmap.ic_popup_move,
        R.mipmap.ic_popup_compress,
        R.mipmap.ic_popup_save,
        R.mipmap.ic_popup_multiple_choice,
        R.mipmap.ic_popup_open_way,
        R.mipmap.ic_popup_collect
    )

    val rTopPopupList = mutableListOf(
        PopItem("传文件", getDrawable(R.mipmap.ic_popup_item_transfer)),
        PopItem("选择", getDrawable(R.mipmap.ic_popup_item_choice)),
        PopItem("新建", getDrawable(R.mipmap.ic_popup_item_createfile)),
        PopItem("样式", getDrawable(R.mipmap.ic_popup_item_arrangement)),
        PopItem("扫一扫", getDrawable(R.mipmap.ic_popup_item_scan))
    )
}
