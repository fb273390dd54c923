/*
 * Singleton that holds at most one builder per kind of bar or menu, plus the last sheet of each
 * kind, and dismisses the previous bar of a kind before it shows a new one. A screen opens a mode
 * with a show function, keeps the bars current through the update functions as the selection or
 * folder changes, and closes them with the exit and hide functions. The selection the screen last
 * reported is stored in mSelectPathList and copied into cut, copy and send reports. All this state
 * is global, so two screens using the manager at once share the same bars and selection.
 */
package com.nortalio.file.core.common.popup.manager

import android.app.Activity
import android.view.Gravity
import android.view.View
import androidx.appcompat.app.AppCompatActivity
import androidx.fragment.app.FragmentActivity
import com.nortalio.file.core.base.base.BasePopupWindow
import com.nortalio.file.core.base.ext.SCREEN_WIDTH
import com.nortalio.file.core.base.ext.dp2px
import com.nortalio.file.core.base.manager.ActivityManager2
import com.nortalio.file.core.common.R
import com.nortalio.file.core.common.constant.DataConstants
import com.nortalio.file.core.common.dialog.sheet.sub.ArchivePackBottomDialog
import com.nortalio.file.core.common.dialog.sheet.sub.ArchiveUnpackBottomDialog
import com.nortalio.file.core.common.dialog.sheet.sub.ContractBottomDialog
import com.nortalio.file.core.common.dialog.sheet.sub.CreateBottomDialog
import com.nortalio.file.core.common.dialog.sheet.sub.ImportPictureToAlbumBottomDialog
import com.nortalio.file.core.common.dialog.sheet.sub.InputTextDialogFragment
import com.nortalio.file.core.common.dialog.sheet.sub.PermissionExplainBottomDialog
import com.nortalio.file.core.common.dialog.sheet.sub.StyleBottomDialog
import com.nortalio.file.core.common.dialog.sheet.sub.TransferBottomDialog
import com.nortalio.file.core.common.helper.RenameFolderOrFileDispatcher
import com.nortalio.file.core.common.popup.BottomEditorPopup
import com.nortalio.file.core.common.popup.BottomTransferPopup
import com.nortalio.file.core.common.popup.CutModeBottomPopup
import com.nortalio.file.core.common.popup.ListPopup
import com.nortalio.file.core.common.popup.MoreToolsPopup
import com.nortalio.file.core.common.popup.TopPopup
import com.nortalio.file.core.entity.PopItem

/**
 * Shows and tracks the bars, menus and sheets of the file lists: the multi-select top and bottom
 * bars, the cut / copy / send bars, the title bar menu and the sheets opened from them. The
 * listeners of this package turn each tap into the screen's callback.
 */
object PopupManager {

    /**
     * Replaced on every showTopBar call and public so that callers can reach the current top bar
     * directly.
     */
    var mTopPopup: TopPopup.Builder? = null
    /**
     * Each sheet field is overwritten by the function that shows that sheet and is never cleared
     * here, so it may still point at a sheet that has been closed.
     */
    var mTransferBottomDialog: TransferBottomDialog? = null
    var mCreateBottomDialog: CreateBottomDialog? = null
    var mStyleBottomDialog: StyleBottomDialog? = null
    var mArchivePackBottomDialog: ArchivePackBottomDialog? = null
    var mArchiveUnpackBottomDialog: ArchiveUnpackBottomDialog? = null

    /**
     * Each show function dismisses the builder stored here before creating a new one, so this
     * manager keeps at most one bar of each kind open.
     */
    private var mBottomEditorPopup: BottomEditorPopup.Builder? = null
    private var mCutModeBottomPopup: CutModeBottomPopup.Builder? = null
    private var mBottomTransferPopup: BottomTransferPopup.Builder? = null
    private var mMoreToolsPopup: MoreToolsPopup.Builder? = null
    private var mRTopPopup: ListPopup.Builder? = null

    /** The cut bar is up for a cut (state 0), not for a copy or a send. */
    private var isCutState = false

    /** The top bar of showTopPopup offers deleting the selection on its right button. */
    private var isDeleteMode = false

    /** Selection last reported by the screen, handed back when the user sends it. */
    private var mSelectPathList: MutableList<String> = mutableListOf()

    /**
     * Labels for the transfer sheet's options by index, 0 to 4; showRTop describes an option
     * outside that range as an empty string.
     */
    private val transferOptionDesc = arrayOf("发送文件", "发送文字", "接收文件", "WiFi传输", "取消")

    /**
     * Returns null when the top activity is missing or is not a FragmentActivity, and the
     * functions that use it then show nothing.
     */
    private fun currentActivity(): FragmentActivity? =
        ActivityManager2.getInstance().currentActivity() as? FragmentActivity

    //<editor-fold desc="bars">

    private fun showTopBar(
        activity: Activity,
        listener: TopPopup.OnListener<String>,
        onPopShowOrDismissCallback: ((Boolean) -> Unit)?,
    ): TopPopup.Builder {
        // The previous top bar is closed first, so calling this twice does not stack two bars.
        mTopPopup?.dismiss()
        // Full width, not focusable and not closed by outside touches, so the bar stays up while
        // the user works in the list below; the title starts at the "请选择文件" hint until
        // setSelectedCount changes it.
        val builder = TopPopup.Builder(activity)
            .setAnimStyle(R.style.TopAnimStyle)
            .setWidth(SCREEN_WIDTH())
            .setOutsideTouchable(false)
            .setTouchable(true)
            .setFocusable(false)
            .setGravity(Gravity.TOP)
            .setTextSelectCount("请选择文件")
            .setListener(listener)
        // Show and dismiss are reported only when a callback is given; showCutMode and
        // transferMode pass null and get no notice from the top bar.
        onPopShowOrDismissCallback?.let {
            builder.addOnShowListener(TopPopupShowListener(it))
            builder.addOnDismissListener(TopPopupDismissListener(it))
        }
        // Stored so that later update and exit calls reach this bar.
        mTopPopup = builder
        builder.showAtLocation(activity.window.decorView)
        return builder
    }

    private fun showEditorBar(
        activity: Activity,
        listener: BottomEditorPopup.OnListener<PopItem>,
        onShowListener: BasePopupWindow.OnShowListener,
        onDismissListener: BasePopupWindow.OnDismissListener,
    ): BottomEditorPopup.Builder {
        mBottomEditorPopup?.dismiss()
        // 57dp tall and filled with the bottom menu items from DataConstants; showMoreTools lifts
        // its bubble by the same 57dp so it sits above this bar.
        val builder = BottomEditorPopup.Builder(activity)
            .setAnimStyle(R.style.BottomAnimStyle)
            .setWidth(SCREEN_WIDTH())
            .setHeight(dp2px(57))
            .setOutsideTouchable(false)
            .setTouchable(true)
            .setFocusable(false)
            .setList(DataConstants.itemBottomMenuList)
            .setGravity(Gravity.BOTTOM)
            .setListener(listener)
            .addOnShowListener(onShowListener)
            .addOnDismissListener(onDismissListener)
        mBottomEditorPopup = builder
        builder.showAtLocation(activity.window.decorView)
        return builder
    }

    /**
     * The bar of the cut (state 0), copy (1), move (2) and send (3) modes.
     */
    private fun showCutBar(
        activity: Activity,
        stateMode: Int,
        listener: CutModeBottomPopup.OnListener<Int>,
        cancelMode: Int = -1,
        dirPath: String = "",
        dataList: MutableList<String>? = null,
        onShowListener: BasePopupWindow.OnShowListener? = null,
        onDismissListener: BasePopupWindow.OnDismissListener? = null,
    ): CutModeBottomPopup.Builder {
        mCutModeBottomPopup?.dismiss()
        // Only state 0 counts as a cut for isCutMode; copy, move and send bars leave the flag
        // false.
        isCutState = stateMode == 0
        val builder = CutModeBottomPopup.Builder(activity)
            .setAnimStyle(R.style.BottomAnimStyle)
            .setWidth(SCREEN_WIDTH())
            .setOutsideTouchable(false)
            .setTouchable(true)
            .setFocusable(false)
            .setGravity(Gravity.BOTTOM)
            .setStateMode(stateMode)
            .setCancelMode(cancelMode)
            .setDirPath(dirPath)
            .setDataList(dataList)
            .setRightText(stateText(stateMode))
            .setListener(listener)
        onShowListener?.let { builder.addOnShowListener(it) }
        onDismissListener?.let { builder.addOnDismissListener(it) }
        mCutModeBottomPopup = builder
        builder.showAtLocation(activity.window.decorView)
        return builder
    }

    /**
     * Any state above 2, including 3 for send, is labelled "发送".
     */
    private fun stateText(state: Int) = when (state) {
        0 -> "粘贴"
        1 -> "复制到此"
        2 -> "移动到此"
        else -> "发送"
    }

    fun showMoreTools(anchor: View, onBubblePopupCallBack: ((Int, String) -> Unit)?) {
        mMoreToolsPopup?.dismiss()
        // The anchor's screen position centres the 200dp bubble over it: an anchor at x 300px and
        // 100px wide, with 200dp equal to 400px, gives an x offset of 300 + 50 - 200 = 150.
        val location = IntArray(2)
        anchor.getLocationOnScreen(location)
        val width = dp2px(200)
        val builder = MoreToolsPopup.Builder(anchor.context)
            .setWidth(width)
            .setXOffset(location[0] + anchor.width / 2 - width / 2)
            .setYOffset(dp2px(57) + dp2px(20))
            .setListener(object : MoreToolsPopup.OnListener<String> {
                override fun onSelected(popupWindow: BasePopupWindow?, position: Int, data: String, view: View) {
                    // A new MoreCallback wraps the screen's callback on each tap; the tapped view
                    // is not passed on.
                    MoreCallback(onBubblePopupCallBack).invoke(position, data)
                }
            })
        mMoreToolsPopup = builder
        // Shown against the root view at the bottom-start corner, so the bubble's place comes from
        // the offsets and not from the anchor's own layout.
        builder.showAtLocation(anchor.rootView, Gravity.BOTTOM or Gravity.START, 0, 0)
    }

    /**
     * 多选模式：顶部全选/完成，底部发送、剪切、重命名、删除、更多
     */
    fun showPop(
        activity: FragmentActivity,
        onMultipleCallBack: (isMultipleMode: Boolean, isSelectedAll: Boolean, notSelectedAll: Boolean, isExitMultipleMode: Boolean, desc: String) -> Unit,
        onPopShowOrDismissCallback: (isShow: Boolean) -> Unit,
        onFileOperateCallback: (position: Int, view: View, desc: String) -> Unit,
    ) {
        // Only the top bar forwards show and dismiss to onPopShowOrDismissCallback; the editor bar
        // gets its own show and dismiss listeners.
        showTopBar(activity, TopPopupMultipleListener(onMultipleCallBack), onPopShowOrDismissCallback)
        showEditorBar(activity, BottomPopOnListener(onFileOperateCallback), BottomPopShowListener(), BottomPopDismissListener())
    }

    /**
     * 仅顶部多选栏（最近、收藏列表）
     */
    fun showTopPopup(
        activity: FragmentActivity,
        isDelete: Boolean = true,
        onMultipleCallBack: (isMultipleMode: Boolean, isSelectedAll: Boolean, notSelectedAll: Boolean, isExitMultipleMode: Boolean, desc: String) -> Unit,
        onPopShowOrDismissCallback: (isShow: Boolean) -> Unit,
    ) {
        // Stored so that updateRightDescInfo keeps the same right label, "删除" or "完成", when it
        // adds the count.
        isDeleteMode = isDelete
        showTopBar(activity, TopPopupMultipleListener(onMultipleCallBack), onPopShowOrDismissCallback)
            .setTextRightStatus(if (isDelete) "删除" else "完成")
    }

    /**
     * currentType 0: cut bar for the single file filePath, reporting 1 with the target folder on
     * paste and -1 with filePath on cancel. Any other type: the editor bar for it, whose "更多"
     * opens the tools bubble reporting to onTransfer.
     */
    fun showBottomPopup(
        activity: FragmentActivity,
        currentType: Int,
        isDir: Boolean,
        filePath: String,
        isCrate: Boolean,
        onCallBack: ((position: Int, view: View?, action: String) -> Unit)?,
        onTransfer: ((action: Int, desc: String) -> Unit)?,
        onPopShowOrDismissCallback: (state: Int, msg: String?) -> Unit,
    ) {
        // Type 0 opens the cut bar holding only this file; its cancel keeps the default code -1.
        if (currentType == 0) {
            showCutBar(activity, 0, object : CutModeBottomPopup.OnListener<Int> {
                override fun onSelected(popupWindow: BasePopupWindow?, state: Int, dataList: MutableList<String>?, dirPath: String) {
                    // The bar is closed before anything is reported, for both buttons.
                    exitCutOrSaveAndCopyMode()
                    // Cancel reports the file path with -1; paste reports 1 with the folder the
                    // bar held at the moment of the tap, which the update functions may have
                    // changed since the bar opened.
                    if (state == -1) onPopShowOrDismissCallback(-1, filePath)
                    else onPopShowOrDismissCallback(1, dirPath)
                }
            }, dataList = mutableListOf(filePath))
        } else {
            // Position 4 opens the tools bubble above the tapped cell, and a null view skips the
            // bubble; onCallBack still receives every tap, including 4.
            showEditorBar(activity, BottomEditorPopupListener { position, view, action ->
                if (position == 4 && view != null) showMoreTools(view, onTransfer)
                onCallBack?.invoke(position, view, action)
            }, BottomPopShowListener(), BottomPopDismissListener())
                .setDisabledTransfer(isDir)
        }
    }

    /**
     * 标题栏右上角菜单：传文件、选择、新建、样式、扫一扫
     */
    fun showRTop(
        activity: AppCompatActivity,
        currentMode: Int,
        anchor: View?,
        isRemote: Boolean,
        currentFolderPath: String,
        onMultipleCallBack: (isMultipleMode: Boolean, isSelectedAll: Boolean, notSelectedAll: Boolean, isExitMultipleMode: Boolean, desc: String) -> Unit,
        onPopShowOrDismissCallback: (isShow: Boolean) -> Unit,
        onTransferModeCallBack: (option: Int, desc: String) -> Unit,
        onCrateCallBack: (index: Int, isCreate: Boolean, desc: String) -> Unit,
        onStyleLayoutBack: (layout: Int, desc: String) -> Unit,
        onStyleSortCallBack: (tag: Int, desc: String) -> Unit,
        onSweepCallback: (isSmallIcon: Boolean, desc: String) -> Unit,
        onFileOperateCallback: (operateType: Int, view: View, desc: String?) -> Unit,
    ) {
        // Nothing is shown without an anchor to drop from.
        anchor ?: return
        // The screen's file callback is wrapped so that taps arriving without a view are dropped
        // rather than forwarded.
        val rTopListener = RTopPopupListener(
            onMultipleCallBack,
            activity,
            onPopShowOrDismissCallback,
            { type, view, desc -> view?.let { onFileOperateCallback(type, it, desc) } },
            onSweepCallback,
            currentFolderPath,
            onStyleLayoutBack,
            onStyleSortCallBack
        )
        // Any menu still open from an earlier call is closed before the new one is built.
        mRTopPopup?.dismiss()
        mRTopPopup = ListPopup.Builder(activity)
            .setYOffset(dp2px(-8))
            .setXOffset(dp2px(-96))
            .setAnimStyle(R.style.pop_add)
            .setList(DataConstants.rTopPopupList)
            .setListener(object : ListPopup.OnListener<PopItem> {
                override fun onSelected(popupWindow: BasePopupWindow?, position: Int, data: PopItem) {
                    rTopListener.onSelected(popupWindow, position, data)
                    // The listener has just opened the sheet of rows 0 and 2; their choice goes
                    // back to the screen.
                    when (position) {
                        // Replaces any callback set by menuTransfer and maps the option index to
                        // its label, so 3 reports "WiFi传输".
                        0 -> mTransferBottomDialog?.onTransferCallBack = MenuTransferCallback { option ->
                            onTransferModeCallBack(option, transferOptionDesc.getOrElse(option) { "" })
                        }

                        // The screen receives the index with true and a label: 0 reports "新建文件",
                        // and any other index reports "新建文件夹".
                        2 -> mCreateBottomDialog?.apply {
                            currentPath = currentFolderPath
                            onCrateCallback = { index ->
                                onCrateCallBack(index, true, if (index == 0) "新建文件" else "新建文件夹")
                            }
                        }
                    }
                }
            }).also { it.showAsDropDown(anchor) }
    }

    /**
     * 发送模式：顶部多选栏，底部取消/发送
     */
    fun showTransferBottomPopup(
        activity: FragmentActivity,
        isDir: Boolean,
        folder: String,
        onMultipleCallBack: (isMultipleMode: Boolean, isSelectedAll: Boolean, notSelectedAll: Boolean, isExitMultipleMode: Boolean, desc: String) -> Unit,
        onPopShowOrDismissCallback: (isShow: Boolean) -> Unit,
        onFileOperateCallback: (clickSinglePath: Boolean?, operateMode: Int?, selectPathList: MutableList<String>, mulState: String?) -> Unit,
    ) {
        // Top bar first, then the send bar; a bar of either kind that is already up is closed and
        // replaced.
        showTopBar(activity, TopPopupMultipleListener(onMultipleCallBack), onPopShowOrDismissCallback)
        mBottomTransferPopup?.dismiss()
        val builder = BottomTransferPopup.Builder(activity)
            .setAnimStyle(R.style.BottomAnimStyle)
            .setWidth(SCREEN_WIDTH())
            .setHeight(dp2px(57))
            .setOutsideTouchable(false)
            .setTouchable(true)
            .setFocusable(false)
            .setGravity(Gravity.BOTTOM)
            .setTextSelectCount("勾选传输文件")
            .setListener(object : BottomTransferPopup.OnListener<String> {
                override fun onSelected(position: Int) {
                    // Cancel closes the top, send and cut bars, then reports mode 3 with an empty
                    // list.
                    if (position == 0) {
                        exitTransferFileMode()
                        onFileOperateCallback(false, 3, mutableListOf(), "取消")
                    } else {
                        // Reports a copy of the last selection, so later selection updates do not
                        // change the list the screen received; the first argument is the negation
                        // of isDir.
                        onFileOperateCallback(!isDir, 3, mSelectPathList.toMutableList(), folder)
                    }
                }
            })
        mBottomTransferPopup = builder
        builder.showAtLocation(activity.window.decorView)
    }

    /**
     * 剪切/复制模式：底部取消(500)/粘贴(0)或复制到此(1)，目标为当前浏览的文件夹
     */
    fun showCutMode(
        activity: FragmentActivity,
        isCopyMode: Boolean,
        currentMode: Int,
        isRemote: Boolean,
        currentFolderPath: String,
        onMultipleCallBack: (isMultipleMode: Boolean, isSelectedAll: Boolean, notSelectedAll: Boolean, isExitMultipleMode: Boolean, desc: String) -> Unit,
        onPopShowOrDismissCallback: (isShow: Boolean) -> Unit,
        onFileOperateCallback: (clickSinglePath: Boolean?, operateMode: Int?, selectPathList: MutableList<String>, mulState: String?) -> Unit,
    ) {
        // The top bar gets no show or dismiss callback here; the cut bar's listeners report show
        // and dismiss instead, together with isCopyMode.
        showTopBar(activity, TopPopupMultipleListener(onMultipleCallBack), null)
        // Copy mode uses state 1 and cut uses 0, while cancel reports 500 instead of the default
        // -1.
        showCutBar(
            activity,
            if (isCopyMode) 1 else 0,
            BottomPopupOnListener(
                { isState, stateMode, dataList, dirPath ->
                    onFileOperateCallback(isState, stateMode, dataList ?: mutableListOf(), dirPath)
                },
                currentMode,
                isRemote,
                currentFolderPath
            ),
            cancelMode = 500,
            dirPath = currentFolderPath,
            dataList = mSelectPathList.toMutableList(),
            onShowListener = BottomPopupShowListener(isCopyMode, onPopShowOrDismissCallback),
            onDismissListener = BottomPopupDismissListener(isCopyMode, onPopShowOrDismissCallback)
        )
    }

    /**
     * Closes the cut bar and reports whether it was showing and its target folder.
     */
    fun dismissCutBottomPopup(onDismissCallback: (Boolean, String) -> Unit) {
        // The builder reference outlives dismiss, so dirPath can still be read for the callback;
        // if no cut bar was ever shown, the callback gets false and an empty path.
        val builder = mCutModeBottomPopup
        val isShowing = builder?.isShowing == true
        builder?.dismiss()
        isCutState = false
        onDismissCallback(isShowing, builder?.dirPath ?: "")
    }

    /**
     * Closes every bar and menu this manager tracks; the transfer, create, style and archive
     * sheets are left open.
     */
    fun hideTopOrBottom() {
        mTopPopup?.dismiss()
        mBottomEditorPopup?.dismiss()
        mCutModeBottomPopup?.dismiss()
        mBottomTransferPopup?.dismiss()
        mMoreToolsPopup?.dismiss()
        mRTopPopup?.dismiss()
        isCutState = false
    }

    /**
     * 剪切模式：取消(-1)/粘贴
     */
    fun cutMode(onConfirmFunc: (() -> Unit)? = null, cancelFunc: (() -> Unit)? = null) {
        // Shows nothing when the top activity is missing or is not a FragmentActivity.
        val activity = currentActivity() ?: return
        // The cut bar here keeps the default cancel code -1 and an empty target folder until an
        // update function sets one.
        showCutBar(activity, 0, CutModeListener(cancelFunc, onConfirmFunc), dataList = mSelectPathList.toMutableList())
    }

    /**
     * 复制模式：取消(-1)/复制到此
     */
    fun copy(onOperateCallback: (() -> Unit)?) {
        val activity = currentActivity() ?: return
        // Copy uses state 1, so the right button reads "复制到此" and cancel reports -1.
        showCutBar(activity, 1, CopyListener(onOperateCallback), dataList = mSelectPathList.toMutableList())
    }

    /**
     * 新建：文件(0)或文件夹(1)，再输入名称
     */
    fun create(currentFolderPath: String, onCompleteCallBack: ((success: Boolean) -> Unit)?) {
        val activity = currentActivity() ?: return
        // The new sheet replaces the stored one, and its choice goes through
        // CreateSelectionListener together with the folder path.
        mCreateBottomDialog = CreateBottomDialog().apply {
            currentPath = currentFolderPath
            onCrateCallback = CreateSelectionListener(currentFolderPath, onCompleteCallBack)
            show(activity.supportFragmentManager, PopupManager::class.java.simpleName)
        }
    }

    /**
     * 样式：排序条件/顺序与宫格/列表
     */
    fun style(onConditionCallback: ((Int, Boolean) -> Unit)?, onLayoutCallback: ((isGridLayout: Boolean) -> Unit)?) {
        val activity = currentActivity() ?: return
        mStyleBottomDialog = StyleBottomDialog().apply {
            onConditionCallBack = ConditionCallback(onConditionCallback)
            onLayoutStateCallBack = StyleLayoutCallback(onLayoutCallback)
            show(activity.supportFragmentManager, PopupManager::class.java.simpleName)
        }
    }

    /**
     * 传输方式：发送文件(0)、发送文字(1)、接收文件(2)、WiFi(3)、取消(4)
     */
    fun menuTransfer(onTransferCallBack: ((option: Int) -> Unit)?) {
        val activity = currentActivity() ?: return
        mTransferBottomDialog = TransferBottomDialog().apply {
            this.onTransferCallBack = MenuTransferCallback(onTransferCallBack)
            show(activity.supportFragmentManager, PopupManager::class.java.simpleName)
        }
    }

    /**
     * 发送模式：顶部全选/完成，底部取消(-1)/发送
     */
    fun transferMode(
        onSelectSateCallBack: ((isAllSelected: Boolean, selectHint: String) -> Unit)?,
        onCompleteCallBack: (() -> Unit)?,
        onOperateCallback: (() -> Unit)?,
    ) {
        val activity = currentActivity() ?: return
        // Top and send bars; state 3 makes the right button read "发送", and cancel stays at -1.
        showTopBar(activity, TopPopupListener(onSelectSateCallBack, onCompleteCallBack), null)
        showCutBar(activity, 3, TransferDialogListener(onOperateCallback))
    }

    fun exitMultiple() {
        // Same effect as exitMultiSelectMode.
        exitMultiSelectMode()
    }

    /**
     * Closes the multi-select bars (top, editor and its tools bubble).
     */
    fun exitMultiSelectMode() {
        // Cut, copy and send bars stay as they are.
        mTopPopup?.dismiss()
        mBottomEditorPopup?.dismiss()
        mMoreToolsPopup?.dismiss()
    }

    /**
     * Closes the cut / copy bar of showCutMode and its top bar.
     */
    fun exitClippingMode(currentMode: Int, isRemote: Boolean, currentFolderPath: String) {
        mCutModeBottomPopup?.dismiss()
        mTopPopup?.dismiss()
        isCutState = false
    }

    fun exitCutOrSaveAndCopyMode() {
        mCutModeBottomPopup?.dismiss()
        isCutState = false
    }

    /**
     * isCutState is not reset here; isCutMode still reads false once the cut bar is no longer
     * showing.
     */
    fun exitTransferFileMode() {
        mTopPopup?.dismiss()
        mBottomTransferPopup?.dismiss()
        mCutModeBottomPopup?.dismiss()
    }

    /**
     * Both conditions must hold: a cut was started and its bar is still showing. A copy bar, or a
     * cut bar closed without going through this manager, gives false.
     */
    fun isCutMode(): Boolean = isCutState && mCutModeBottomPopup?.isShowing == true

    /**
     * 输入名称后在 currentFolderPath 下新建文件(0)或文件夹(1)；重名时自动改名
     */
    fun createFileOrFolder(index: Int, currentFolderPath: String, onCompleteCallBack: ((success: Boolean) -> Unit)?) {
        val activity = currentActivity() ?: return
        // index 1 means folder and any other value means file; the folder's input starts as
        // "新建文件夹", while a file's input starts empty.
        InputTextDialogFragment.Builder()
            .setTitleDesc(if (index == 1) "新建文件夹" else "新建文件")
            .setInputText(if (index == 1) "新建文件夹" else "")
            .setInputHint(if (index == 1) "请输入文件夹名" else "请输入文件名")
            .setDefaultParams(true, index == 1)
            .setConfirmCallback(CreateNameCallback(index, currentFolderPath, onCompleteCallBack))
            .showNow(activity.supportFragmentManager)
    }

    /**
     * 重命名：本地(0–2)在原文件夹内改名（重名时自动改名），FTP(3)、WebDAV(4)、SMB(5)交给对应协议
     */
    fun reNameBottomDialog(
        activity: FragmentActivity,
        currentFileManagerMode: Int,
        filePath: String,
        isDir: Boolean,
        onCallback: (isSuccess: Boolean, mode: Int, operateMode: Int, message: String) -> Unit,
    ) {
        // The last path segment, ignoring trailing slashes, becomes the starting name: "/a/b/"
        // gives "b", and a path without a slash gives itself.
        val name = filePath.trimEnd('/').substringAfterLast('/')
        InputTextDialogFragment.Builder()
            .setTitleDesc("重命名")
            .setInputText(name)
            .setInputHint("请输入名称")
            .setDefaultParams(false, isDir)
            .setConfirmCallback(RenameFolderOrFileDispatcher(currentFileManagerMode, filePath, filePath, isDir, onCallback))
            .showNow(activity.supportFragmentManager)
    }

    /**
     * 权限说明：同意后回调 true，拒绝回调 false（模式4为隐私协议）
     */
    fun showPermissionExplain(
        activity: FragmentActivity,
        permissionExplainMode: Int,
        onPermissionExplainCallback: (isState: Boolean, explainType: Int) -> Unit,
    ) {
        // The sheet is not stored, so this manager has no handle to close it later.
        PermissionExplainBottomDialog().apply {
            setPermissionExplain(permissionExplainMode)
            this.onPermissionExplainCallback = ShowPermissionExplainLambda(onPermissionExplainCallback)
            show(activity.supportFragmentManager, PopupManager::class.java.simpleName)
        }
    }

    /**
     * 从备份包导入通讯录
     */
    fun showContractDialog(
        activity: FragmentActivity,
        filePath: String,
        importContractStateCallback: (importResult: Boolean, importSuccessNumber: Int, dirPath: String) -> Unit,
    ) {
        // Not stored either; the import result reaches the caller only through the callback.
        ContractBottomDialog().apply {
            setFilePath(filePath)
            this.importContractStateCallback = ShowContractDialogLambda(importContractStateCallback)
            show(activity.supportFragmentManager, PopupManager::class.java.simpleName)
        }
    }

    /**
     * 接收到的图片导入相册或下载目录
     */
    fun showPictureDialog(
        activity: FragmentActivity,
        importPictureStateCallback: (importResult: Boolean, importSuccessNumber: Int, dirPath: String) -> Unit,
    ) {
        ImportPictureToAlbumBottomDialog().apply {
            this.importPictureStateCallback = ShowPictureDialogLambda(importPictureStateCallback)
            show(activity.supportFragmentManager, PopupManager::class.java.simpleName)
        }
    }

    /**
     * 压缩：格式(0 Zip, 1 7z)、是否加密、密码，并带回弹窗以便完成后关闭
     */
    fun showArchivePack(
        activity: FragmentActivity,
        compressionCallback: (archiveType: Int, isEncrypted: Boolean, password: String?, bottomDialog: ArchivePackBottomDialog?) -> Unit,
    ) {
        // Stored in a public field, replacing any earlier compression sheet.
        mArchivePackBottomDialog = ArchivePackBottomDialog().apply {
            this.compressionCallback = ShowArchivePackLambda(compressionCallback)
            show(activity.supportFragmentManager, PopupManager::class.java.simpleName)
        }
    }

    /**
     * 解压：确认后带回弹窗与操作描述
     */
    fun showArchiveUnPack(
        currentFileManagerMode: Int,
        activity: FragmentActivity,
        unCompressionCallback: (bottomDialog: ArchiveUnpackBottomDialog?, desc: String) -> Unit,
    ) {
        // Stored the same way; the mode argument is not passed on to the sheet.
        mArchiveUnpackBottomDialog = ArchiveUnpackBottomDialog().apply {
            this.unCompressionCallback = ShowArchiveUnPackLambda(unCompressionCallback)
            show(activity.supportFragmentManager, PopupManager::class.java.simpleName)
        }
    }

    //</editor-fold>

    //<editor-fold desc="state">

    /**
     * The folder now shown becomes the target of the cut / copy bar.
     */
    fun updateBottomCurrentMode(currentMode: Int, targetFolderPath: String?) {
        // A null folder becomes an empty path, and when no cut bar is tracked nothing changes.
        mCutModeBottomPopup?.setDirPath(targetFolderPath ?: "")
    }

    /**
     * 发送不支持文件夹；重命名只对单个文件
     */
    fun updateBottomSelectCount(isContainDir: Boolean, selectedList: List<String>?) {
        // The selection is copied, so the caller may go on changing its own list; null clears the
        // selection.
        mSelectPathList = selectedList?.toMutableList() ?: mutableListOf()
        val count = mSelectPathList.size
        // Rename stays enabled only with exactly one item, so selecting 0 or 2 items disables it.
        mBottomEditorPopup?.setDisabledTransfer(isContainDir)?.setDisabledRename(count != 1)
        // Three selected items give "已勾选3个"; none brings back the hint.
        mBottomTransferPopup?.setTextSelectCount(if (count == 0) "勾选传输文件" else "已勾选${count}个")
    }

    /**
     * The files being cut or copied and their target folder.
     */
    fun updateCutOrSaveAndCopyDefaultParams(
        currentFolderPath: String,
        currentMode: Int,
        isContainDir: Boolean,
        selectPathList: MutableList<String>?,
    ) {
        // The manager keeps a copy, but the cut bar receives the caller's own list, so later
        // changes to that list reach the bar's next report.
        mSelectPathList = selectPathList?.toMutableList() ?: mutableListOf()
        mCutModeBottomPopup?.setDirPath(currentFolderPath)?.setDataList(selectPathList)
    }

    /**
     * state 0 cut, 1 copy, 2 move, 3 send: the right button names it with the count and is
     * enabled only with something to act on.
     */
    fun updateCutOrTransferAndCopyState(state: Int, selectedSize: Int, fileName: String, currentDirPath: String) {
        mCutModeBottomPopup?.apply {
            setDirPath(currentDirPath)
            // State 1 with 3 selected gives "复制到此(3)"; with 0 selected the button shows the plain
            // label and is disabled at half alpha.
            setRightText(if (selectedSize > 0) "${stateText(state)}($selectedSize)" else stateText(state))
            setRightEnabled(selectedSize > 0)
        }
    }

    /**
     * WiFi 传输使用当前文件夹
     */
    fun updateTransferState(currentFolderPath: String) {
        // With no transfer sheet shown yet, the path is not kept anywhere.
        mTransferBottomDialog?.setCurrentPath(currentFolderPath)
    }

    fun updateRightDescInfo(count: Int) {
        // The label comes from the mode stored by showTopPopup, so 2 items in delete mode give
        // "删除(2)" and 0 items the bare label.
        val text = if (isDeleteMode) "删除" else "完成"
        mTopPopup?.setTextRightStatus(if (count > 0) "$text($count)" else text)
    }

    fun setSelectedCount(isSelectAll: Boolean, count: Int) {
        mTopPopup?.apply {
            // Keeps the top bar's flag in step with the screen so the next left tap reports the
            // right state; when everything is selected the left label reads "全不选", and a count of
            // 0 brings back the "请选择文件" hint.
            setSelectedAll(isSelectAll)
            setTextLeftStatus(if (isSelectAll) "全不选" else "全选")
            setTextSelectCount(if (count == 0) "请选择文件" else "已选择${count}个")
        }
    }

    //</editor-fold>
}
