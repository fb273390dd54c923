/*
 * Shows the recent-browse history list and opens, locates or removes each entry. The view model
 * fills mBrowseHistoryList; observe pushes it into the adapter and toggles the empty layout.
 * request reloads it on resume, after a bus clear event and after a stale row is deleted. Item
 * clicks check that the path still exists before doing anything. A missing path leads to a dialog
 * that can delete the record. Otherwise the row is routed by its name's type to a text, image,
 * video or external opener. The open-file button instead posts a navigation event to the
 * containing folder.
 */
package com.nortalio.file.feature.home.v.fragment.sub.recent

import android.net.Uri
import android.os.Bundle
import androidx.core.view.isVisible
import androidx.fragment.app.viewModels
import androidx.recyclerview.widget.LinearLayoutManager
import com.arjinmc.recyclerviewdecoration.RecyclerViewLinearItemDecoration
import com.nortalio.file.core.base.R
import com.nortalio.file.core.base.ext.dp2px
import com.nortalio.file.core.base.ext.getColors
import com.nortalio.file.core.base.ext.isDirExists
import com.nortalio.file.core.base.ext.isFileExists
import com.nortalio.file.core.base.manager.ActivityManager2
import com.nortalio.file.core.base.annotation.RegisterEventBus
import com.nortalio.file.core.base.utils.EventBusUtils
import com.nortalio.file.core.base.widget.recyclerview.drag.DragSelectTouchListener
import com.nortalio.file.core.common.constant.EventBus.RequestCode
import com.nortalio.file.core.common.dialog.manager.DialogManager
import com.nortalio.file.core.common.ext.fileType
import com.nortalio.file.core.common.helper.DocumentHelper
import com.nortalio.file.core.common.utils.coroutine.AppCoroutineScope
import com.nortalio.file.core.common.utils.database.RoomHelper
import com.nortalio.file.core.common.utils.file.helper.FileHelper
import com.nortalio.file.core.common.v.app.AppFragment
import com.nortalio.file.core.entity.eventbus.BackPathEntity
import com.nortalio.file.core.entity.eventbus.EventData
import com.nortalio.file.core.entity.recent.BrowseEntity
import com.nortalio.file.feature.home.R as HomeR
import com.nortalio.file.feature.home.databinding.FragmentBrowseBinding
import com.nortalio.file.feature.home.v.adapter.BrowseHistoryAdapter
import com.nortalio.file.feature.home.vm.RecentViewModel
import org.greenrobot.eventbus.Subscribe
import java.io.File
import kotlinx.coroutines.launch
import logging.Logger
import org.greenrobot.eventbus.ThreadMode
import unnamed.runOnUI
import com.alibaba.android.arouter.launcher.ARouter

@RegisterEventBus
class BrowseFragment : AppFragment<FragmentBrowseBinding, RecentViewModel>() {

    private val TAG = "BrowseFragment"

    override val mViewModel: RecentViewModel by viewModels()

    private val mBrowseAdapter by lazy {
        BrowseHistoryAdapter()
    }

    /**
     * A 0.5dp divider indented 86dp from the start edge, drawn only between rows, with no line
     * above the first row or below the last.
     */
    private val itemDecoration by lazy {
        RecyclerViewLinearItemDecoration.Builder(context).color(getColors(R.color.app_divider_color))
            .thickness(dp2px(0.5f))
            .paddingStart(dp2px(86))
            .paddingEnd(dp2px(0))
            .firstLineVisible(false).lastLineVisible(false).create()
    }

    /**
     * For an ascending range, positions below zero are skipped. A selecting drag toggles each
     * position, and a deselecting drag clears it. Example: start 2, end 4, selecting, with 3
     * already selected, leaves 2 and 4 selected and 3 deselected. A range with start > end does
     * nothing.
     */
    val dragSelectTouchListener = DragSelectTouchListener().withSelectListener { start, end, isSelected ->
        if (start <= end) {
            for (position in start..end) {
                if (position > -1) {
                    if (isSelected) {
                        if (!mBrowseAdapter.isSelected(position)) {
                            mBrowseAdapter.select(position)
                        } else {
                            mBrowseAdapter.deselect(position)
                        }
                    } else {
                        mBrowseAdapter.deselect(position)
                    }
                }
            }
        }
    }


    /**
     * Asks the user whether to drop a history row whose path no longer exists. The deletion runs
     * on the IO scope, and the list is reloaded on the UI thread afterwards so the row disappears.
     * When the dialog is cancelled, the launched job does nothing.
     */
    fun clearAbrData(filePath: String) {
        val activity = ActivityManager2.getInstance().currentActivity()

        DialogManager.showCommonHintDialog(
            activity, "位置错误", "由于移动、删除、重命名操作数据没有同步，导致数据位置错误，是否删除当前点击数据?",
            "取消", "删除"
        ) { isConfirm, desc ->
            AppCoroutineScope.io.launch {
                if (isConfirm) {
                    RoomHelper.deleteBrowsePath(filePath)
                    runOnUI {
                        request()
                    }
                }
            }
        }
    }

    override fun observe() {
        super.observe()
        // The empty layout is visible only when the submitted list has zero entries.
        mViewModel.mBrowseHistoryList.observe(this) {
            mBrowseAdapter.submitList(it)
            mBinding.includeEmptyLayout.clEmptyContainer.isVisible = it.size == 0
        }
    }

    override fun onBindViewClick() {
        super.onBindViewClick()
        mBrowseAdapter.addOnItemChildClickListener(HomeR.id.btnOpenFile) { baseQuickAdapter, view, position ->
            val data = mBrowseAdapter.items[position] as BrowseEntity
            val openFilePath = data.path
            // A row with fileType 1 navigates to its own path; any other row navigates to its
            // parent. For example, "/sdcard/a/b.txt" gives "/sdcard/a". A path with no "/" is left
            // unchanged by substringBeforeLast.
            val openAttributionPath =
                if (data.fileType == 1) openFilePath else openFilePath.substringBeforeLast(
                    "/"
                )

            //清除数据
            if (!File(openFilePath).isFileExists()) {
                clearAbrData(openFilePath)
                return@addOnItemChildClickListener
            }
            val backPathEntity = BackPathEntity(openAttributionPath, openFilePath, 0)
            // The path is handed over through the event bus rather than by navigating from here.
            EventBusUtils.postEvent(EventData(RequestCode.NAV_FILE_PATH, backPathEntity))
        }
        mBrowseAdapter.setOnItemClickListener { adapter, view, position ->
            val data = mBrowseAdapter.items[position] as BrowseEntity
            val fileMode = data.fileMode
            val fileName = data.name
            val fileAbrPath = data.path
            val openMode = data.mediaMode
            val fileType = data.fileType

            //清除数据
            if (!File(fileAbrPath).isFileExists()) {
                clearAbrData(fileAbrPath)
                return@setOnItemClickListener
            }

            // A second check: fileType 1 rows must also pass isDirExists, and other rows
            // isFileExists, or the click is ignored silently.
            if (fileType == 1) {
                if (!File(fileAbrPath).isDirExists()) {
                    return@setOnItemClickListener
                }
            } else {
                if (!File(fileAbrPath).isFileExists()) {
                    return@setOnItemClickListener
                }
            }

            when (fileName.fileType()) {
                3 -> {
                    // Text files open only for fileMode 0, 1 or 2. When isReadFileEmpty is true
                    // they go to the editor route, otherwise to the read-only text route, with the
                    // same extras.
                    if (fileMode == 0 || fileMode == 1 || fileMode == 2) {
                        if (FileHelper.isReadFileEmpty(File(fileAbrPath))) {
                            ARouter.getInstance().build(Uri.parse("/common/TextEditorActivity"))
                                .withString("key_open_txt_path", fileAbrPath)
                                .withInt("key_file_mode", fileMode)
                                .navigation()
                        } else {
                            ARouter.getInstance().build(Uri.parse("/common/OpenTextActivity"))
                                .withString("key_open_txt_path", fileAbrPath)
                                .withInt("key_file_mode", fileMode)
                                .navigation()
                        }
                    }
                }

                4 -> {
                    val yuLanFileList = ArrayList<String>()

                    val mPreviewMapData = ArrayList<String>()
                    // Builds two lists from the adapter's current items: the paths that FileHelper
                    // treats as images, and every path in order. Both are passed with the clicked
                    // path and its adapter position to the picture preview.
                    mBrowseAdapter.items.filter {
                        FileHelper.isImageFile(File((it as BrowseEntity).path))
                    }.forEach {
                        yuLanFileList.add(it.path)
                    }
                    for (data in mBrowseAdapter.items) {
                        mPreviewMapData.add(data.path)
                    }

                    DocumentHelper.previewPicture(
                        requireContext(),
                        mBinding.rvBrowse,
                        fileMode,
                        false,
                        yuLanFileList.toMutableList(),
                        mPreviewMapData,
                        null,
                        fileAbrPath,
                        position,
                        1,
                        HomeR.id.ivLinearFileType
                    ) { desc, path ->
                        Logger.log("点击图片:$desc:$path")
                    }
                }

                5 -> {
                    // The .mov check ignores case. Such files go to the external opener instead of
                    // the in-app player.
                    if (!fileName.endsWith(".mov", true)) {
                        val defaultPlayMode = 2
                        ARouter.getInstance().build(Uri.parse("/common/VideoPlayerActivity"))
                            .withInt(
                                "key_video_mode",
                                if (openMode == 2) 0 else defaultPlayMode
                            )
                            .withString("key_video_path", fileAbrPath)
                            .navigation()
                    } else {
                        FileHelper.openLocalFile(fileAbrPath)
                    }
                }

                else -> {
                    // Every other type is opened through FileHelper.openLocalFile.
                    FileHelper.openLocalFile(fileAbrPath)
                }
            }
        }
    }

    //接收消息
    @Subscribe(threadMode = ThreadMode.MAIN)
    fun onMessageEvent(messageEvent: EventData<Any>) {
        // Delivered on the main thread. Only CLEAR_LOCAL_RECORDS triggers a reload, and other
        // codes are ignored.
        when (messageEvent.code) {
            RequestCode.CLEAR_LOCAL_RECORDS -> {
                request()
            }
        }
    }

    override fun onRequestData() {
        super.onRequestData()
    }

    override fun onResume() {
        super.onResume()
        // Reloading on every resume picks up files opened or cleared while another screen was in
        // front.
        request()
    }

    fun request() {
        // Results arrive asynchronously through mBrowseHistoryList, which observe forwards to the
        // adapter.
        mViewModel.browseHistoryList()
    }

    override fun FragmentBrowseBinding.initView() {
        rvBrowse.layoutManager = LinearLayoutManager(requireActivity())
        rvBrowse.adapter = mBrowseAdapter
        rvBrowse.addItemDecoration(itemDecoration)
        // The drag listener must be attached to the same RecyclerView whose adapter positions it
        // reports.
        rvBrowse.addOnItemTouchListener(dragSelectTouchListener)

        //item重绘动画
        rvBrowse.itemAnimator = null
        mBrowseAdapter.animationEnable = false
    }

    companion object {
        fun newInstance(param1: String, param2: String) =
            BrowseFragment().apply {
                // Stores the two strings under "param1" and "param2" in the fragment arguments.
                arguments = Bundle().apply {
                    putString("param1", param1)
                    putString("param2", param2)
                }
            }
    }
}
