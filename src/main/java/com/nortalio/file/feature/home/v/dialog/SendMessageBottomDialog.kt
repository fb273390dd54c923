/*
 * Shows a bottom sheet that lists nearby devices found by the local network search and by the
 * WebRTC search, and opens the send-message dialog for the device the user taps. onViewCreated
 * sets up the list, starts both searches through DeviceManager and wires the click, in that order.
 * Each search callback posts to the UI thread and merges its device into the one shared adapter
 * list, using the type codes 0, 2 and 3 to record which sources currently report a device.
 * onResume turns on the search flag and starts servers; onDismiss and onDestroy turn the flag off.
 */
package com.nortalio.file.feature.home.v.dialog

import android.app.Dialog
import android.content.DialogInterface
import android.os.Bundle
import android.view.LayoutInflater
import android.view.View
import android.view.ViewGroup
import android.widget.FrameLayout
import androidx.coordinatorlayout.widget.CoordinatorLayout
import androidx.fragment.app.DialogFragment
import androidx.recyclerview.widget.LinearLayoutManager
import androidx.recyclerview.widget.RecyclerView
import com.arjinmc.recyclerviewdecoration.RecyclerViewLinearItemDecoration
import com.google.android.material.bottomsheet.BottomSheetBehavior
import com.google.android.material.bottomsheet.BottomSheetDialog
import com.google.android.material.bottomsheet.BottomSheetDialogFragment
import com.gyf.immersionbar.ImmersionBar
import com.gyf.immersionbar.ktx.navigationBarHeight
import com.gyf.immersionbar.ktx.statusBarHeight
import com.nortalio.file.core.base.ext.SCREEN_HEIGHT
import com.nortalio.file.core.base.ext.dp2px
import com.nortalio.file.core.base.ext.getColors
import com.nortalio.file.core.base.utils.MMKVUtil
import com.nortalio.file.core.common.service.TransferServerManager
import com.nortalio.file.core.common.utils.coroutine.AppCoroutineScope
import com.nortalio.file.core.common.utils.remote.udp.DeviceManager
import com.nortalio.file.core.common.utils.remote.udp.UdpHelper
import com.nortalio.file.core.common.utils.socket.websocket.WebSocketManager
import com.nortalio.file.core.common.v.adapter.DeviceSearchAdapter
import com.nortalio.file.core.common.v.app.AppConfig
import com.nortalio.file.core.entity.transfer.DevInfo
import com.nortalio.file.feature.home.databinding.DialogBottomSendMessageBinding
import kotlinx.coroutines.delay
import kotlinx.coroutines.launch
import unnamed.runOnUI
import kotlin.LazyThreadSafetyMode

/**
 * A device seen by both searches keeps one row: remote entries are matched by rid or i, local
 * entries by i, and the row's type, rid, h and p are carried across as sources appear and
 * disappear.
 */
class SendMessageBottomDialog : BottomSheetDialogFragment() {
    private val TAG = "SendMessageBottomDialog"

    private val mBinding by lazy(LazyThreadSafetyMode.NONE) {
        DialogBottomSendMessageBinding.inflate(layoutInflater)
    }

    /**
     * Created on first use; initView attaches it to the RecyclerView and every search callback
     * reads and writes its items on the UI thread.
     */
    private val mDeviceSearchAdapter by lazy(LazyThreadSafetyMode.NONE) { DeviceSearchAdapter() }

    private var currentNetWorkType = 0

    /**
     * Type 1 starts UDP broadcasting and every other value stops it; the value is stored but
     * nothing else in this class reads it.
     */
    fun changeNetWorkType(type: Int) {
        currentNetWorkType = type
        println("当前网络类型：$type")
        if (currentNetWorkType == 1) {
            UdpHelper.startBroadcasting()
        } else {
            UdpHelper.stopBroadcasting()
        }
    }

    /**
     * Passing null to submitList empties the list, including rows that were merged from both
     * searches.
     */
    fun clearData() {
        mDeviceSearchAdapter.submitList(null)
    }

    override fun onCreateDialog(savedInstanceState: Bundle?): Dialog {
        // 返回BottomSheetDialog
        return super.onCreateDialog(savedInstanceState) as BottomSheetDialog
    }

    override fun onCreateView(
        inflater: LayoutInflater,
        container: ViewGroup?,
        savedInstanceState: Bundle?
    ): View {
        return mBinding.root
    }

    override fun onViewCreated(view: View, savedInstanceState: Bundle?) {
        super.onViewCreated(view, savedInstanceState)
        // Opening the sheet expanded skips the collapsed step; the dialog is a BottomSheetDialog
        // whenever onCreateDialog has returned.
        if (dialog is BottomSheetDialog) {
            (dialog as BottomSheetDialog).behavior.state = BottomSheetBehavior.STATE_EXPANDED
        }
        // 状态栏设置
        ImmersionBar.with(this)
            .statusBarDarkFont(true)
            .statusBarColor(com.nortalio.file.core.common.R.color.white)
            .init()
        // initView attaches the adapter before initRender starts the searches whose callbacks edit
        // that adapter.
        initView()
        initRender()
        initClick()
    }

    /**
     *
     * 初始化点击事件
     */
    fun initClick() {
        // 设备点击事件
        mDeviceSearchAdapter.setOnItemClickListener { adapter, _, position ->
            dismiss()
            // dismiss() runs first, so onDismiss stops broadcasting before the send dialog opens;
            // the item is read by the clicked position.
            val devInfo = adapter.items[position] as DevInfo
            SendMessageDialogHelper.showSendMessageDialog(this, devInfo)
        }
    }

    fun refreshData() {
        AppCoroutineScope.main.launch {
            delay(500)
        }
    }

    /**
     *
     * 渲染数据
     * 设备type：0 本地设备，2 远程WebRTC设备，3 本地与远程WebRTC同时存在
     */
    fun initRender() {
        // Each event finds its row before changing it, because an event object is a different
        // instance from the one in the list. For example, local i "A" is added as type 0; a remote
        // with rid "r1" and i "A" then matches on i, takes h and p and becomes type 3; if the
        // local side later drops, that row becomes type 2, keeps "r1" and gets empty h and p.
        with(DeviceManager) {
            searchWebRtcDevice(
                // 远程WebRTC设备新增
                { remoteDevice ->
                    runOnUI {
                        // A new remote device matches an existing row by rid, or by i when its i
                        // is not null or empty, so a row added by the local search can be found
                        // here.
                        val existingIndex = mDeviceSearchAdapter.items.indexOfFirst { it.rid == remoteDevice.rid || (!remoteDevice.i.isNullOrEmpty() && it.i == remoteDevice.i) }
                        if (existingIndex == -1) {
                            // 列表中不存在，添加到列表中
                            mDeviceSearchAdapter.add(remoteDevice)
                        } else {
                            // 已存在，如果本地device存在，则保留h,p位置，并改变设备类型
                            val localDevice = mDeviceSearchAdapter.items[existingIndex] // 本地设备
                            // h and p are copied only when the existing row has a local side (type
                            // 0 or 3); a type 2 row is replaced as it is.
                            if (localDevice.type == 3 || localDevice.type == 0) {
                                // 远程设备没有h, p
                                remoteDevice.h = localDevice.h
                                remoteDevice.p = localDevice.p
                                remoteDevice.type = 3
                            }
                            // 更新列表项
                            mDeviceSearchAdapter.set(existingIndex, remoteDevice)
                            // The replaced row is reported through the changed-item call; with
                            // itemAnimator set to null this redraw has no change animation.
                            mDeviceSearchAdapter.notifyItemChanged(remoteDevice)
                        }
                    }
                },
                // 远程WebRTC设备更新
                { remoteDevice ->
                    runOnUI {
                        // An update matches by rid only; an update for a device that is not in the
                        // list is dropped rather than added.
                        val existingIndex = mDeviceSearchAdapter.items.indexOfFirst { it.rid == remoteDevice.rid }
                        if (existingIndex != -1) {
                            // 如果本地device存在，则保留h,p位置，并改变设备类型
                            val localDevice = mDeviceSearchAdapter.items[existingIndex] // 本地设备
                            if (localDevice.type == 3 || localDevice.type == 0) {
                                // 远程设备没有h, p
                                remoteDevice.h = localDevice.h
                                remoteDevice.p = localDevice.p
                                remoteDevice.type = 3
                            }
                            mDeviceSearchAdapter.set(existingIndex, remoteDevice)
                            mDeviceSearchAdapter.notifyItemChanged(remoteDevice)
                        }
                    }
                },
                // 远程WebRTC离线更新
                { remoteDevice ->
                    runOnUI {
                        // Going offline is matched by rid, so it only finds rows whose rid is
                        // still set, which means type 2 or 3 rows.
                        val existingIndex = mDeviceSearchAdapter.items.indexOfFirst { it.rid == remoteDevice.rid }
                        // 找到列表中的设备（如果未被删除的话，则应该存在）
                        if (existingIndex != -1) {
                            val localDevice = mDeviceSearchAdapter.items[existingIndex]
                            // A type 3 row falls back to a local-only type 0 row; any other type
                            // is removed, since no local side remains.
                            if (localDevice.type == 3) {
                                // 本地设备仍在，则保留为本地设备
                                // 本地设备无rid，置空
                                remoteDevice.rid = ""
                                // 远程设备无h, p
                                remoteDevice.h = localDevice.h
                                remoteDevice.p = localDevice.p

                                remoteDevice.type = 0
                                mDeviceSearchAdapter.set(existingIndex, remoteDevice)
                                mDeviceSearchAdapter.notifyItemChanged(remoteDevice)
                            } else {
                                // 删除列表中的设备
                                mDeviceSearchAdapter.removeAt(existingIndex)
                                // The index is captured before removeAt, so it still names the
                                // removed position.
                                mDeviceSearchAdapter.notifyItemRemoved(existingIndex)
                            }
                        }
                    }
                },
                // 设备搜索结束
                { devices ->
                    runOnUI {
                        // The end-of-search list replaces the whole adapter contents, including
                        // rows built by the merge steps above.
                        mDeviceSearchAdapter.submitList(devices)
                    }
                }
            )

            searchLocalNetDevice(
                // 本地设备搜索新增
                { localDevice ->
                    runOnUI {
                        // Local devices are matched by i only, so a remote row with a different i
                        // stays a separate entry.
                        val existingIndex = mDeviceSearchAdapter.items.indexOfFirst { it.i == localDevice.i }
                        if (existingIndex == -1) {
                            // 列表中不存在，则添加设备
                            mDeviceSearchAdapter.add(localDevice)
                        } else {
                            // 已存在，如果远程device存在，则保留rid，并改变设备类型
                            val remoteDevice = mDeviceSearchAdapter.items[existingIndex]
                            // The local object is kept with its own h and p; it only inherits rid
                            // and becomes type 3 when the row already had a remote side.
                            if (remoteDevice.type == 2 || remoteDevice.type == 3) {
                                localDevice.rid = remoteDevice.rid
                                localDevice.type = 3
                            }
                            mDeviceSearchAdapter.set(existingIndex, localDevice)
                            mDeviceSearchAdapter.notifyItemChanged(localDevice)
                        }
                    }
                },
                // 本地设备搜索更新
                { localDevice ->
                    runOnUI {
                        val existingIndex = mDeviceSearchAdapter.items.indexOfFirst { it.i == localDevice.i }
                        if (existingIndex != -1) {
                            // 已存在，如果远程device存在，则保留rid，并改变设备类型
                            val remoteDevice = mDeviceSearchAdapter.items[existingIndex]
                            // The same merge as for a new local device, but an update for a device
                            // that is not in the list is ignored.
                            if (remoteDevice.type == 2 || remoteDevice.type == 3) {
                                localDevice.rid = remoteDevice.rid
                                localDevice.type = 3
                            }
                            mDeviceSearchAdapter.set(existingIndex, localDevice)
                            mDeviceSearchAdapter.notifyItemChanged(localDevice)
                        }
                    }
                },
                // 本地设备下线
                { localDevice ->
                    runOnUI {
                        // 这里不可以直接通过indexof拿到i相一致的对象，因为上面的两个事件中不是一个对象了
                        val existingIndex = mDeviceSearchAdapter.items.indexOfFirst { it.i == localDevice.i }

                        // 如果找到列表中的设备（如果未被删除的话，则应该存在）
                        if (existingIndex != -1) {
                            val remoteDevice = mDeviceSearchAdapter.items[existingIndex]
                            // A type 3 row keeps its rid and becomes remote-only type 2 with h
                            // cleared to "" and p set to 0; other rows are removed.
                            if (remoteDevice.type == 3) {
                                // 远程设备仍在，保留remoteDevice的rid，清空h, p
                                localDevice.rid = remoteDevice.rid
                                localDevice.h = ""
                                localDevice.p = 0
                                localDevice.type = 2
                                mDeviceSearchAdapter.set(existingIndex, localDevice)
                                mDeviceSearchAdapter.notifyItemChanged(localDevice)
                            } else {
                                // 删除列表中的设备
                                mDeviceSearchAdapter.removeAt(existingIndex)
                                mDeviceSearchAdapter.notifyItemRemoved(existingIndex)
                            }
                        }
                    }
                }
            )
        }
    }

    fun initView() {
        with(mBinding.rvDeviceList) {
            // Horizontal list; with itemAnimator null, set followed by a change notification
            // redraws the row in place.
            layoutManager = LinearLayoutManager(context, RecyclerView.HORIZONTAL, false)
            adapter = mDeviceSearchAdapter
            itemAnimator = null
            // Transparent 10dp gaps, including before the first item and after the last, so the
            // decoration only adds spacing.
            addItemDecoration(
                RecyclerViewLinearItemDecoration
                    .Builder(requireContext())
                    .color(getColors(com.nortalio.file.core.base.R.color.transparent))
                    .firstLineVisible(true)
                    .lastLineVisible(true)
                    .thickness(10.dp2px())
                    .create()
            )
        }
    }

    override fun onCreate(savedInstanceState: Bundle?) {
        super.onCreate(savedInstanceState)
        // The dim style is applied in onCreate, before the framework builds the dialog.
        setStyle(DialogFragment.STYLE_NORMAL, com.nortalio.file.core.base.R.style.AppBottomSheetDialog_Dim)
    }

    override fun onStart() {
        super.onStart()
        // The sheet is sized to 80% of screen height plus status and navigation bar heights. For
        // example, 2000 + 80 + 120 = 2200 and 2200 × 0.8 = 1760 px.
        val screenHeight = SCREEN_HEIGHT()
        val layoutHeight =
            ((screenHeight + requireActivity().statusBarHeight + navigationBarHeight) * 0.8f).toInt()
        // 调整BottomSheetDialog布局高度
        val bottomSheetDialog = dialog as BottomSheetDialog
        // 设置背景变暗
        bottomSheetDialog.window?.setDimAmount(0.2f)
        // 高度更变
        val bottomSheet =
            bottomSheetDialog.delegate.findViewById<FrameLayout>(com.google.android.material.R.id.design_bottom_sheet)
        // The !! throws if the design_bottom_sheet view is missing; its CoordinatorLayout params
        // take the new height.
        val layoutParams = bottomSheet!!.layoutParams as CoordinatorLayout.LayoutParams
        layoutParams.height = layoutHeight
        bottomSheet.layoutParams = layoutParams
        // 获取BottomSheetDialog的Behavior对象
        val behavior = BottomSheetBehavior.from(bottomSheet)
        // 设置peekHeight为布局的高度，即BottomSheetDialog的高度
        behavior.peekHeight = layoutHeight
    }

    override fun onDismiss(dialog: DialogInterface) {
        super.onDismiss(dialog)
        println("======== onDismiss =========")
        // 标记停止搜索本地设备
        MMKVUtil.getInstance().encode("key_search_local_device", false)
        if (AppConfig.isPhoneState()) {
            val sendIp = "255.255.255.255"
            UdpHelper.sendCodeBroadcast(35, sendIp, 30972)
            UdpHelper.stopBroadcasting()
        }
    }

    /**
     * Clears the flag again, so it ends false even if the fragment is destroyed without onDismiss
     * having run.
     */
    override fun onDestroy() {
        super.onDestroy()
        MMKVUtil.getInstance().encode("key_search_local_device", false)
    }

    override fun onMultiWindowModeChanged(isInMultiWindowMode: Boolean) {
        super.onMultiWindowModeChanged(isInMultiWindowMode)
    }

    override fun onPause() {
        super.onPause()
    }

    /**
     * Each time the sheet resumes in phone state, the search flag is set to true. Servers start
     * only when the network state is not -1.
     */
    override fun onResume() {
        super.onResume()
        if (AppConfig.isPhoneState()) {
            MMKVUtil.getInstance().encode("key_search_local_device", true)
            if (AppConfig.getCurrentNetState() != -1) {
                // 如果当前webRTC没有服务，则新增
                if (!WebSocketManager.instance.isReceiving && !WebSocketManager.instance.isTransferring && !WebSocketManager.instance.isConnected()) {
                    TransferServerManager.startWebRtcServer()
                }
                // In network state 0, the UDP socket and local TCP server are also started; other
                // non -1 states get only the WebRTC server.
                if (AppConfig.getCurrentNetState() == 0) {
                    UdpHelper.initializeUdpSocket()
                    TransferServerManager.startLocalTcpServer()
                }
            }
        }
    }

    companion object {
        private const val ARG_MESSAGE = "arg_message"

        /**
         * The message is stored in the arguments bundle under ARG_MESSAGE, which the framework
         * keeps when it recreates the fragment.
         */
        fun newInstance(message: String): SendMessageBottomDialog {
            val dialog = SendMessageBottomDialog()
            val args = Bundle()
            args.putString(ARG_MESSAGE, message)
            dialog.arguments = args
            return dialog
        }
    }

}
