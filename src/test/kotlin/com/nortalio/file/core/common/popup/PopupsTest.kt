/*
 * Each case shows a popup on a fresh screen, built from the list data in DataConstants or opened
 * through PopupManager, and taps a labelled row with tapInPopup. Listener calls are collected in
 * lists, so the tests check both the reported values and how many calls arrived. PopupManager
 * keeps popup state such as mTopPopup and cut mode, which the tests read back after tapping.
 */
package com.nortalio.file.core.common.popup

import android.view.Gravity
import android.view.View
import com.nortalio.file.core.base.base.BasePopupWindow
import com.nortalio.file.core.common.constant.DataConstants
import com.nortalio.file.core.common.dialog.DialogScreens.latestPopup
import com.nortalio.file.core.common.dialog.DialogScreens.openScreen
import com.nortalio.file.core.common.dialog.DialogScreens.pause
import com.nortalio.file.core.common.dialog.DialogScreens.tapInPopup
import com.nortalio.file.core.common.popup.manager.PopupManager
import com.nortalio.file.core.entity.PopItem
import org.junit.Assert.assertEquals
import org.junit.Assert.assertFalse
import org.junit.Assert.assertTrue
import org.junit.Test
import org.junit.runner.RunWith
import org.robolectric.RobolectricTestRunner

/**
 * The title-bar menu, the multi-select bars, the cut bar and the tools bubble report the tapped
 * item to the screen's listener; a popup closed without a choice reports nothing.
 */
@RunWith(RobolectricTestRunner::class)
class PopupsTest {

    @Test
    fun theTitleMenuReportsTheTappedRowAndClosesAClosedOneReportsNothing() {
        val activity = openScreen()
        val chosen = mutableListOf<Pair<Int, String>>()
        // The builder is used as the popup itself: it is shown, queried and dismissed directly.
        val menu = ListPopup.Builder(activity)
            .setList(DataConstants.rTopPopupList)
            .setListener(object : ListPopup.OnListener<PopItem> {
                override fun onSelected(popupWindow: BasePopupWindow?, position: Int, data: PopItem) {
                    chosen += position to data.name
                }
            })
        menu.showAsDropDown(activity.window.decorView)
        // 新建 sits at index 2 of rTopPopupList, so the listener gets 2 with that name, and the tap
        // closes the menu.
        tapInPopup("新建")

        assertEquals(listOf(2 to "新建"), chosen)
        assertFalse(menu.isShowing)

        menu.showAsDropDown(activity.window.decorView)
        assertTrue(menu.isShowing)
        // Dismissing without a tap leaves the count at one.
        menu.dismiss()
        assertEquals(1, chosen.size)
    }

    @Test
    fun theMultiSelectBarsReportSelectAllTheFileActionAndTheExit() {
        val activity = openScreen()
        val multiple = mutableListOf<List<Any>>()
        val shown = mutableListOf<Boolean>()
        val operations = mutableListOf<Pair<Int, String>>()
        // showPop takes three callbacks: the top bar's selection state with a description, whether
        // the bars are shown, and the operation tapped in the bottom bar. The second callback
        // receives true as soon as the bars open.
        PopupManager.showPop(
            activity,
            { isMultiple, isSelectedAll, notSelectedAll, isExit, desc ->
                multiple += listOf(isMultiple, isSelectedAll, notSelectedAll, isExit, desc)
            },
            { shown += it },
            { position, _, desc -> operations += position to desc }
        )
        assertEquals(listOf(true), shown)

        // 删除 is at position 3 of the bottom bar.
        tapInPopup("删除")
        assertEquals(listOf(3 to "删除"), operations)

        val top = PopupManager.mTopPopup!!
        // In the lambda's parameter order, the first select-all reports true, false, true, false
        // with the description 取消全选.
        top.mPopupWindowTopBinding.btnSelectAll.performClick()
        assertEquals(listOf(true, false, true, false, "取消全选"), multiple.last())

        // Completing leaves multi-select: isExit is the only true flag, the top bar closes, and
        // the shown callback receives false.
        top.mPopupWindowTopBinding.btnComplete.performClick()
        pause()
        assertEquals(listOf(false, false, false, true, "关闭多选模式"), multiple.last())
        assertFalse(top.isShowing)
        assertEquals(listOf(true, false), shown)
    }

    @Test
    fun aDisabledCellReportsNothing() {
        val activity = openScreen()
        val operations = mutableListOf<Int>()
        BottomEditorPopup.Builder(activity)
            .setList(DataConstants.itemBottomMenuList)
            .setListener(object : BottomEditorPopup.OnListener<PopItem> {
                override fun onSelected(popupWindow: BasePopupWindow?, position: Int, data: PopItem, view: View) {
                    operations += position
                }
            })
            .setDisabledRename(true)
            .showAtLocation(activity.window.decorView)

        // With rename disabled its tap reports nothing, and 剪切 then reports position 1 alone.
        tapInPopup("重命名")
        tapInPopup("剪切")
        assertEquals(listOf(1), operations)
    }

    @Test
    fun theCutBarConfirmsOrCancels() {
        openScreen()
        val calls = mutableListOf<String>()
        // Entering cut mode sets the flag that isCutMode reads.
        PopupManager.cutMode(onConfirmFunc = { calls += "confirm" }, cancelFunc = { calls += "cancel" })
        assertTrue(PopupManager.isCutMode())
        tapInPopup("粘贴")
        assertEquals(listOf("confirm"), calls)

        // Cancel calls cancelFunc, closes the bar and clears cut mode.
        tapInPopup("取消")
        assertEquals(listOf("confirm", "cancel"), calls)
        assertFalse(latestPopup().isShowing)
        assertFalse(PopupManager.isCutMode())
    }

    @Test
    fun theToolsBubbleReportsItsActionAndCloses() {
        val activity = openScreen()
        val chosen = mutableListOf<Pair<Int, String>>()
        val bubble = MoreToolsPopup.Builder(activity)
            .setListener(object : MoreToolsPopup.OnListener<String> {
                override fun onSelected(popupWindow: BasePopupWindow?, position: Int, data: String, view: View) {
                    chosen += position to data
                }
            })
        bubble.showAtLocation(activity.window.decorView, Gravity.BOTTOM, 0, 0)
        // 压缩 is at position 1, and the bubble closes after reporting it.
        tapInPopup("压缩")

        assertEquals(listOf(1 to "压缩"), chosen)
        assertFalse(bubble.isShowing)
    }
}
