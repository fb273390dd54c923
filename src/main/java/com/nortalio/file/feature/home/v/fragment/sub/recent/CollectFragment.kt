/*
 * Shows the saved collect records in a list and lets the user open or locate each one. The view
 * model loads the records on resume and whenever a clear-records event arrives, and the observer
 * feeds the result into the adapter and toggles the empty layout. Tapping an item first checks
 * that its path still exists. A missing path offers to delete the record, then reloads. A folder
 * posts navigation events, and a file is routed by its name-derived type to a text screen, video
 * player, picture preview or system opener. Drag selection and exitMultiple keep the adapter's
 * selection and the counts shown through RecentHelper in step.
 */
package com.nortalio.file.feature.home.v.fragment.sub.recent

import com.nortalio.file.core.common.constant.EventBus.RequestCode
import org.greenrobot.eventbus.Subscribe
import android.net.Uri
import android.os.Bundle
import android.view.View
import androidx.fragment.app.viewModels
import androidx.recyclerview.widget.LinearLayoutManager
import com.arjinmc.recyclerviewdecoration.RecyclerViewLinearItemDecoration
import com.nortalio.file.core.base.R as BaseR
import com.nortalio.file.core.base.annotation.RegisterEventBus
import com.nortalio.file.core.base.ext.dp2px
import com.nortalio.file.core.base.ext.getColors
import com.nortalio.file.core.base.ext.isDirExists
import com.nortalio.file.core.base.ext.isFileExists
import com.nortalio.file.core.base.manager.ActivityManager2
import com.nortalio.file.core.base.utils.EventBusUtils
import com.nortalio.file.core.base.widget.recyclerview.drag.DragSelectTouchListener
import com.nortalio.file.core.common.dialog.manager.DialogManager
import com.nortalio.file.core.common.ext.fileType
import com.nortalio.file.core.common.helper.DocumentHelper
import com.nortalio.file.core.common.helper.RecentHelper
import com.nortalio.file.core.common.utils.coroutine.AppCoroutineScope
import com.nortalio.file.core.common.utils.database.RoomHelper
import com.nortalio.file.core.common.utils.file.helper.FileHelper
import com.nortalio.file.core.common.v.app.AppFragment
import com.nortalio.file.core.entity.eventbus.BackPathEntity
import com.nortalio.file.core.entity.eventbus.EventData
import com.nortalio.file.core.entity.recent.CollectEntity
import com.nortalio.file.feature.home.R
import com.nortalio.file.feature.home.databinding.FragmentCollectBinding
import com.nortalio.file.feature.home.v.activity.MainActivity
import com.nortalio.file.feature.home.v.adapter.CollectHistoryAdapter
import com.nortalio.file.feature.home.vm.RecentViewModel
import java.io.File
import kotlinx.coroutines.launch
import logging.Logger
import org.greenrobot.eventbus.ThreadMode
import unnamed.runOnUI
import com.alibaba.android.arouter.launcher.ARouter

@RegisterEventBus
class CollectFragment : AppFragment<FragmentCollectBinding, RecentViewModel>() {

    /**
     * exitMultiple resets this to false together with the adapter's own multiple-selection state.
     */
    var isMultipleMode = false      // 是否开启选择模式

    private val mCollectAdapter by lazy { CollectHistoryAdapter() }

    /**
     * Draws a 0.5dp divider inset 86dp from the start edge, with no line above the first row or
     * below the last.
     */
    private val itemDecoration by lazy {
        RecyclerViewLinearItemDecoration.Builder(context)
            .color(getColors(BaseR.color.app_divider_color))
            .thickness(dp2px(0.5F))
            .paddingStart(dp2px(86))
            .paddingEnd(dp2px(0))
            .firstLineVisible(false)
            .lastLineVisible(false)
            .create()
    }

    /**
     * For each position in start..end, negative positions are skipped. A select gesture toggles
     * the row, so an already selected row is deselected, and an unselect gesture always deselects.
     * The count refresh runs once per position, so dragging over 3 rows updates RecentHelper 3
     * times.
     */
    val dragSelectTouchListener: DragSelectTouchListener = DragSelectTouchListener()
        .withSelectListener { start, end, select ->
            for (i in start..end) {
                if (i > -1) {     // 跳过无效位置
                    if (select) {
                        if (!mCollectAdapter.isSelected(i)) {     //不在选中列表中，则添加选中
                            mCollectAdapter.select(i)
                        } else {
                            mCollectAdapter.deselect(i)
                        }
                    } else {
                        mCollectAdapter.deselect(i)
                    }
                }
                updateSelectCountState()
            }
        }


    companion object {
        /**
         * Stores the two strings under "param1" and "param2" in the fragment arguments.
         */
        fun newInstance(param1: String, param2: String) =
            CollectFragment().apply {
                arguments = Bundle().apply {
                    putString("param1", param1)
                    putString("param2", param2)
                }
            }
    }

    override val mViewModel: RecentViewModel by viewModels()

    /**
     * Attaches the drag-select listener to the same RecyclerView that uses this adapter, so the
     * positions it reports index mCollectAdapter directly.
     */
    override fun FragmentCollectBinding.initView() {
        rvCollect.apply {
            layoutManager = LinearLayoutManager(requireActivity())
            adapter = mCollectAdapter
            addItemDecoration(itemDecoration)
            addOnItemTouchListener(dragSelectTouchListener)
        }

        mCollectAdapter.animationEnable = false

    }

    /**
     * Delivered on the main thread, so request() and the observer's UI updates run there; any
     * other event code is ignored.
     */
    @Subscribe(threadMode = ThreadMode.MAIN)
    fun onMessageEvent(event: EventData<Any>) {
        // 指定事件在主线程处理
        if (event.code == RequestCode.CLEAR_LOCAL_RECORDS) {
            request()
        }
    }

    override fun onResume() {
        super.onResume()
        println("onResume")
        // Reloads on every resume so records changed while the fragment was hidden show up.
        request()
    }

    override fun observe() {
        super.observe()
        // Each new list replaces the adapter contents; an empty list shows the empty container,
        // and any other list hides it.
        mViewModel.mCollectHistoryList.observe(this) {
            mCollectAdapter.submitList(it)
            mBinding.includeEmptyLayout.clEmptyContainer.visibility = if (it.isEmpty()) View.VISIBLE else View.GONE
        }
    }

    override fun onRequestData() {
        super.onRequestData()
    }

    /**
     * 请求数据
     */
    fun request() {
        // Returns nothing; the loaded list reaches the screen only through the mCollectHistoryList
        // observer.
        mViewModel.collectHistoryList()
    }

    /**
     * 移除异常数据
     */
    fun clearAbrData(filePath: String) {
        // The dialog is attached to whichever activity ActivityManager2 reports as current, not
        // necessarily this fragment's host.
        val currentAct = ActivityManager2.getInstance().currentActivity()
        DialogManager.showCommonHintDialog(currentAct,
            "位置错误",
            "由于移动、删除、重命名操作数据没有同步，导致数据位置错误，是否删除当前点击数据?",
            "取消",
            "删除"
        ) { isConfirm: Boolean, desc: String ->
            AppCoroutineScope.io.launch {
                if (isConfirm) {
                    RoomHelper.deleteCollectPath(filePath)
                    runOnUI {
                        request()
                    }
                }
            }
        }
    }


    override fun onBindViewClick() {
        super.onBindViewClick()
        // === 直接跳转文件目录定位所在位置 ===
        mCollectAdapter.addOnItemChildClickListener(R.id.btnOpenFile) { adapter, view, position ->
            val collect = mCollectAdapter.items[position] as CollectEntity
            val filePath = collect.path
            val fileType = collect.fileType
            // For "/sdcard/Download/a.pdf" this gives "/sdcard/Download"; a path with no slash is
            // returned unchanged.
            val parentPath = filePath.substringBeforeLast("/")
            // fileType 1 is checked as a directory and every other value as a regular file, so a
            // record whose kind changed on disk counts as missing.
            val isOpenFile = if (fileType == 1) File(filePath).isDirExists() else File(filePath).isFileExists()
            if (!isOpenFile) {      // 路径异常
                clearAbrData(filePath)
            } else {
                // Only a MainActivity host reacts. It switches to position 0, then posts
                // TO_MAIN_NAV_PATH carrying the parent folder and the entry's own path.
                if (requireActivity() is MainActivity) {
                    val mainActivity = requireActivity() as MainActivity
                    mainActivity.setCurrentPosition(0)
                    // 发送事件
                    EventData(RequestCode.TO_MAIN_NAV_PATH, BackPathEntity(parentPath, filePath, 0))
                        .run {
                            EventBusUtils.postEvent(this)
                        }
                }
            }
        }
        // === 点击打开此条目文件 ===
        mCollectAdapter.setOnItemClickListener { adapter, view, position ->
            val collect = mCollectAdapter.items[position] as CollectEntity
            val mode = collect.fileMode
            val fileName = collect.name
            val filePath = collect.path
            val mediaMode = collect.mediaMode
            val fileType = collect.fileType
            val isOpenFile = if (fileType == 1) File(filePath).isDirExists() else File(filePath).isFileExists()
            if (!isOpenFile) {      // 路径异常
                clearAbrData(filePath)
            } else {
                // A directory is opened by posting NAV_FILE_PATH with the folder path and an empty
                // second path.
                if (fileType == 1) {      // 打开当前目录
                    // 发送事件
                    EventData(RequestCode.NAV_FILE_PATH, BackPathEntity(filePath, "", 0))
                        .run {
                            EventBusUtils.postEvent(this)
                        }
                } else {        // 打开文件
                    // Shadows the record's fileType with a type derived from the file name, so the
                    // branch below depends on the extension rather than the stored value.
                    val fileType = fileName.fileType()
                    when (fileType) {
                        3 -> {
                            // Only modes 0, 1 and 2 open anything; for other modes a text file tap
                            // does nothing. A file reported empty by isReadFileEmpty goes to the
                            // editor, and otherwise to the viewer.
                            if (mode == 0 || mode == 1 || mode == 2) {
                                val isTxtEmpty = FileHelper.isReadFileEmpty(File(filePath))
                                if (isTxtEmpty) {
                                    ARouter.getInstance().build(Uri.parse("/common/TextEditorActivity"))
                                        .withString("key_open_txt_path", filePath)
                                        .withInt("key_file_mode", mode)
                                        .navigation()
                                } else {
                                    ARouter.getInstance().build(Uri.parse("/common/OpenTextActivity"))
                                        .withString("key_open_txt_path", filePath)
                                        .withInt("key_file_mode", mode)
                                        .navigation()
                                }
                            }
                        }
                        5 -> {
                            // Names ending in ".mov", in any letter case, skip the built-in player
                            // and go to the system opener.
                            if (fileName.endsWith(".mov", true)) {
                                FileHelper.openLocalFile(filePath)
                            } else {
                                // mediaMode 2 maps to videoMode 0, and every other mediaMode maps
                                // to 2.
                                val videoMode = if (mediaMode == 2) 0 else 2
                                ARouter.getInstance().build(Uri.parse("/common/VideoPlayerActivity"))
                                    .withInt("key_video_mode", videoMode)
                                    .withString("key_video_path", filePath)
                                    .navigation()
                            }
                        }
                        4 -> {      // 收藏列表中所有图片路径
                            // Holds every record's path in adapter order, while imgPathList keeps
                            // only the paths FileHelper accepts as images.
                            val recentFileList = mutableListOf<String>()    // 收藏列表全部路径
                            val imgPathList = mCollectAdapter.items
                                .filter { FileHelper.isImageFile((File(it.path))) }
                                .map { it.path }
                                .toMutableList()
                            mCollectAdapter.items.forEach { recentFileList.add(it.path) }
                            // position is the index among all adapter items, not within
                            // imgPathList. For items [doc, img1, img2], tapping img2 passes 2
                            // while img2 sits at index 1 of imgPathList.
                            DocumentHelper.previewPicture(requireContext(), mBinding.rvCollect, mode, false, imgPathList.toMutableList(), recentFileList,
                                null, filePath, position, 2, R.id.ivLinearFileType
                            ) { index, item ->
                                Logger.log("点击图片:$index:$item")
                            }
                        }
                        else -> {
                            FileHelper.openLocalFile(filePath)
                        }
                    }
                }
            }


        }
    }


    /**
     * 退出多选模式
     */
    fun exitMultiple() {
        // Clears the flag and the adapter selection and closes the popup before reloading, so the
        // new list is not shown in selection state.
        isMultipleMode = false
        mCollectAdapter.exitMultiple()
        RecentHelper.closePopup()
        request()       //重新加载数据
    }

    fun updateSelectCountState() {
        val isSelectAll = mCollectAdapter.isSelectAll()
        val selectList = mCollectAdapter.getSelectedPathList()
        // A null selection list counts as zero, and the same count drives both the select-all
        // state and the right-hand description.
        val selectCount = selectList?.size ?: 0
        RecentHelper.updateSelectCountState(isSelectAll, selectCount)
        RecentHelper.updateRightDescInfo(selectCount)
    }


}
