/*
 * Lets the user pick a nearby device to send the selected files or text to, then hands off to the
 * transfer screen reached through the router. Device discovery comes from two searches, WebRTC and
 * local network. Their callbacks merge into one adapter list, where type records how a device is
 * reachable: 0 is local only, 1 and 2 are WebRTC, and 3 is both. onRequestData derives transfer
 * totals from the incoming path list, and toActivity later forwards those totals. The remote
 * button connects to a helper server, which supplies a transfer code that is turned into a QR code
 * inside a bottom sheet. Callbacks installed on shared singletons in observe are replaced with
 * no-ops in onDestroy.
 */
package com.nortalio.file.feature.document.v.activity

import com.nortalio.file.core.common.constant.EventBus.RequestCode
import org.greenrobot.eventbus.Subscribe
import android.animation.Animator
import android.animation.ObjectAnimator
import android.graphics.Bitmap
import android.graphics.Color
import android.net.Uri
import android.view.View
import android.view.animation.AccelerateDecelerateInterpolator
import androidx.appcompat.widget.AppCompatTextView
import androidx.core.content.ContextCompat
import androidx.core.graphics.ColorUtils
import androidx.lifecycle.lifecycleScope
import androidx.recyclerview.widget.LinearLayoutManager
import com.alibaba.android.arouter.facade.Postcard
import com.alibaba.android.arouter.facade.annotation.Autowired
import com.alibaba.android.arouter.facade.annotation.Route
import com.alibaba.android.arouter.facade.callback.NavigationCallback
import com.arjinmc.recyclerviewdecoration.RecyclerViewLinearItemDecoration
import com.google.android.material.bottomsheet.BottomSheetBehavior
import com.hjq.toast.Toaster
import com.nortalio.file.core.base.R
import com.nortalio.file.core.base.annotation.RegisterEventBus
import com.nortalio.file.core.base.base.BaseViewModel
import com.nortalio.file.core.base.ext.SCREEN_WIDTH
import com.nortalio.file.core.base.ext.copyToClipboard
import com.nortalio.file.core.base.ext.dp2px
import com.nortalio.file.core.base.ext.ensureBackgroundThread
import com.nortalio.file.core.base.ext.getColor as getResColor
import com.nortalio.file.core.base.ext.getColors
import com.nortalio.file.core.base.ext.getDeviceUUID
import com.nortalio.file.core.base.ext.saveImageToGallery
import com.nortalio.file.core.base.ext.setOnclickNoRepeat
import com.nortalio.file.core.base.ext.textStringTrim
import com.nortalio.file.core.base.utils.MMKVUtil
import com.nortalio.file.core.base.utils.QRCodeGenerator
import com.nortalio.file.core.base.utils.network.NetWorkUtil
import com.nortalio.file.core.common.dialog.manager.DialogManager
import com.nortalio.file.core.common.helper.DocumentHelper
import com.nortalio.file.core.common.helper.ToastHelper
import com.nortalio.file.core.common.service.TransferServerManager
import com.nortalio.file.core.common.utils.SpannableStringUtils
import com.nortalio.file.core.common.utils.file.helper.FileHelper
import com.nortalio.file.core.common.utils.remote.udp.DeviceManager
import com.nortalio.file.core.common.utils.socket.manager.TcpHelper
import com.nortalio.file.core.common.utils.socket.manager.TcpManager
import com.nortalio.file.core.common.utils.socket.manager.TcpServerManager
import com.nortalio.file.core.common.utils.socket.websocket.WebSocketManager
import com.nortalio.file.core.common.v.adapter.DeviceSearchAdapter
import com.nortalio.file.core.common.v.app.AppActivity
import com.nortalio.file.core.common.v.app.AppConfig
import com.nortalio.file.core.entity.FileInfoEntity
import com.nortalio.file.core.entity.RemoteFileInfo
import com.nortalio.file.core.entity.eventbus.EventData
import com.nortalio.file.core.entity.transfer.DevInfo
import com.nortalio.file.feature.document.databinding.ActivityDeviceSearchBinding
import java.io.File
import kotlinx.coroutines.Dispatchers
import kotlinx.coroutines.launch
import kotlinx.coroutines.withContext
import org.greenrobot.eventbus.ThreadMode
import unnamed.runOnUI
import com.alibaba.android.arouter.launcher.ARouter

@RegisterEventBus
@Route(path = "/document/DeviceSearchActivity")
class DeviceSearchActivity : AppActivity<ActivityDeviceSearchBinding, BaseViewModel>() {

    @JvmField
    @Autowired(name = "key_transfer_file_mode")
    var mTransferFileMode = 0

    /**
     * A value of 10 selects the text-sending title in initView. The value is forwarded as
     * key_file_mode by toActivity but not by toWebRtcTransferFile, which always sends 0.
     */
    @JvmField
    @Autowired(name = "key_file_mode")
    var currentFileManagerMode = 0

    /**
     * Despite its name, this holds plain file system paths, not JSON. A null list flows through
     * the ?. chains, leaving selectFileList, folderList and fileList null and every count at 0.
     */
    @JvmField
    @Autowired(name = "key_transfer_select_path_list")
    var transFileDocListJson: ArrayList<String>? = null

    @JvmField
    @Autowired(name = "key_transfer_select_remote_info_list")
    var mTransferRemoteInfoList = ArrayList<RemoteFileInfo>()

    @JvmField
    @Autowired(name = "key_transfer_select_file_info_list")
    var mFileInfoList = ArrayList<FileInfoEntity>()

    @JvmField
    @Autowired(name = "key_send_message")
    var sendMessage: String? = ""

    /**
     * Built on first access without locking, because of LazyThreadSafetyMode.NONE. The same
     * instance backs the RecyclerView and every discovery callback.
     */
    private val mDeviceSearchAdapter: DeviceSearchAdapter by lazy(LazyThreadSafetyMode.NONE) { DeviceSearchAdapter() }

    /**
     * Forwarded as key_protocol_mode by toActivity only; the WebRTC path hard-codes 5 instead.
     */
    @JvmField
    @Autowired(name = "key_protocol_mode")
    var mProtocolMode = 0

    var mDeviceUUID: String? = ""
    var localHostStr: String? = ""
    /**
     * Stays null until generateQRCode succeeds. Until then, the save button's coroutine returns
     * without doing anything.
     */
    private var mQRbitmap: Bitmap? = null

    /**
     * totalTransferCount and totalTransferBytes are filled in by onRequestData and read by
     * toActivity. Navigating before onRequestData runs would therefore pass 0 for both.
     */
    var totalTransferCount = 0
    var totalTransferBytes: Long = 0

    /**
     * Count of empty files and empty folders among the selection, including those nested inside
     * selected folders. Each is charged a fixed 1000 bytes in the totals.
     */
    var emptyFileCount = 0
    var emptyFolderCount = 0

    var totalEmptyFileBytes: Long = 0
    var totalFolderBytes: Long = 0

    /**
     * Mutable starting values that onRequestData overwrites. Any of them becomes null when
     * transFileDocListJson is null.
     */
    var selectFileList: MutableList<File>? = ArrayList()
    var folderList: List<File>? = ArrayList()
    var fileList: List<File>? = ArrayList()

    /**
     * Assigned at the end of initView. Until then, the configuration in onBindViewClick and the
     * expansion in changeDotConnectState are silently skipped by their null-safe calls.
     */
    private var bottomSheetBehavior: BottomSheetBehavior<View>? = null

    override val mViewModel: BaseViewModel
        get() = TODO("Not yet implemented")

    /**
     * Each of these three overrides returns the opposite of the base class's answer for the same
     * argument. That flips this screen's behaviour relative to the AppActivity default.
     */
    override fun disableLeftViewClick(isDisable: Boolean): Boolean {
        return !super.disableLeftViewClick(isDisable)
    }

    override fun isDeviceSearchListener(isTurnOn: Boolean): Boolean {
        return !super.isDeviceSearchListener(isTurnOn)
    }

    override fun showNavBar(isNavBar: Boolean): Boolean {
        return !super.showNavBar(isNavBar);
    }

    /**
     * Closes the TCP connection on a background thread after the base back handling.
     */
    override fun onBackEvent() {
        super.onBackEvent()
        ensureBackgroundThread {
            TcpManager.close()
        }
    }

    /**
     * Unlike onBackEvent, this closes the TCP connection on the calling thread, after the base
     * call.
     */
    override fun onBackPressed() {
        super.onBackPressed()
        println("onBackPressed~")
        TcpManager.close()
    }

    /**
     * Overwrites the callbacks installed in observe with empty lambdas. This stops the singletons
     * from calling back into this destroyed activity, since those lambdas capture it.
     */
    override fun onDestroy() {
        super.onDestroy()
        println("onDestroy~")
        WebSocketManager.instance.startRtcTransferFiles = { _, _ -> }
        TcpServerManager.onStartSendFilesCallback = { _, _ -> }
    }

    /**
     * Registers four callbacks per discovery source, in this order: online, refreshed while
     * offline, offline, and a whole-list replacement. Each per-device callback finds the existing
     * row first, then adds, replaces or removes it.
     */
    override fun observe() {
        super.observe()
        DeviceManager.searchWebRtcDevice(
            //在线
            { deviceInfo ->
                runOnUI {
                    // WebRTC online events match on i, while both WebRTC offline paths below match
                    // on rid. A device arriving with a new rid but the same i therefore still
                    // updates its existing row.
                    val firstIndex: Int =
                        mDeviceSearchAdapter.items.indexOfFirst { it.i == deviceInfo.i }
                    if (firstIndex == -1) {
                        mDeviceSearchAdapter.add(deviceInfo)
                    } else {
                        val existDeviceInfo = mDeviceSearchAdapter.items[firstIndex]
                        //如果当前列表设备类型为 3 和 0，保留局域网地址并标记为类型 3
                        if (existDeviceInfo.type == 3 || existDeviceInfo.type == 0) {
                            deviceInfo.h = existDeviceInfo.h
                            deviceInfo.p = existDeviceInfo.p
                            deviceInfo.type = 3
                        }
                        mDeviceSearchAdapter.set(firstIndex, deviceInfo)
                        mDeviceSearchAdapter.notifyItemChanged(deviceInfo)
                    }
                }
            },
            //刷新离线
            { deviceInfo ->
                runOnUI {
                    val firstIndex: Int =
                        mDeviceSearchAdapter.items.indexOfFirst { it.rid == deviceInfo.rid }
                    if (firstIndex == -1) {
                        //如果列表内不存在相关设备，就不做处理
                    } else {
                        val existDeviceInfo = mDeviceSearchAdapter.items[firstIndex]
                        //如果当前列表设备类型为 3 和 0，保留局域网地址并标记为类型 3
                        if (existDeviceInfo.type == 3 || existDeviceInfo.type == 0) {
                            deviceInfo.h = existDeviceInfo.h
                            deviceInfo.p = existDeviceInfo.p
                            deviceInfo.type = 3
                        }
                        mDeviceSearchAdapter.set(firstIndex, deviceInfo)
                        mDeviceSearchAdapter.notifyItemChanged(deviceInfo)
                    }
                }
            },
            //离线
            { deviceInfo ->
                runOnUI {
                    val firstIndex: Int =
                        mDeviceSearchAdapter.items.indexOfFirst { it.rid == deviceInfo.rid }
                    if (firstIndex == -1) {
                        //如果列表内不存在相关设备，就不做处理
                    } else {
                        val existDeviceInfo = mDeviceSearchAdapter.items[firstIndex]
                        //如果当前列表设备类型为 3，webrtc掉线后只保留局域网连接
                        if (existDeviceInfo.type == 3) {
                            deviceInfo.rid = ""
                            deviceInfo.h = existDeviceInfo.h
                            deviceInfo.p = existDeviceInfo.p
                            deviceInfo.type = 0
                            mDeviceSearchAdapter.set(firstIndex, deviceInfo)
                            mDeviceSearchAdapter.notifyItemChanged(deviceInfo)
                        } else {
                            // Removal happens before notifyItemRemoved, using the same index, so
                            // the adapter's data and its position stay consistent.
                            mDeviceSearchAdapter.removeAt(firstIndex)
                            mDeviceSearchAdapter.notifyItemRemoved(firstIndex)
                        }
                    }
                }
            },
            {
                runOnUI {
                    // Replaces the whole list with whatever the search delivers, dropping any
                    // merged local-network entries.
                    mDeviceSearchAdapter.submitList(it)
                }
            }
        )

        DeviceManager.searchLocalNetDevice(
            //在线
            { deviceInfo ->
                runOnUI {
                    // Local-network events always match on i, in all three callbacks.
                    val firstIndex: Int =
                        mDeviceSearchAdapter.items.indexOfFirst { it.i == deviceInfo.i }
                    if (firstIndex == -1) {
                        mDeviceSearchAdapter.add(deviceInfo)
                    } else {
                        val existDeviceInfo = mDeviceSearchAdapter.items[firstIndex]
                        //如果当前列表设备类型为 2/3，保留rid并标记为类型 3
                        if (existDeviceInfo.type == 2 || existDeviceInfo.type == 3) {
                            deviceInfo.rid = existDeviceInfo.rid
                            deviceInfo.type = 3
                        }
                        mDeviceSearchAdapter.set(firstIndex, deviceInfo)
                        mDeviceSearchAdapter.notifyItemChanged(deviceInfo)
                    }
                }
            }, //刷新离线
            { deviceInfo ->
                runOnUI {
                    val firstIndex: Int =
                        mDeviceSearchAdapter.items.indexOfFirst { it.i == deviceInfo.i }
                    if (firstIndex == -1) {
                        //如果列表内不存在相关设备，就不做处理
                    } else {
                        val existDeviceInfo = mDeviceSearchAdapter.items[firstIndex]
                        // On a refresh, the existing type is kept as-is rather than forced to 3. A
                        // type 2 row therefore stays type 2 here.
                        if (existDeviceInfo.type == 2 || existDeviceInfo.type == 3) {
                            deviceInfo.rid = existDeviceInfo.rid
                            deviceInfo.type = existDeviceInfo.type
                        }
                        mDeviceSearchAdapter.set(firstIndex, deviceInfo)
                        mDeviceSearchAdapter.notifyItemChanged(deviceInfo)
                    }
                }
            },
            //离线
            { deviceInfo ->
                runOnUI {
                    val firstIndex: Int =
                        mDeviceSearchAdapter.items.indexOfFirst { it.i == deviceInfo.i }
                    if (firstIndex == -1) {
                        //如果列表内不存在相关设备，就不做处理
                    } else {
                        val existDeviceInfo = mDeviceSearchAdapter.items[firstIndex]
                        // Example: a type 3 row losing its local route becomes type 2, with h set
                        // to "" and p set to 0. It keeps rid, so taps switch to rtcTransferFiles.
                        if (existDeviceInfo.type == 3) {
                            deviceInfo.rid = existDeviceInfo.rid
                            deviceInfo.h = ""
                            deviceInfo.p = 0
                            deviceInfo.type = 2
                            mDeviceSearchAdapter.set(firstIndex, deviceInfo)
                            mDeviceSearchAdapter.notifyItemChanged(deviceInfo)
                        } else {
                            mDeviceSearchAdapter.removeAt(firstIndex)
                            mDeviceSearchAdapter.notifyItemRemoved(firstIndex)
                        }
                    }

                }
            }
        )


        // A successful WebRTC transfer start from the socket layer jumps straight to the WebRTC
        // transfer screen for that peer.
        WebSocketManager.instance.startRtcTransferFiles = { isStartSuccess, peerId ->
            if (isStartSuccess) {
                toWebRtcTransferFile(peerId)
            } else {
                TAG
            }
        }

        // A successful start from the local TCP server opens the transfer screen with serverMode
        // 1. A failure is ignored.
        TcpServerManager.onStartSendFilesCallback = { isSuccess, errorInfo ->
            if (isSuccess) {
                toActivity(1)
            }
        }

    }


    /**
     * Derives the totals from the selected paths, then makes sure phone-state permission is
     * granted before the device id and IP are read.
     */
    override fun onRequestData() {
        super.onRequestData()
        // Paths that are neither files nor directories, such as missing ones, stay in
        // selectFileList but fall into neither of the two filtered lists.
        selectFileList = transFileDocListJson?.map { File(it) }?.toMutableList()
        folderList = selectFileList?.filter { it.isDirectory }
        fileList = selectFileList?.filter { it.isFile }
        //统计空文件数目
        emptyFileCount = FileHelper.countListEmptyFiles(fileList)
        //统计空文件夹数目
        emptyFolderCount = folderList?.sumOf { FileHelper.countEmptyFolders(it) } ?: 0
        //统计包含的空文件数目
        emptyFileCount = (folderList?.sumOf { FileHelper.countEmptyFiles(it) } ?: 0)
            .plus(emptyFileCount)


        //1000字节作为空文件夹，空文件的传输字节
        totalFolderBytes = emptyFolderCount * 1000L
        // Example: 2 empty folders and 3 empty files add 2000 + 3000 = 5000 bytes on top of
        // FileHelper.getTotalSize.
        totalEmptyFileBytes = emptyFileCount * 1000L
        totalTransferBytes =
            FileHelper.getTotalSize(selectFileList) + totalFolderBytes + totalEmptyFileBytes
        totalTransferCount = FileHelper.getTotalFileCount(selectFileList)

        //未获得设备状态权限
        if (!AppConfig.isPhoneState()) {
            // Permission type 6 is requested only when AppConfig reports no phone-state access.
            // Only a grant stores the IP, sets the flag, starts the WebRTC server and reads the
            // UUID and IP.
            DocumentHelper.requestPermissionExplain(this, 6) { isGranted,
                                                               permissionType,
                                                               permissionName ->
                //同意
                if (isGranted) {
                    MMKVUtil.getInstance()
                        .encode("KEY_RECORD_LOCAL_HOST", NetWorkUtil.getIPAddress())
                    MMKVUtil.getInstance().encode("key_phone_state", true)
                    // The authorization state is stored as 2 on a grant and 1 on a denial.
                    MMKVUtil.getInstance()
                        .encode("key_authorize_phone_state", 2)
                    TransferServerManager.startWebRtcServer()
                    mDeviceUUID = this.getDeviceUUID()
                    localHostStr = NetWorkUtil.getIPAddress()
                } else {
                    MMKVUtil.getInstance()
                        .encode("key_authorize_phone_state", 1)
                }
            }
        } else if (AppConfig.isPhoneState()) {
            this.mDeviceUUID = getDeviceUUID()
            localHostStr = NetWorkUtil.getIPAddress()
        } else {
            ToastHelper.warningToast(
                this,
                "获取设备状态的权限被拒绝"
            )
        }

    }

    override fun onResume() {
        super.onResume()
        // Only the part of the transfer name before the first comma is shown. For example,
        // "Phone,abc" shows "Phone", and a name with no comma is shown whole.
        SpannableStringUtils.with(mBinding.tvTransferName)
            .append("我的设备名：")
            .setFontSize(14, true).setForegroundColor(getResColor(R.color.app_text_color))
            .append(AppConfig.getTransferName().substringBefore(","))
            .setFontSize(12, true).setForegroundColor(getResColor(R.color.app_text_color))
            .create()
        SpannableStringUtils.with(mBinding.tvTransferDesc)
            .append("电脑浏览器访问").setFontSize(11, true).setForegroundColor(getResColor(R.color.app_text_color))
            .append(" f.sharebox.example ").setFontSize(11, true).setForegroundColor(getResColor(R.color.app_text_color))
            .append("可互传文件").setFontSize(12, true).setForegroundColor(getResColor(R.color.app_text_color))
            .create()

        // Runs on every resume, so the WebRTC server start is requested each time the screen
        // returns to the foreground.
        TransferServerManager.startWebRtcServer()
    }

    override fun onStop() {
        super.onStop()
    }

    override fun onBindViewClick() {
        super.onBindViewClick()

        // Sets up a sheet that cannot be dragged, has a peek height of 0 and starts hidden.
        // changeDotConnectState later opens it to STATE_EXPANDED, 235dp below the top.
        bottomSheetBehavior?.let {
            it.isDraggable = false
            it.isFitToContents = false
            it.expandedOffset = dp2px(235)
            it.isHideable = false
            it.setPeekHeight(dp2px(0), true)
            it.state = BottomSheetBehavior.STATE_HIDDEN
        }

        // setOnclickNoRepeat shares one handler across the five views, and the handler branches on
        // which view was clicked.
        setOnclickNoRepeat(arrayOf(
            mBinding.btnLeftOperate,
            mBinding.btnRightOperate,
            mViewTitleLayoutBinding.toolbar.leftView,
            mBinding.btnRemoteTransfer,
            mBinding.tvDeviceSearchHint
        )) { it ->
            if (it == mBinding.btnLeftOperate) {
                // The gallery write runs on Dispatchers.IO inside lifecycleScope. The coroutine is
                // therefore cancelled if the activity's lifecycle is destroyed first.
                this.lifecycleScope.launch {
                    val qrBitmap = mQRbitmap ?: return@launch
                    //保存到系统相册
                    withContext(Dispatchers.IO) {
                        saveImageToGallery(
                            this@DeviceSearchActivity,
                            qrBitmap,
                            "sharebox_qr_" + System.currentTimeMillis() + ".jpg",
                            "image/jpeg",
                        )
                        Toaster.show("已保存至相册")
                    }
                }
            } else if (it == mBinding.btnRightOperate) {
                // Copies the displayed code after trimming; the grouping spaces added in
                // generateQRCode stay in the copied text.
                val tvTransferCode: AppCompatTextView = mBinding.tvTransferCode
                copyToClipboard(tvTransferCode.textStringTrim());
                Toaster.show("成功复制到粘贴板")
            } else if (it == mViewTitleLayoutBinding.toolbar.leftView) {
                ensureBackgroundThread {
                    TcpManager.close()
                }
                finish()
            } else if (it == mBinding.btnRemoteTransfer) {
                // The same permission flow as in onRequestData, except that a grant here also
                // starts the remote connection through changeDotConnectState.
                if (!AppConfig.isPhoneState()) {
                    DocumentHelper.requestPermissionExplain(this, 6) { isGranted,
                                                                       permissionType,
                                                                       permissionName ->
                        //同意
                        if (isGranted) {
                            MMKVUtil.getInstance().encode(
                                "KEY_RECORD_LOCAL_HOST",
                                NetWorkUtil.getIPAddress()
                            )
                            MMKVUtil.getInstance().encode("key_phone_state", true)
                            MMKVUtil.getInstance()
                                .encode("key_authorize_phone_state", 2)
                            TransferServerManager.startWebRtcServer()
                            mDeviceUUID = this.getDeviceUUID()
                            localHostStr = NetWorkUtil.getIPAddress()
                            changeDotConnectState()
                        } else {
                            MMKVUtil.getInstance()
                                .encode("key_authorize_phone_state", 1)
                        }
                    }
                } else {
                    changeDotConnectState()
                }
            } else if (it == mBinding.tvDeviceSearchHint) {
                DialogManager.showHintMessage(
                    "请确保双方处于同一局域网",
                    "请确保接收方已打开云帆快传APP（手机），或已访问 f.sharebox.example （电脑）,如依然无法发现设备，双方完全退出APP并重新打开，电脑可刷新网页"
                )
            }

        }

        //列表点击事件
        this.mDeviceSearchAdapter.setOnItemClickListener { adapter, view, position ->
            val item: DevInfo = adapter.items[position]

            // The tap routes on how the device is reachable. Types 0 and 3 try a local TCP
            // connection first, and type 3 carries rid so it can fall back to WebRTC. Types 1 and
            // 2 go straight to WebRTC. Any other type does nothing.
            val host = item.h
            val remoteId = item.rid

            val type = item.type

            when (type) {
                //局域网可达
                0 -> {
                    connectLocal(host, "", type)
                }

                //局域网与WebRTC均可达
                3 -> {
                    connectLocal(host, remoteId, type)
                }

                //通过WebRTC传输
                1,
                2 -> {
                    rtcTransferFiles(remoteId, type)
                }

                else -> {

                }
            }

        }
    }

    /**
     * websocket 直接建立传输
     */
    private fun rtcTransferFiles(peerId: String? = "", type: Int) {
        // Holds a Boolean despite its name. It is true if any selected path is a directory, and
        // null when there is no path list.
        val folderList = transFileDocListJson
            ?.map { File(it) } //先转换成File对象列表
            ?.any { it.isDirectory } //然后检查有没有文件夹

        // Only an explicit true blocks the send. A null result, meaning no list, is allowed
        // through.
        if (folderList == true) {
            ToastHelper.errorToast(
                this,
                "暂不支持发送文件夹"
            )
            return
        }

        // Sends message type 2 to the peer and waits for the callback. Navigation happens only
        // when the result is successful.
        WebSocketManager.instance
            .sendVerifiedMessage(
                2,
                peerId
            ) { isSuccess ->
                if (isSuccess) {
                    toWebRtcTransferFile(peerId ?: "")
                } else {
                    TAG
                }
            }

    }

    private fun hideViewWithAnimation(view: View) {
        val animator = ObjectAnimator.ofFloat(view, "alpha", 1f, 0f)
        animator.duration = 300 // 动画持续时间（毫秒）
        animator.interpolator = AccelerateDecelerateInterpolator()
        animator.start()

        // 动画完成后隐藏View
        animator.addListener(object : Animator.AnimatorListener {
            override fun onAnimationEnd(animation: Animator) {
                view.visibility = View.GONE
            }

            override fun onAnimationStart(animation: Animator) {}
            override fun onAnimationCancel(animation: Animator) {}
            override fun onAnimationRepeat(animation: Animator) {}
        })
    }

    private fun showViewWithAnimation(view: View) {
        view.visibility = View.VISIBLE
        val animator = ObjectAnimator.ofFloat(view, "alpha", 0f, 1f)
        animator.duration = 300 // 动画持续时间（毫秒）
        animator.interpolator = AccelerateDecelerateInterpolator()
        animator.start()
    }

    /**
     * The first callback receives the transfer code and builds the QR code. The second opens the
     * transfer screen with serverMode 0 once the helper connection succeeds.
     */
    private fun connectHelperServer() {
        TcpHelper.connectHelperServer(
            1,
            null,
            false,
            {
                generateQRCode(it)
            },
            { isSuccess, code, msg ->
                if (isSuccess) {
                    this.toActivity()
                }
            }
        )
    }

    private fun generateQRCode(transferCode: String) {
        try {
            // Example: on a 1080 px wide screen with a density of 3, 93dp is 279 px, giving a QR
            // side of 1080 − 558 = 522 px.
            val size = SCREEN_WIDTH() - dp2px(93) * 2
            val localHost = NetWorkUtil.getIPAddress()
            val deviceId = this.getDeviceUUID()
            // Falls back to "" when there is no WebRTC info, which leaves the content ending in a
            // trailing comma.
            val remoteId = AppConfig.getWebRtcInfoEntity()?.message?.id ?: ""

            // The content is four comma-separated fields: code, IP, device UUID and remote id.
            val content =
                buildString {
                    append(transferCode).append(",")
                        .append(localHost).append(",")
                        .append(deviceId).append(",")
                        .append(remoteId)
                }

            mQRbitmap = QRCodeGenerator.newGenerateQRCode(
                content,
                size,
                1
            )

            //更新二维码UI
            this.lifecycleScope.launch {
                hideDialog()
                mBinding.ivQrCode.setImageBitmap(mQRbitmap)
                // Example: "12345678" is shown as "1234  5678", in groups of four separated by two
                // spaces.
                mBinding.tvTransferCode.text = transferCode.chunked(4).joinToString("  ")
            }
        } catch (e: Exception) {
            e.printStackTrace()
        }
    }

    /**
     * This runs on the main thread only when this instance is registered with EventBus.
     */
    @Subscribe(threadMode = ThreadMode.MAIN)
    fun onMessageEvent(event: EventData<Any>) {
        when (event.code) {
            RequestCode.NET_WORK_CLOSE -> {
                println("清空本地设备列表～")
                // Passing null empties the adapter when the network closes.
                mDeviceSearchAdapter.submitList(null)
            }

            // When the network type changes, the peer device list is requested again from the
            // WebSocket side.
            RequestCode.CURRENT_NET_TYPE -> {
                //请求对等方设备列表
                WebSocketManager.instance.getPeersDeviceList()
            }
        }
    }

    /**
     * Tries a TCP connection to targetIp; a null IP becomes "". On success,
     * verifyConnectUniqueness(0, "") runs before the transfer screen opens.
     */
    fun connectLocal(targetIp: String?, rid: String?, type: Int) {
        TcpHelper.connectLocalServer(
            1,
            targetIp ?: "",
        ) { isSuccess, code, msg ->
            if (isSuccess) {
                TcpManager.verifyConnectUniqueness(
                    0,
                    ""
                )
                this@DeviceSearchActivity.toActivity()
            } else {
                // Only a type 3 device falls back to WebRTC with its rid. A type 0 failure just
                // shows a retry toast.
                if (type == 3) {
                    rtcTransferFiles(rid, type)
                } else {
                    ToastHelper.infoToast(
                        this@DeviceSearchActivity,
                        "稍后尝试，对方正在重启服务"
                    )
                }
            }
        }
        return
    }

    fun changeDotConnectState() {
        //网络可用
        if (AppConfig.getCurrentNetState() != -1) {
            connectHelperServer()
            mBinding.btnRemoteTransfer.visibility = View.GONE
            bottomSheetBehavior?.state = BottomSheetBehavior.STATE_EXPANDED
        } else {
            ToastHelper.infoToast(
                this,
                "当前网络不可用"
            )
        }
    }

    override fun ActivityDeviceSearchBinding.initView() {
        setTitle(
            if (currentFileManagerMode == 10) "发送文字" else "发送文件"
        )

        // A horizontal list with item animations disabled and a 10dp transparent gap, drawn before
        // the first item and after the last one as well.
        rvDeviceList.apply {
            layoutManager = LinearLayoutManager(
                this@DeviceSearchActivity,
                LinearLayoutManager.HORIZONTAL,
                false
            )
            adapter = mDeviceSearchAdapter
            itemAnimator = null
            addItemDecoration(
                RecyclerViewLinearItemDecoration.Builder(this@DeviceSearchActivity)
                    .color(getColors(R.color.transparent))
                    .firstLineVisible(true)
                    .lastLineVisible(true)
                    .thickness(dp2px(10))
                    .create()
            )
        }
        mDeviceSearchAdapter.animationEnable = false

        // The pressed color is the primary blue blended 10% toward black. For example, #2882DC
        // becomes about rgb(36,117,198).
        val fillColor = ColorUtils.blendARGB(
            Color.parseColor("#2882DC"),
            Color.BLACK,
            0.1f
        )
        mBinding.btnLeftOperate.shapeDrawableBuilder.setSolidColor(
            ContextCompat.getColor(
                this@DeviceSearchActivity,
                R.color.app_primary_color
            )
        ).setSolidPressedColor(fillColor).intoBackground()
        mBinding.btnRightOperate.shapeDrawableBuilder.setSolidColor(
            ContextCompat.getColor(
                this@DeviceSearchActivity,
                R.color.app_primary_color
            )
        ).setSolidPressedColor(fillColor).intoBackground()

        // BottomSheetBehavior.from throws if nestedScrollView's layout params carry no
        // BottomSheetBehavior.
        bottomSheetBehavior = BottomSheetBehavior.from(nestedScrollView)
    }

    /**
     * 到发送/接收Activity
     */
    fun toActivity(serverMode: Int = 0) {
        // The count and total come from onRequestData, and serverMode is 0 by default or 1 from
        // the TCP server callback. Every path in the list is passed even when it is a folder.
        ARouter.getInstance()
            .build(Uri.parse("/document/TransferActivity"))
            .withInt("user_server_mode", serverMode)
            .withInt("key_file_mode", currentFileManagerMode)
            .withInt("key_protocol_mode", mProtocolMode)
            .withInt("key_transfer_client_mode", 0)
            .withInt("key_transfer_mode", 0)
            .withInt("key_transfer_file_mode", mTransferFileMode)
            .withStringArrayList("key_transfer_select_path_list", transFileDocListJson ?: ArrayList())
            .withInt("count", totalTransferCount)
            .withLong("total", totalTransferBytes)
            .navigation()
    }

    /**
     * 到发送Activity
     */
    private fun toWebRtcTransferFile(peerId: String) {
        //切换WebRTC传输状态
        WebSocketManager.instance.changeTransferState()
        // The WebRTC route hard-codes file mode 0 and protocol mode 5. Its file total is the
        // number of selected paths, not the recursive count, and peerId travels as
        // key_webrtc_send_file. changeTransferState runs first.
        ARouter.getInstance()
            .build(Uri.parse("/document/TransferActivity"))
            .withInt("key_file_mode", 0)
            .withInt("key_protocol_mode", 5)
            .withInt("key_transfer_client_mode", 0)
            .withInt("key_transfer_mode", 0)
            .withInt("key_transfer_file_mode", mTransferFileMode)
            .withStringArrayList(
                "key_transfer_select_path_list",
                transFileDocListJson ?: ArrayList()
            )
            .withInt("key_transfer_file_total", transFileDocListJson?.size ?: 0)
            .withString("key_webrtc_send_file", peerId)
            .navigation(this,object : NavigationCallback {
                // All four NavigationCallback methods only log the route path; none of them
                // retries or reports anything to the user.
                override fun onFound(postcard: Postcard?) {
                    println("Route found: ${postcard?.path}")
                }
                override fun onLost(postcard: Postcard?) {
                    println("Route lost: ${postcard?.path}")
                }
                override fun onArrival(postcard: Postcard?) {
                    println("Navigation successful to: ${postcard?.path}")
                }
                override fun onInterrupt(postcard: Postcard?) {
                    println("Navigation interrupted: ${postcard?.path}")
                }
            })
    }
}
