/*
 * Shows a three-column grid of tools and runs an action based on which position is tapped: 0
 * starts a scan, 1 and 2 work on the device contacts, and 3 opens a message-sending bottom dialog.
 * onRequestData asks ToolViewModel for the list, and observe feeds each toolLists emission into
 * ToolAdapter. The contact actions go through a permission check, then actionContact, then
 * packContractAndTransfer. That method shows a loading dialog, waits one second on the main
 * handler, and packs the contacts off the main thread. Back on the main thread it either opens the
 * device search screen with the archive or copies the archive to the download folder. Network
 * events from EventBus are passed on to the message dialog, if one has been created.
 */
package com.nortalio.file.feature.home.v.fragment

import android.net.Uri
import android.os.Bundle
import android.os.Handler
import android.os.Looper
import android.view.View
import androidx.fragment.app.viewModels
import androidx.lifecycle.ViewModelProvider
import androidx.recyclerview.widget.GridLayoutManager
import com.gyf.immersionbar.ImmersionBar
import com.nortalio.file.core.base.annotation.RegisterEventBus
import com.nortalio.file.core.base.utils.MMKVUtil
import com.nortalio.file.core.common.constant.EventBus.RequestCode
import com.nortalio.file.core.common.constant.FilePathConstant
import com.nortalio.file.core.common.dialog.manager.DialogManager
import com.nortalio.file.core.common.helper.DocumentHelper
import com.nortalio.file.core.common.helper.LoadingHelper
import com.nortalio.file.core.common.helper.ToastHelper
import com.nortalio.file.core.common.utils.contact.ContactHelper
import com.nortalio.file.core.common.utils.coroutine.AppCoroutineScope
import com.nortalio.file.core.common.utils.file.helper.FileHelper
import com.nortalio.file.core.common.utils.scan.ScanManager
import com.nortalio.file.core.common.v.app.AppConfig
import com.nortalio.file.core.common.v.app.AppFragment
import com.nortalio.file.core.common.vm.SharedViewModel
import com.nortalio.file.core.common.widget.decorator.GridDividerItemDecoration
import com.nortalio.file.core.entity.eventbus.EventData
import com.nortalio.file.core.ui.R
import com.nortalio.file.feature.home.databinding.FragmentToolBinding
import com.nortalio.file.feature.home.v.adapter.ToolAdapter
import com.nortalio.file.feature.home.v.dialog.SendMessageBottomDialog
import com.nortalio.file.feature.home.vm.ToolViewModel
import org.greenrobot.eventbus.Subscribe
import com.nortalio.file.core.common.utils.FileUtils2
import logging.Logger
import org.greenrobot.eventbus.ThreadMode
import com.alibaba.android.arouter.launcher.ARouter
import unnamed.runOnUI
import java.io.File
import kotlinx.coroutines.Dispatchers
import kotlinx.coroutines.delay
import kotlinx.coroutines.launch
import kotlinx.coroutines.withContext

@RegisterEventBus
class ToolFragment : AppFragment<FragmentToolBinding, ToolViewModel>() {

    val TAG: String = "ToolFragment"

    companion object {
        @JvmStatic
        fun newInstance(param1: String, param2: String): ToolFragment {
            // param1 and param2 are not stored; the fragment always starts with an empty Bundle.
            return ToolFragment().apply {
                arguments = Bundle()
            }
        }
    }

    /**
     * Assigned only when the tool at position 3 is tapped, so network events that arrive earlier
     * fall on the safe calls in onMessageEvent and do nothing.
     */
    var sendMessageBottomDialog: SendMessageBottomDialog? = null

    private val mToolAdapter: ToolAdapter by lazy {
        ToolAdapter()
    }

    /**
     * Lazy because requireActivity needs an attached fragment; it is first read in initView. The
     * column count must match the GridLayoutManager span of 3.
     */
    private val itemDecoration: GridDividerItemDecoration by lazy {
        GridDividerItemDecoration(requireActivity(), 3) // 设置为三列
    }

    override val mViewModel: ToolViewModel by viewModels()

    var isConnect: Boolean = false

    override fun observe() {
        super.observe()
        // Each emission replaces the adapter's whole list through submitList.
        mViewModel.toolLists.observe(this) {
            mToolAdapter.submitList(it)
        }
    }

    override fun onBindViewClick() {
        super.onBindViewClick()
        // Actions are tied to fixed positions rather than to item data, so reordering the
        // ViewModel's list changes which action a tile runs.
        mToolAdapter.setOnItemClickListener { _, _, position ->
            when (position) {
                // Once the sweep flag is set, only requestPermission is called; otherwise the
                // explaining variant is used first. In both cases the scan runs only if permission
                // is granted.
                0 -> {
                    // 快速扫码寻找
                    if (AppConfig.isAuthorizeSweep()) {
                        // startScan runs only when the permission is granted.
                        DocumentHelper.requestPermission(requireActivity(), 2) { isGranted, _, _ ->
                            if (isGranted) startScan()
                        }
                    } else DocumentHelper.requestPermissionExplain(requireActivity(), 2) { isGranted, _, _ ->
                        if (isGranted) {
                            // The flag is written only after a grant, so nothing is stored when
                            // the user denies.
                            MMKVUtil.getInstance().encode("key_authorize_sweep", true)
                            startScan()
                        }
                    }
                }

                // Shared branch: position 1 calls actionContact(false), which transfers the
                // contacts; position 2 calls actionContact(true), which backs them up.
                1, 2 -> {
                    if (AppConfig.isAuthorizeContract()) {
                        DocumentHelper.requestPermission(requireActivity(), 3) { isGranted, _, _ ->
                            if (isGranted) actionContact(position == 2)
                        }
                    } else {
                        DocumentHelper.requestPermissionExplain(requireActivity(), 3) { isGranted, _, _ ->
                            if (isGranted) {
                                MMKVUtil.getInstance().encode("key_authorize_system_contract", true)
                                actionContact(position == 2)
                            }
                        }
                    }
                }

                3 -> {
                    // The dialog is created inside runOnUI because this block starts on the io
                    // scope and showing a dialog needs the UI thread.
                    AppCoroutineScope.io.launch {
                        runOnUI {
                            // 发送短信
                            sendMessageBottomDialog = SendMessageBottomDialog.newInstance("")
                            sendMessageBottomDialog?.show(childFragmentManager, "message")
                        }
                    }
                }
            }
        }
    }

    fun startScan() {
        isConnect = false
        // isConnect is reset before each scan; the three callbacks are empty, so no scan result is
        // handled in this fragment.
        ScanManager.startScan(requireActivity(), childFragmentManager, this, {}, {}, { _, _ ->
        })
    }

    fun actionContact(isBackup: Boolean = false) {
        if (isBackup) {
            // Only the backup path asks for confirmation; refusing just logs, while transfer skips
            // the dialog entirely.
            DialogManager.showCommonHintDialog(requireContext(), "备份本机通讯录", "即将备份本机联系人文件(.con)至下载目录，是否同意？", "拒绝", "同意") { isConfirmed, _ ->
                if (isConfirmed) packContractAndTransfer(false)
                else Logger.log("取消备份～")
            }
        } else packContractAndTransfer(true)
    }

    private val handler = Handler(Looper.getMainLooper())
    fun packContractAndTransfer(isTransfer: Boolean) {
        LoadingHelper.show(requireContext(), "正在导出通讯录文件...")
        // The loading dialog appears at once, and packing starts 1000 ms later on the main looper.
        // onDestroy removes this pending runnable if the fragment goes away first.
        handler.postDelayed({
            AppCoroutineScope.io.launch {
                val startTime = System.currentTimeMillis()
                withContext(Dispatchers.IO) {
                    // 一般是获取打包通讯录文件
                    ContactHelper.contactList(requireContext(), true) { isSuccess, contactArchivePath, size, desc ->
                        AppCoroutineScope.main.launch {
                            if (!isSuccess) {
                                LoadingHelper.dismiss()
                                Logger.log("通讯录操作失败～")
                                return@launch
                            }
                            LoadingHelper.updateMessage("通讯录文件打包完成")
                            // Packing is followed by 1000 ms of delay, on top of the 1000 ms from
                            // postDelayed. A tap therefore takes at least two seconds plus packing
                            // time to reach navigation or copying.
                            delay(1000)
                            if (isTransfer) {
                                // Transfer keeps the archive on disk and passes its path to
                                // DeviceSearchActivity as a one-element list with mode 1.
                                LoadingHelper.dismiss()
                                // 直接发送文件
                                ARouter.getInstance().build(Uri.parse("/document/DeviceSearchActivity")).withInt("key_transfer_file_mode", 1)
                                    .withStringArrayList("key_transfer_select_path_list", arrayListOf(contactArchivePath)).navigation()
                            } else {
                                val sourceFile = File(contactArchivePath)
                                // A name is generated against the download folder so the copy
                                // targets a fresh file name there.
                                val fileName = FileHelper.generateUniqueFileName(FilePathConstant.APP_EXTERNAL_DOWNLOAD_PATH, sourceFile.name)
                                val isCopy = FileUtils2.copy(
                                    contactArchivePath,
                                    FilePathConstant.APP_EXTERNAL_DOWNLOAD_PATH + File.separator + fileName, // 目标下载路径
                                    object : FileUtils2.OnReplaceCallback {
                                        override fun onReplace(): Boolean {
                                            // 文件重复直接覆盖！
                                            return true
                                        }
                                    }) // 是否需要覆盖
                                if (isCopy) {
                                    println("备份至下载目录")
                                } else {
                                    println("备份至下载目录失败")
                                    ToastHelper.errorToast(requireActivity(), "文件备份出现未知错误")
                                }
                                // The temporary archive is deleted whether or not the copy
                                // succeeded, so a failed backup leaves no file behind.
                                FileUtils2.delete(contactArchivePath)
                                LoadingHelper.dismiss()
                                Logger.log("通讯录备份成功～")
                            }
                        }
                    }
                }
                // Measures only the withContext block. The coroutine launched on
                // AppCoroutineScope.main runs on its own, so its delay and copy time are not
                // counted.
                Logger.log("ContactHelper::contactList异步任务耗时: ${System.currentTimeMillis() - startTime} ms")

            }
        }, 1000)
    }

    override fun onDestroy() {
        // Removes only the delayed runnable; a coroutine that has already started on
        // AppCoroutineScope.io is not cancelled by this.
        handler.removeCallbacksAndMessages(null)
        super.onDestroy()
    }

    private lateinit var viewModel: SharedViewModel

    override fun onRequestData() {
        super.onRequestData()
        // Scoped to the activity, so it is the same instance as other fragments of that activity
        // get.
        viewModel = ViewModelProvider(requireActivity()).get(SharedViewModel::class.java)
        mViewModel.getToolList()
    }

    override fun onResume() {
        super.onResume()
        // Runs on every resume because the toolbar include is shared: the add button is hidden and
        // the centre title is shown each time.
        ImmersionBar.with(requireActivity()).titleBar(mBinding.includedToolToolBar.toolbar).init()
        val tvTitle = mBinding.includedToolToolBar.tvCentTitle
        val btnAdd = mBinding.includedToolToolBar.btnTitleAdd
        btnAdd.visibility = View.GONE
        tvTitle.apply {
            visibility = View.VISIBLE
            text = getString(R.string.title_tool)
        }
    }

    override fun FragmentToolBinding.initView() {
        rvTool.apply {
            // Three spans, matching the three columns given to itemDecoration.
            layoutManager = GridLayoutManager(requireActivity(), 3)
            adapter = mToolAdapter
            addItemDecoration(itemDecoration)
        }
    }

    @Subscribe(threadMode = ThreadMode.MAIN)
    fun onMessageEvent(event: EventData<Any>) {
        when (event.code) {
            RequestCode.NET_WORK_CLOSE -> {
                // Network closed: the open message dialog, if any, clears its data.
                sendMessageBottomDialog?.clearData()
            }
            RequestCode.CURRENT_NET_TYPE -> {
                // Expects event.data to be an Int; any other type throws ClassCastException here.
                sendMessageBottomDialog?.changeNetWorkType(event.data as Int)
            }
        }
    }

}
