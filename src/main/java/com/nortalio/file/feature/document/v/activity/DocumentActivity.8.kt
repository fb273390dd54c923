package com.nortalio.file.feature.document.v.activity

import org.greenrobot.eventbus.Subscribe
import android.app.Activity
import android.content.Intent
import android.net.Uri
import android.view.Gravity
import android.view.View
import android.widget.CheckBox
import androidx.activity.result.ActivityResultLauncher
import androidx.activity.result.contract.ActivityResultContracts
import androidx.lifecycle.lifecycleScope
import com.alibaba.android.arouter.facade.annotation.Route
import com.hjq.toast.Toaster
import com.nortalio.file.core.base.R.style
import com.nortalio.file.core.base.annotation.RegisterEventBus
import com.nortalio.file.core.base.ext.setOnclickNoRepeat
import com.nortalio.file.core.base.ext.dp2px
import com.nortalio.file.core.base.ext.SCREEN_WIDTH
import com.nortalio.file.core.base.widget.recyclerview.drag.DragSelectTouchListener
import com.nortalio.file.core.common.R.id
import com.nortalio.file.core.common.popup.BottomTransferFilePopup
import com.nortalio.file.core.common.popup.ListPopup
import com.nortalio.file.core.common.popup.MoreToolsPopup
import com.nortalio.file.core.common.popup.TopPopup
import com.nortalio.file.core.common.v.app.AppActivity
import com.nortalio.file.core.common.v.app.AppConfig
import com.nortalio.file.core.common.vm.DocumentViewModel
import com.nortalio.file.core.common.widget.popupwindow.XPopWindow
import com.nortalio.file.core.entity.Contact
import com.nortalio.file.core.entity.FileDoc
import com.nortalio.file.core.entity.PopItem
import com.nortalio.file.core.entity.eventbus.EventData
import com.nortalio.file.feature.document.databinding.ActivityDocumentBinding
import kotlinx.coroutines.launch
import org.greenrobot.eventbus.ThreadMode
import router.RouteNavigator

/**
 * desc   : 文档首页
 */
@Route(path = "/document/DocumentActivity")
@RegisterEventBus
class DocumentActivity : AppActivity<ActivityDocumentBinding, DocumentViewModel>(),
    XPopWindow.IXPopupListener {
    private var selectFileDocList: MutableList<FileDoc> = ArrayList()

    private val selectFilePathList: ArrayList<String> = ArrayList()

    private val selectFileUriList: ArrayList<Uri> = ArrayList()

    private lateinit var mTopPopup: TopPopup.Builder

    private lateinit var mBottomTransferFilePopup: BottomTransferFilePopup.Builder

    private lateinit var mCurrentSelectedFileDoc: FileDoc

    private var currentSelectBottomEditorView: View? = null

    fun getCurrentSelectBottomEditorView(): View? {
        return currentSelectBottomEditorView
    }

    private var layoutMode = 0

    fun getLayoutMode(): Int {
        return layoutMode
    }

    override fun initEnterAnimation() {
        super.initEnterAnimation()
    }

    override fun isSwipeBack(isSwipe: Boolean): Boolean {
        // Inverts the base class answer for this screen.
        return !super.isSwipeBack(isSwipe)
    }

    private var isConnect = false
    fun isConnect() = isConnect

    private var previewSelectMap: HashMap<String, Int> = HashMap()

    fun getPreviewSelectMap() = previewSelectMap

    /**
     * 文件夹 / OBB 文件夹选择器
     */
    private lateinit var openFolderLauncher: ActivityResultLauncher<Intent>
    private lateinit var openOBBFolderLauncher: ActivityResultLauncher<Intent>

    // 拖动选择
    private val dragSelectTouchListener: DragSelectTouchListener = DragSelectTouchListener()

    fun getDragSelectTouchListener(): DragSelectTouchListener {
        return dragSelectTouchListener
    }

    private var backupContactName = ""
    private var backupContactPath = ""

    fun getBackupContactName(): String {
        return backupContactName
    }

    fun getBackupContactPath(): String {
        return backupContactPath
    }

    // 本地通讯录
    private var localContractList: MutableList<Contact> = ArrayList()

    // 导入的联系人列表
    private var improtContractList: MutableList<Contact> = ArrayList()

    // 要移除的联系人下标
    private var indexesToRemove: MutableSet<Int> = LinkedHashSet()

    var isMultipleChoice = false
        private set

    /**
     * A value of 1 makes path events match items by uri instead of file path. It is also the mode
     * passed to refresh.
     */
    var requestMode: Int = 0

    override fun observe() {
        super.observe()
        _isSwitchLocalNetTransfer.observe(this) { }
        mViewModel.fileLists.observe(this) {
            lifecycleScope.launch {
                // submitList is called from a coroutine on the lifecycle scope, so it stops with
                // the activity.
                mDocumentAdapter.submitList(it)
            }
        }
        mViewModel.navPathLists.observe(this) { }

        // 右侧弹窗
        mViewModel.popupLists.observe(this) {
            ListPopup.Builder(this)
                .setYOffset(dp2px(-8))
                .setXOffset(dp2px(-96))
                .setAnimStyle(style.pop_add)
                .setList(it)
                .addOnShowListener { }
                .addOnDismissListener { }
                .setListener(object : ListPopup.OnListener<PopItem> {
                    override fun onSelected(popupWindow: XPopWindow?, position: Int, data: PopItem?) {
                    }
                })
                .showAsDropDown(mViewTitleLayoutBinding.toolbar.getRightView())
        }

        mViewModel.editorLists.observe(this) {
            showBottomPopup(it)
        }

        // 底部更多工具弹窗
        mViewModel.moreEditorLists.observe(this) {
            val mMoreToolsPopup = MoreToolsPopup.Builder(this)
                .setWidth(dp2px(if (isContainsImage()) 200 else 120))
                .setHeight(dp2px(57))
                .setXOffset(SCREEN_WIDTH() / 2 - dp2px(if (isContainsImage()) 105 else 65))
                .setYOffset(dp2px(57) + dp2px(20))
                .addOnShowListener { }
                .addOnDismissListener { }
            mMoreToolsPopup.showAtLocation(window.decorView, Gravity.BOTTOM, 0, 0)
            mMoreToolsPopup.setListener(object : MoreToolsPopup.OnListener<PopItem> {
                override fun onSelected(popupWindow: XPopWindow?, position: Int, data: PopItem?) {
                }
            })
        }

        mViewModel.sortLists.observe(this) {
            showFilterFileList(it)
        }

        // registerForActivityResult must be called before the activity reaches STARTED, so observe
        // has to run no later than that. Both launchers refresh with requestMode as it is when the
        // result arrives.
        openFolderLauncher =
            registerForActivityResult(ActivityResultContracts.StartActivityForResult()) { result ->
                if (result.resultCode == Activity.RESULT_OK) {
                    refresh(requestMode)
                }
            }

        openOBBFolderLauncher =
            registerForActivityResult(ActivityResultContracts.StartActivityForResult()) { result ->
                if (result.resultCode == Activity.RESULT_OK) {
                    refresh(requestMode)
                }
            }
    }

    override fun onDestroy() {
        super.onDestroy()
    }

    // 清空选择列表
    private fun updateSelectedList() {
            selectFileDocList.clear()
            selectFilePathList.clear()
            selectFileUriList.clear()
        selectDocumentFilePathList.clear()
    }

    override fun onBindViewClick() {
        super.onBindViewClick()

        setOnclickNoRepeat(mViewTitleLayoutBinding.toolbar.rightView) {
            when (it) {
                mViewTitleLayoutBinding.toolbar.rightView -> mViewModel.popupItemList
            }
        }

        // Every long press first drops the previous selection. Folders are marked as dragged but
        // never enter the selection lists.
        mDocumentAdapter.setOnItemLongClickListener { adapter, _, mCurrentPosition ->
            updateSelectedList()

            val fileDoc = mDocumentAdapter.items[mCurrentPosition] as FileDoc
            if (!fileDoc.isDir) {
                selectFileDocList.add(fileDoc)
                selectFilePathList.add(fileDoc.path)
            }

            // Multi-choice mode and the top bar start only on the first long press of a file.
            // Later long presses just add the item.
            if (!isMultipleChoice && !fileDoc.isDir) {
                mViewModel.editorItemList
                // 修改多选状态
                switchMultipleChoiceMode()
                showTopPopup()
            }
            fileDoc.isDrag = true
            adapter.notifyItemChanged(mCurrentPosition)
            // Returning true consumes the long press, so the item click does not also fire.
            return@setOnItemLongClickListener true
        }

        mDocumentAdapter.setOnItemClickListener { _, _, position ->
            val fileDoc = mDocumentAdapter.items[position] as FileDoc
            // Tapping a file does nothing here. Only folders navigate.
            if (fileDoc.isDir) {
                mViewModel.onJumpFileFragment(fileDoc)
            }
        }

        // 图片预览勾选
        mDocumentAdapter.addOnItemChildClickListener(id.btnPreviewPicture) { _, view, position ->
            val fileDoc = mDocumentAdapter.items[position] as FileDoc
            if ((view as CheckBox).isChecked) {
                // Keyed by path, so re-checking the same file replaces the stored position.
                previewSelectMap[fileDoc.path] = position
            } else {
                previewSelectMap.remove(fileDoc.path)
            }
        }
    }

    private var isSelectAll = false

    @Subscribe(threadMode = ThreadMode.MAIN)
    fun onMessageEvent(event: EventData<Any>) {
        when (event.code) {
            20231122 -> {
                // The local selection lists are cleared on every 20231122 event, even when the
                // payload is not an Int.
                updateSelectedList()
                if (event.data is Int) {
                    if (::mTopPopup.isInitialized) {
                        mTopPopup.run {
                            setTextSelectCount(if (event.data == 0) "请选择文件" else "已选择${event.data}个")
                            // Counts one less than the adapter's item count as "all selected". For
                            // example, with 11 items and 10 selected, isSelectAll becomes true and
                            // the left button offers "全不选".
                            if (event.data == mDocumentAdapter.itemCount - 1) {
                                isSelectAll = true
                                setTextLeftStatus("全不选")
                            } else {
                                isSelectAll = false
                                setTextLeftStatus("全选")
                            }
                        }
                    }
                }
            }

            // 控制抽屉显示
            20231123 -> switchBottomNavHideOrShow(event.data as Boolean)

            20240528 -> {
                isCloseBottomNavAnim(false)
                if (!isMultipleChoice) {
                    mViewModel.editorItemList
                    showTopPopup()
                    switchMultipleChoiceMode()
                }

                // Code 20240528 must carry a list of strings. Any other payload throws here.
                val paths: List<String> = event.data as MutableList<String>
                // Clears the selection first, so only items named in the incoming path list end up
                // selected.
                mDocumentAdapter.clearSelection()
                // Every item is compared with every path. In requestMode 1 the match is on the
                // item's uri string, otherwise on its path. A non-matching item that has isDrag
                // set loses that flag.
                mDocumentAdapter.items.forEachIndexed { index, data ->
                    val data = data as FileDoc
                    paths.forEach { pt ->
                        if (requestMode == 1) {
                            if(pt == data.uri.toString()){
                                // 设置选中
                                mDocumentAdapter.select(index)
                            }
                            else {
                                if(data.isDrag){
                                    (mDocumentAdapter.items[index] as FileDoc).isDrag = false
                                    mDocumentAdapter.notifyItemChanged(index)
                                }
                            }
                        }
                        else {
                            if(pt == data.path){
                                mDocumentAdapter.select(index)
                            }
                            else {
                                if(data.isDrag){
                                    (mDocumentAdapter.items[index] as FileDoc).isDrag = false
                                    mDocumentAdapter.notifyItemChanged(index)
                                }
                            }
                        }
                    }
                }
            }

            // This branch matches only when the event code equals this activity's own hash code.
            // The constant branches above are checked first, so any of them wins on an equal
            // value.
            hashCode() -> {
                setDragPreviewPicture(previewSelectMap, true)
            }

            2024052917 -> {
                setDragPreviewPicture(previewSelectMap, false)
            }

            // 刷新数据
            20240529 -> {
                refresh(requestMode)
            }
        }
    }

    /**
     * 对比导入的备份和本地通讯录，去掉同名联系人后导入
     */
    private fun startImportContact() {
        // If either list is empty nothing happens: no insert, no dialog hidden, no toast.
        if (localContractList.size > 0 && improtContractList.size > 0) {
            improtContractList.forEachIndexed { index, contact ->
                localContractList.forEach { localContact ->
                    if (contact.name == localContact.name && index < improtContractList.size) {
                        // A LinkedHashSet keeps each index once, even when several local contacts
                        // share the name.
                        indexesToRemove.add(index)
                    }
                }
            }
            // 从大到小移除，避免下标错位
            indexesToRemove.sortedDescending().forEach {
                if (it < improtContractList.size) {
                    improtContractList.removeAt(it)
                }
            }

            // Inserts only when at least one imported contact has a name not found locally.
            if (improtContractList.size > 0) {
                insertContacts()
            } else {
                hideDialog()
                Toaster.show("备份和本地通讯录相同")
            }
        }
    }

    private fun toTransFile() {
        // The selected paths travel to the device search screen under
        // key_transfer_select_path_list.
        RouteNavigator.getInstance().build(Uri.parse("/document/DeviceSearchActivity"))
            .withStringArrayList("key_transfer_select_path_list", selectFilePathList)
            .navigation()
    }

    private fun transFiles() {
        // Outside multi-choice, any collected path is sent. The folder message appears only when
        // the current item is a folder and no path was collected.
        if (!isMultipleChoice) {
            if (!::mCurrentSelectedFileDoc.isInitialized) {
                if (selectFilePathList.size > 0) {
                    toTransFile()
                } else {
                    Toaster.show("长按未知错误")
                }
            } else if (selectFilePathList.size > 0) {
                toTransFile()
            } else {
                if (!mCurrentSelectedFileDoc.isDir) {
                    if (selectFilePathList.size > 0) {
                        toTransFile()
                    } else {
                        Toaster.show("还未勾选文件")
                    }
                } else {
                    Toaster.show("不支持文件夹传输")
                }
            }
        } else if (selectFilePathList.size > 0) {
            // In multi-choice, a selection that contains a folder sends nothing and shows no
            // message.
            if (!AppConfig.isContainsDir(selectFileDocList)) {
                toTransFile()
            }
        } else {
            Toaster.show("还未勾选文件")
        }
    }

    private fun unZipPackage(password: String, archivePath: String, unZipMode: Int) {
        hideDialog()
    }

    private fun showTransferMode(){
        // Full-width bar that ignores outside touches and takes no focus, so the list behind it
        // still receives input.
        mBottomTransferFilePopup = BottomTransferFilePopup.Builder(this).apply {
            setAnimStyle(style.BottomAnimStyle)
            setWidth(SCREEN_WIDTH())
            setHeight(dp2px(57))
            setOutsideTouchable(false)
            setTouchable(true)
            setFocusable(false)
            setGravity(Gravity.BOTTOM)
            showAtLocation(this@DocumentActivity.window.decorView)
        }

        setOnclickNoRepeat(
            mBottomTransferFilePopup.mPopupTransferModeBinding.btnRightOperate,
            mBottomTransferFilePopup.mPopupTransferModeBinding.btnLeftOperate
        ) {
            // The right button starts a transfer like toTransFile, but warns when nothing is
            // selected.
            if(it == mBottomTransferFilePopup.mPopupTransferModeBinding.btnRightOperate) {
                // 右菜单 开始传输
                if (selectFilePathList.size > 0) {
                    RouteNavigator.getInstance().build(Uri.parse("/document/DeviceSearchActivity"))
                        .withStringArrayList("key_transfer_select_path_list", selectFilePathList)
                        .navigation()
                } else {
                    Toaster.show("还未勾选文件")
                }

            }
            else if (it == mBottomTransferFilePopup.mPopupTransferModeBinding.btnLeftOperate) {
                // 左菜单 退出多选模式
                exitMultiple()
            }
        }
    }
}
