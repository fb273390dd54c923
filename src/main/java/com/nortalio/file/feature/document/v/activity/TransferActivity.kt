/*
 * Runs one file transfer and shows its progress, speed and outcome. onRequestData asks for storage
 * and media permissions and, once they are all granted, starts work according to three injected
 * values: protocol mode 5 goes through WebSocketManager, while other modes use TcpServerManager
 * when serverMode is 1 and TcpManager otherwise, and mTransferClientMode picks sending (0) or
 * receiving (1). Progress and speed callbacks from these managers, and WebRTC EventBus events, all
 * end in updateProgress and updateTransferSpeed, which post to the UI thread. changeTransferStatus
 * then switches the layout to a success or interrupted result. Received files wait in a temp
 * folder until saveDefaultPath or moveOrCopyPicture moves them out, and completeNav then returns
 * to MainActivity.
 */
package com.nortalio.file.feature.document.v.activity

import com.nortalio.file.core.common.constant.EventBus.RequestCode
import org.greenrobot.eventbus.Subscribe
import android.graphics.Color
import android.graphics.Typeface
import android.net.Uri
import androidx.core.content.ContextCompat
import androidx.core.graphics.ColorUtils
import androidx.core.view.isVisible
import androidx.lifecycle.lifecycleScope
import com.alibaba.android.arouter.facade.annotation.Autowired
import com.alibaba.android.arouter.facade.annotation.Route
import com.nortalio.file.core.base.R
import com.nortalio.file.core.base.annotation.RegisterEventBus
import com.nortalio.file.core.base.base.BaseViewModel
import com.nortalio.file.core.base.constant.BuildVersionConstants
import com.nortalio.file.core.base.ext.ensureBackgroundThread
import com.nortalio.file.core.base.ext.saveLocalMediaToGallery
import com.nortalio.file.core.base.ext.setOnclickNoRepeat
import com.nortalio.file.core.base.ext.textStringTrim
import com.nortalio.file.core.base.manager.ActivityManager2
import com.nortalio.file.core.base.utils.EventBusUtils
import com.nortalio.file.core.base.utils.MMKVUtil
import com.nortalio.file.core.common.constant.FilePathConstant
import com.nortalio.file.core.common.databinding.DialogImportContractsModeBinding
import com.nortalio.file.core.common.databinding.DialogImportPictureModeBinding
import com.nortalio.file.core.common.ext.fileType
import com.nortalio.file.core.common.ext.formatFileSize
import com.nortalio.file.core.common.helper.DocumentHelper
import com.nortalio.file.core.common.helper.ToastHelper
import com.nortalio.file.core.common.popup.manager.PopupManager
import com.nortalio.file.core.common.utils.FileUtils2
import com.nortalio.file.core.common.utils.coroutine.AppCoroutineScope
import com.nortalio.file.core.common.utils.file.helper.FileHelper
import com.nortalio.file.core.common.utils.remote.ftp.FtpHelper
import com.nortalio.file.core.common.utils.socket.manager.TcpManager
import com.nortalio.file.core.common.utils.socket.manager.TcpServerManager
import com.nortalio.file.core.common.utils.socket.websocket.WebSocketManager
import com.nortalio.file.core.common.v.app.AppActivity
import com.nortalio.file.core.common.v.app.AppConfig
import com.nortalio.file.core.entity.FileInfoEntity
import com.nortalio.file.core.entity.RemoteFileInfo
import com.nortalio.file.core.entity.eventbus.BackPathEntity
import com.nortalio.file.core.entity.eventbus.EventData
import com.nortalio.file.core.entity.webrtc.WebRtcFIleProgressEntity
import com.nortalio.file.feature.document.databinding.ActivityTransferBinding
import kotlinx.coroutines.delay
import kotlinx.coroutines.launch
import org.greenrobot.eventbus.ThreadMode
import logging.Logger
import com.permissionx.guolindev.PermissionX
import unnamed.runOnUI
import com.alibaba.android.arouter.launcher.ARouter
import java.io.File

/**
 * Reached through the router path; each Autowired field is an ARouter injection target under the
 * given key, and it keeps its initial value when no matching extra is injected.
 */
@Route(path = "/document/TransferActivity")
@RegisterEventBus
class TransferActivity : AppActivity<ActivityTransferBinding, BaseViewModel>() {
    //设置字体
    private val customTypeface: Typeface by lazy {
        // Created once on first access, which happens in initView when it is applied to the
        // percentage text.
        Typeface.createFromAsset(assets, "fonts/NewFontVF.ttf")
    }

    /**
     * 当前发送的文件路径列表
     */
    @JvmField
    @Autowired(name = "key_transfer_select_path_list")
    var transFilePaths: ArrayList<String>? = null

    /**
     * 当前传输模式
     */
    @JvmField
    @Autowired(name = "key_transfer_mode")
    var mTransferMode = -1

    /**
     * 0 sends and 1 receives; onRequestData, renderData and changeTransferStatus all branch on
     * this value.
     */
    @JvmField
    @Autowired(name = "key_transfer_client_mode")
    var mTransferClientMode = 0

    @JvmField
    @Autowired(name = "key_transfer_server_host")
    var mTransferServerHost = ""

    @JvmField
    @Autowired(name = "key_transfer_server_port")
    var mTransferServerPort = 0

    @JvmField
    @Autowired(name = "key_transfer_server_local_port")
    var mTransferServerLocalPort = 0

    @JvmField
    @Autowired(name = "key_transfer_file_total")
    var mTransferFileTotal = 0

    @JvmField
    @Autowired(name = "key_transfer_param_dst_uid_port")
    var mTransferParamsDstUtd = ""

    @JvmField
    @Autowired(name = "key_reuse_port")
    var mLocalPort = 0

    /**
     * Passed through as the first argument of both sendData calls.
     */
    @JvmField
    @Autowired(name = "key_transfer_file_mode")
    var mTransferFileMode = 0

    @JvmField
    @Autowired(name = "key_transfer_select_remote_info_list")
    var mTransferRemoteInfoList = ArrayList<RemoteFileInfo>()

    @JvmField
    @Autowired(name = "key_transfer_select_file_info_list")
    var mFileInfoList = ArrayList<FileInfoEntity>()

    /**
     * The value 5 sends everything through WebSocketManager, both the listener and the send; any
     * other value uses the TCP managers.
     */
    @JvmField
    @Autowired(name = "key_protocol_mode")
    var mProtocolMode = 0

    /**
     * When this is 3, the bottom button also closes the FTP connection before finishing.
     */
    @JvmField
    @Autowired(name = "key_file_mode")
    var currentFileManagerMode = 0

    /**
     * Handed to sendData together with totalTransferCount and the file list.
     */
    @JvmField
    @Autowired(name = "total")
    var totalTransferBytes: Long = 0L

    @JvmField
    @Autowired(name = "count")
    var totalTransferCount: Int = 0

    /**
     * Target passed to WebSocketManager.sendFile when sending in protocol mode 5.
     */
    @JvmField
    @Autowired(name = "key_webrtc_send_file")
    var peerId: String = ""

    //当前服务器模式,1 手机服务器  0 电脑服务器
    @JvmField
    @Autowired(name = "user_server_mode")
    var serverMode: Int = 0

    //是否是单个小文件的复制
    @JvmField
    @Autowired(name = "key_transfer_file_small_and_single")
    var isComplete: Boolean = false

    /**
     * Destination opened by the move-save-path button, and by open-file when
     * AppConfig.isMoveFile() is true.
     */
    private val downLoadPath by lazy {
        AppConfig.downloadPath()
    }

    /**
     * Inflated on first access, which is in onBindViewClick, where click listeners are set on its
     * buttons.
     */
    private val mDialogImportPictureModeBinding: DialogImportPictureModeBinding by lazy {
        DialogImportPictureModeBinding.inflate(layoutInflater)
    }

    //通讯录导入方式
    private val mDialogDialogImportContractsModeBinding: DialogImportContractsModeBinding by lazy {
        // Inflated lazily in the same way; its add, cover and cancel buttons are registered in
        // onBindViewClick.
        DialogImportContractsModeBinding.inflate(layoutInflater)
    }

    override val mViewModel: BaseViewModel
        get() = TODO("Not yet implemented")

    /**
     * The TCP error callback only shows the interrupted state while WebSocketManager is neither
     * transferring nor receiving, so a TCP error does not end a running WebSocket transfer.
     */
    override fun observe() {
        super.observe()
        // The lambda captures this activity and calls changeTransferStatus, which posts its UI
        // work through runOnUI.
        TcpManager.onTcpExceptionCallback = {
            if (!WebSocketManager.instance.isTransferring &&
                !WebSocketManager.instance.isReceiving
            ) {
                changeTransferStatus(1)
            }
        }
    }

    /**
     * Handles three WebRTC event codes on the main thread; any other code is ignored.
     */
    @Subscribe(threadMode = ThreadMode.MAIN)
    fun onMessageEvent(event: EventData<Any>) {
        when (event.code) {
            RequestCode.WEBRTC_RECEIVED_FILE_PROGRESS -> {
                val data = event.data
                if (data is WebRtcFIleProgressEntity) {
                    // Sizes are formatted off the main thread; updateProgress posts the view
                    // changes back through runOnUI.
                    ensureBackgroundThread {
                        val progress = data.progress
                        val currentSize = data.currentSize
                        val totalSize = data.totalSize
                        val formatCurrentSize = formatFileSize(currentSize)
                        val formatTotalSize = formatFileSize(totalSize)
                        updateProgress(progress, formatCurrentSize, formatTotalSize)
                    }
                }
            }

            // A reset event sets the ring and both size labels back to zero.
            RequestCode.WEBRTC_RECEIVED_FILE_PROGRESS_REST -> {
                updateProgress(0.0f, formatFileSize(0L), formatFileSize(0L))
            }

            // The payload is shown through toString() without any parsing.
            RequestCode.WEBRTC_FILE_SPEED -> {
                val data = event.data
                updateTransferSpeed(data.toString())
            }
        }
    }


    /**
     * 处理传送文件
     */
    private fun handleLocalTransfer() {
        //获取文件路径，根据路径，来创建 File 数组
        val filePath = transFilePaths?.map { File(it) }?.toMutableList()

        // A null path list becomes an empty list, so sendData is still called, just with no files.
        val lFiles = filePath?.let { files ->
            FileHelper.sortFilesByFolderType(files)
        } ?: mutableListOf()

        // serverMode 1 means this phone is the server, so it sends through TcpServerManager; any
        // other value sends as a client through TcpManager.
        if (serverMode == 1) {
            TcpServerManager.sendData(
                mTransferFileMode,
                lFiles.toMutableList(),
                totalTransferBytes,
                totalTransferCount,
                null,
                { _, progress, receivedDataLength, fileSize ->
                    val formatCurrentSize = formatFileSize(receivedDataLength)
                    val formatTotalSize = formatFileSize(fileSize)
                    // Completion needs a value of exactly 100.0f; a report of 99.99f leaves the
                    // progress view up.
                    val isComplete = progress == 100.0f
                    updateProgress(progress, formatCurrentSize, formatTotalSize)
                    if (isComplete) {
                        changeTransferStatus(0)
                    }
                },
                this::updateTransferSpeed,
                null
            )
        } else {
            // Same callbacks as the server branch, so the UI reacts the same way whichever side
            // holds the socket.
            TcpManager.sendData(
                mTransferFileMode,
                lFiles.toMutableList(),
                totalTransferBytes,
                totalTransferCount,
                null,
                { _, progress, receivedDataLength, fileSize ->
                    val formatCurrentSize = formatFileSize(receivedDataLength)
                    val formatTotalSize = formatFileSize(fileSize)
                    val isComplete = progress == 100.0f
                    updateProgress(progress, formatCurrentSize, formatTotalSize)
                    if (isComplete) {
                        changeTransferStatus(0)
                    }
                },
                this::updateTransferSpeed,
                null
            )
        }
    }


    /**
     * Called once a reception finishes: 1 opens the contact import, 2 shows the copy and move
     * picture buttons, and any other value only logs.
     */
    private fun handleImportMode(importMode: Int, tempStoreDirPath: String) {
        when (importMode) {
            1 -> {
                actionImportContact(tempStoreDirPath)
            }

            2 -> {
                showImportPictureModeDialog()
            }

            else -> {
                println("其他导入方式")
            }
        }
    }


    //接收数据的回调
    private fun receivedMultipleFiles() {
        // serverMode 0 receives as a TCP client and 1 as a server; any other value starts no
        // reception.
        when (serverMode) {
            0 -> { //电脑服务器
                // The trailing lambda gets the import mode and the temp folder, and passes both on
                // to handleImportMode.
                TcpManager.startReceiveData(
                    { _, progress, receivedDataLength, fileSize ->
                        val formatCurrentSize = formatFileSize(receivedDataLength)
                        val formatTotalSize = formatFileSize(fileSize)
                        val isComplete = progress == 100.0f
                        updateProgress(progress, formatCurrentSize, formatTotalSize)
                        if (isComplete) {
                            changeTransferStatus(0)
                        }
                    },
                    this::updateTransferSpeed
                ) { importMode, tempStoreDirPath ->
                    handleImportMode(importMode, tempStoreDirPath) //处理导入方式
                }
            }

            1 -> { //手机服务器
                TcpServerManager.startReceiveData(
                    { _, progress, receivedDataLength, fileSize ->
                        val formatCurrentSize = formatFileSize(receivedDataLength)
                        val formatTotalSize = formatFileSize(fileSize)
                        val isComplete = progress == 100.0f
                        updateProgress(progress, formatCurrentSize, formatTotalSize)
                        if (isComplete) {
                            changeTransferStatus(0)
                        }
                    },
                    this::updateTransferSpeed
                ) { importMode, tempStoreDirPath ->
                    handleImportMode(importMode, tempStoreDirPath) //处理导入方式
                }
            }
        }
    }

    /**
     * Copies each top-level entry of the given folder into APP_EXTERNAL_DOWNLOAD_PATH under a
     * unique name. It then clears APP_TRANSFER_RECEIVE_TEMP_PATH, not the path argument. A missing
     * folder gives null from listFiles, so nothing is copied, but the clear still runs.
     */
    fun saveDefaultPath(path: String = FilePathConstant.APP_TRANSFER_RECEIVE_TEMP_PATH) {
        val listFiles = File(path).listFiles()
        listFiles?.let {
            for (file in listFiles) {
                val fileName = file.name
                val saveName =
                    if (file.isDirectory) { //是文件夹
                        // Folders and files get names from separate helpers, so an existing entry
                        // in the download folder is never picked as the target.
                        FileHelper.generateUniqueFolderName(
                            FilePathConstant.APP_EXTERNAL_DOWNLOAD_PATH,
                            fileName
                        )
                    } else { //是文件
                        FileHelper.generateUniqueFileName(
                            FilePathConstant.APP_EXTERNAL_DOWNLOAD_PATH,
                            fileName
                        )
                    }
                FileUtils2.copy(
                    file,
                    File(FilePathConstant.APP_EXTERNAL_DOWNLOAD_PATH, saveName)
                )
            }
        }
        //移动或者复制完成
        FileHelper.clearDestDir(FilePathConstant.APP_TRANSFER_RECEIVE_TEMP_PATH)
    }

    /**
     * 显示图片导入方式
     */
    private fun showImportPictureModeDialog() {
        println("图片导入方式")
        // Posted to the UI thread because this is reached from a transfer callback.
        runOnUI {
            mBinding.apply {
                btnCopyPicture.isVisible = true
                btnMovePicture.isVisible = true
            }
        }
    }

    /**
     * Rebuilt from scratch each time onRequestData runs, so permissions are never listed twice.
     */
    private var currentPermissions = ArrayList<String>()


    /**
     * Safe to call from any thread because all view changes are posted through runOnUI. The label
     * truncates the value, so 57.9f shows as "57".
     */
    internal fun updateProgress(progress: Float, currentSize: String, totalSize: String) {
        runOnUI {
            mBinding.apply {
                circularProgressBar.progress = progress
                tvTransferProgress.text = progress.toInt().toString()
                tvTransferCurrentBytes.text = currentSize
                tvTransferTotalBytes.text = totalSize
            }
        }
    }

    /**
     * Shows the speed text exactly as the transfer manager formats it.
     */
    internal fun updateTransferSpeed(speed: String) {
        runOnUI {
            mBinding.tvTransferSpeed.text = speed
        }
    }


    //导入通讯录
    fun actionImportContact(storePath: String) {
        // When contact access is already marked as authorized, the import dialog is shown for
        // storePath. Otherwise an explanation dialog (type 3) is shown; on agreement the flag is
        // stored and the method calls itself again, and on refusal nothing is imported.
        if (AppConfig.isAuthorizeContract()) {
            PopupManager.showContractDialog(this, storePath) { imported, code, message ->
                Logger.log("通讯录导入结果:${imported}:${code}:${message}")
            }
        } else {
            DocumentHelper.requestPermissionExplain(this@TransferActivity, 3) { agree, _, _ ->
                if (agree) {
                    MMKVUtil.getInstance().encode("key_authorize_system_contract", true)
                    actionImportContact(storePath)
                }
            }
        }
    }

    /**
     * Sets up the WebSocket listener first, then asks for permissions; the transfer itself starts
     * only inside the permission callback.
     */
    override fun onRequestData() {
        super.onRequestData()
        if (mProtocolMode == 5) {
            WebSocketManager.instance.setDataListener(object :
                WebSocketManager.WebSocketDataListener {
                override fun onConnectionClosed() {

                }

                // onComplete(false) maps to the interrupted status 1, and true maps to the success
                // status 0.
                override fun onComplete(isComplete: Boolean) {
                    val isEnd = !isComplete
                    println("onComplete:$isComplete")
                    changeTransferStatus(if (isEnd) 1 else 0)
                }

                // Progress from the WebSocket side goes through the same formatter and view update
                // as the TCP callbacks.
                override fun onProgress(
                    type: Int,
                    progress: Float,
                    receivedDataLength: Long,
                    fileSize: Long
                ) {
                    val formatCurrentSize = formatFileSize(receivedDataLength)
                    val formatTotalSize = formatFileSize(fileSize)
                    updateProgress(progress, formatCurrentSize, formatTotalSize)
                }

                // The isRest flag is not read; every reset shows 0 and "0B" for both sizes.
                override fun onReset(isRest: Boolean) {
                    //重置
                    updateProgress(0.0f, "0B", "0B")
                }

                override fun onSpeed(speed: String) {
                    runOnUI {
                        updateTransferSpeed(speed)
                    }
                }
            })
        }

        currentPermissions.clear()
        // On Android 13 and newer, the granular media read permissions are requested along with
        // the legacy storage pair; older versions ask for the legacy pair only.
        if (BuildVersionConstants.isTiramisuPlus()) {
            currentPermissions.add("android.permission.READ_MEDIA_VISUAL_USER_SELECTED")
            currentPermissions.add("android.permission.READ_MEDIA_IMAGES")
            currentPermissions.add("android.permission.READ_MEDIA_AUDIO")
            currentPermissions.add("android.permission.READ_MEDIA_VIDEO")
            currentPermissions.add("android.permission.READ_EXTERNAL_STORAGE")
            currentPermissions.add("android.permission.WRITE_EXTERNAL_STORAGE")
        } else {
            currentPermissions.add("android.permission.READ_EXTERNAL_STORAGE")
            currentPermissions.add("android.permission.WRITE_EXTERNAL_STORAGE")
        }
        // Hidden on every entry, whatever the layout sets.
        mBinding.tvDebugRecordTransferMode.isVisible = false
        // The transfer starts only when every requested permission is granted; any denial leaves
        // the screen in its progress state with nothing started.
        PermissionX
            .init(this)
            .permissions(currentPermissions)
            .request { allGranted, _, deniedPermissions ->
                if (allGranted) {
                    //所有权限都被授予
                    if (mProtocolMode == 5) {
                        // In WebSocket mode, 0 sends the selected paths to peerId; 1 only shows
                        // success right away when isComplete says the single small file has
                        // already arrived.
                        when (mTransferClientMode) {
                            0 -> {
                                //发送文件
                                WebSocketManager.instance
                                    .sendFile(transFilePaths?.toMutableList()?: mutableListOf(), peerId)
                            }

                            1 -> {
                                if (isComplete) {
                                    changeTransferStatus(0)
                                }
                            }
                        }
                    } else {
                        // TCP work is launched on the io scope so that the send and receive setup
                        // runs off the main thread.
                        AppCoroutineScope.io.launch {
                            // Records the client mode in effect when the TCP transfer started.
                            mCurrentTransferMode = mTransferClientMode
                            when (mTransferClientMode) {
                                0 -> { //发送文件
                                    handleLocalTransfer()
                                }

                                1 -> {
                                    receivedMultipleFiles()
                                }
                            }
                        }
                    }
                } else {
                    deniedPermissions.toString()
                }
            }
    }

    var mCurrentTransferMode = 0

    /**
     * 修改传输状态
     */
    internal fun changeTransferStatus(mode: Int = 0) {
        // mode 0 means success and 1 means interrupted. Both hide the progress block and show the
        // result icon and text. Open-file and move-save-path appear only when receiving and not
        // interrupted. For example, a finished receive shows "接收成功" with both buttons, while an
        // interruption shows "传输中断" with neither.
        runOnUI {
            mBinding.let {
                it.rlTransferContent.isVisible = false
                it.ivTransferSucceed.isVisible = true
                it.tvTransferSucceed.isVisible = true
                if (mode == 0) {
                    it.btnOpenFile.isVisible = mTransferClientMode == 1
                    it.btnMoveSavePath.isVisible = mTransferClientMode == 1
                } else {
                    it.btnOpenFile.isVisible =
                        mTransferClientMode == 1 &&
                                mode != 1
                    it.btnMoveSavePath.isVisible =
                        mTransferClientMode == 1 &&
                                mode != 1
                }

                val statusTip =
                    when (mode) {
                        1 -> "传输中断"
                        else -> if (mTransferClientMode == 0) "发送成功" else "接收成功"
                    }
                // This text matters later, because the bottom button's click handler compares its
                // current text with "取消传输" and "完成".
                it.btnBottomOperate.text =
                    when (mode) {
                        1 -> "立即退出"
                        else -> "完成"
                    }
                it.tvTransferSucceed.text = statusTip
            }
        }
    }


    /**
     * If MainActivity exists, it is brought to front, its bottom tab is switched to index 0, and
     * 300 ms later the path is posted to it. Otherwise the router opens MainActivity without any
     * path. Either way this screen is finished at once, while the main-scope coroutine goes on
     * separately.
     */
    fun completeNav(path: String = FilePathConstant.APP_EXTERNAL_DOWNLOAD_PATH) {
        if (ActivityManager2.getInstance().hasActivity("MainActivity")) {
            AppCoroutineScope.main.launch {
                ActivityManager2.getInstance().bringActivityToFront("MainActivity")
                val event = EventData(RequestCode.SWITCH_BOTTOM_NAV_INDEX, 0)
                EventBusUtils.postEvent(event)
                // Gives the tab switch time to take effect before the path event arrives.
                delay(300)
                val backPath = BackPathEntity(path, "", 0)
                //文件路径回传
                val event2 = EventData(RequestCode.TO_MAIN_NAV_PATH, backPath)
                EventBusUtils.postEvent(event2)
            }
        } else {
            val parse = Uri.parse("/home/MainActivity")
            ARouter.getInstance().build(parse).navigation()
        }
        //结束当前分页
        ActivityManager2.getInstance().finishActivitiesByName("TransferActivity")
    }

    /**
     * True only when the temp receive folder exists and has at least one entry; a missing folder
     * gives null and so false.
     */
    fun isFileExist(): Boolean {
        val listFiles = File(FilePathConstant.APP_TRANSFER_RECEIVE_TEMP_PATH).listFiles()
        return listFiles != null && listFiles.size > 0
    }

    /**
     * Saves every file found under the temp folder to the gallery and counts the saves that return
     * a Uri. A file whose fileType() is 4 is saved as a video. Nothing at all happens when the
     * folder is empty or the listing is null.
     */
    fun moveOrCopyPicture(isCopy: Boolean) {
        AppCoroutineScope.io.launch {
            val sourceDir = File(FilePathConstant.APP_TRANSFER_RECEIVE_TEMP_PATH)
            val lMediaFileEntity = FileHelper.getAllFilesInDirectory(sourceDir)
            lMediaFileEntity?.let { listFiles ->
                if (listFiles.size > 0) {
                    val count = listFiles.size
                    var copyPictureCount = 0
                    listFiles.forEach {
                        val fileName = it.name
                        val fileType = fileName.fileType()
                        val isVideo = fileType == 4
                        val imageUri = saveLocalMediaToGallery(this@TransferActivity, it, isVideo)
                        imageUri?.run {
                            copyPictureCount++
                        }
                    }
                    val isAllCopySuccess = copyPictureCount == count
                    // Move: the temp folder is cleared whatever the gallery result was, and the
                    // toast reports whether every save succeeded.
                    if (!isCopy) { //移动
                        FileHelper.clearDestDir(FilePathConstant.APP_TRANSFER_RECEIVE_TEMP_PATH)
                        if (isAllCopySuccess) {
                            ToastHelper.successToast(this@TransferActivity, "操作成功")
                        } else {
                            ToastHelper.errorToast(this@TransferActivity, "操作失败")
                        }
                    }
                    // Copy: the same temp entries are also copied into the external download
                    // folder, and the folder is cleared only after that.
                    if (isCopy) { //复制
                        val tempFiles = File(FilePathConstant.APP_TRANSFER_RECEIVE_TEMP_PATH).listFiles()
                        if (tempFiles != null && tempFiles.size > 0) {
                            var fileCopyCallbackSize = 0
                            val copyCount = tempFiles.size
                            tempFiles.forEach { file ->
                                val parentPath = FilePathConstant.APP_EXTERNAL_DOWNLOAD_PATH
                                val fileName = file.name
                                val isDir = file.isDirectory
                                val saveFileName =
                                    FileHelper.generateUniqueFolderName(parentPath, fileName)
                                // Answers false every time FileUtils2 asks whether to replace an
                                // existing destination.
                                val copyCallback = object : FileUtils2.OnReplaceCallback {
                                    override fun onReplace(): Boolean {
                                        return false
                                    }
                                }
                                val isCopySuccess = if (isDir) {
                                    val destDestPath = "$parentPath${File.separator}$saveFileName"
                                    FileUtils2.copyDir(file.absolutePath, destDestPath, copyCallback)
                                } else {
                                    val destDestPath = "$parentPath${File.separator}$saveFileName"
                                    FileUtils2.copyFile(file.absolutePath, destDestPath, copyCallback)
                                }
                                if (isCopySuccess) {
                                    fileCopyCallbackSize++
                                }
                            }
                            // Success needs every entry copied; if 2 of 3 entries copy, the error
                            // toast is shown.
                            val isSucceed = fileCopyCallbackSize == copyCount
                            if (isSucceed) {
                                ToastHelper.successToast(this@TransferActivity, "拷贝成功")
                            } else {
                                ToastHelper.errorToast(this@TransferActivity, "操作失败")
                            }
                            FileHelper.clearDestDir(FilePathConstant.APP_TRANSFER_RECEIVE_TEMP_PATH)
                        }
                    }
                    // Runs after both move and copy, navigating back with the default download
                    // path.
                    completeNav()
                }
            }
        }
    }

    override fun renderData() {
        super.renderData()
        // Top label shows sending or receiving according to mTransferClientMode.
        mBinding.tvTransferClient.text = if (mTransferClientMode == 0) "发送中" else "接收中"
    }

    override fun onBindViewClick() {
        super.onBindViewClick()
        // Listeners go through setOnclickNoRepeat, which takes all eleven buttons and dispatches
        // them in one handler.
        setOnclickNoRepeat(arrayOf(
            mBinding.btnBottomOperate,
            mDialogImportPictureModeBinding.btnAlbum,
            mDialogImportPictureModeBinding.btnDownload,
            mDialogImportPictureModeBinding.btnCancel,
            mDialogDialogImportContractsModeBinding.btnAdd,
            mDialogDialogImportContractsModeBinding.btnCover,
            mDialogDialogImportContractsModeBinding.btnCancel,
            mBinding.btnMovePicture,
            mBinding.btnCopyPicture,
            mBinding.btnMoveSavePath,
            mBinding.btnOpenFile
        )) {
            when (it) {
                mBinding.btnBottomOperate -> {
                    lifecycleScope.launch {
                        // While the button reads "取消传输", a tap cancels instead of leaving: speed
                        // tracking stops, the active channel closes and the interrupted state is
                        // shown.
                        if (mBinding.btnBottomOperate.textStringTrim() == "取消传输") {
                            ensureBackgroundThread {
                                TcpManager.stopSpeedCalculation()
                                if (mProtocolMode == 5) {
                                    WebSocketManager.instance.stopTransferTask()
                                    changeTransferStatus(1)
                                } else {
                                    TcpManager.close()
                                    changeTransferStatus(1)
                                }
                            }
                            // Returning here keeps the screen open on the interrupted result
                            // instead of finishing it.
                            return@launch
                        } else if (mTransferClientMode == 1) {
                            //判断是否有文件转移至接收文件路径
                            if (mBinding.btnBottomOperate.textStringTrim() == "完成" && isFileExist()) {
                                //保存的地址
                                saveDefaultPath()
                                // Sent only after received files were copied out, so that listing
                                // screens reload.
                                val event = EventData(RequestCode.REFRESH_LIST, "")
                                EventBusUtils.postEvent(event)
                            }
                        } else if (currentFileManagerMode == 3) {
                            // Reached only when not receiving and the file manager mode is 3.
                            FtpHelper.closeFtpConnection { _, _ -> }
                        }
                        // While isInterrupted stays false, DeviceSearchActivity is also closed, so
                        // leaving does not land back on the search screen.
                        if (!isInterrupted) {
                            ActivityManager2.getInstance()
                                .finishActivitiesByName("DeviceSearchActivity")
                        }
                        finish()
                    }
                }

                mBinding.btnMovePicture -> {
                    moveOrCopyPicture(false)
                }

                mBinding.btnCopyPicture -> {
                    moveOrCopyPicture(true)
                }

                // Opens the move screen on downLoadPath, passed as "key_move_dir_path".
                mBinding.btnMoveSavePath -> {
                    val forwardPath = downLoadPath
                    val parse = Uri.parse("/document/MoveFileActivity")
                    ARouter.getInstance()
                        .build(parse)
                        .withString("key_move_dir_path", forwardPath)
                        .navigation()
                }

                mBinding.btnOpenFile -> {
                    // In move-file mode the files are assumed to be at downLoadPath already.
                    // Otherwise the temp files are copied into the external download folder first,
                    // and that folder is opened.
                    val printFilePath =
                        if (AppConfig.isMoveFile()) {
                            downLoadPath
                        } else {
                            FilePathConstant.APP_EXTERNAL_DOWNLOAD_PATH
                        }
                    if (!AppConfig.isMoveFile()) {
                        saveDefaultPath()
                    }
                    completeNav(printFilePath)
                }
            }
        }
    }


    var isInterrupted = false

    /**
     * When receiving, leftover temp files are saved to the download folder and the app returns to
     * MainActivity; when sending, nothing extra happens.
     */
    override fun onBackEvent() {
        super.onBackEvent()
        if (mTransferClientMode == 1) { //接收模式
            AppCoroutineScope.io.launch {
                if (isFileExist()) {
                    saveDefaultPath()
                    completeNav()
                }
            }
        }
    }

    /**
     * Inverts the base class answer for this screen.
     */
    override fun isUdpListener(isTurnOn: Boolean): Boolean {
        return !super.isUdpListener(isTurnOn)
    }

    /**
     * Closes both the TCP client and the TCP server before the same save-and-return step used for
     * the back event.
     */
    override fun onBackPressed() {
        super.onBackPressed()
        TcpManager.close()//关闭tcp
        TcpServerManager.closeServer()//关闭tcp服务器
        if (mTransferClientMode == 1) { //接收模式
            AppCoroutineScope.io.launch {
                if (isFileExist()) {
                    saveDefaultPath()
                    completeNav()
                }
            }
        }
    }

    override fun ActivityTransferBinding.initView() {
        // Resets the move-file flag to false each time this view is set up.
        MMKVUtil.getInstance().encode("key_move_file_mode", false)
        val defaultColor = Color.parseColor("#2882DC")
        val darkColor = Color.BLACK
        // The pressed color is the fixed blue mixed 10% toward black: 0x28, 0x82 and 0xDC scale to
        // 0x24, 0x75 and 0xC6, giving #2475C6. The normal color still comes from the
        // app_primary_color resource.
        val resultColor = ColorUtils.blendARGB(defaultColor, darkColor, 0.1f)
        mBinding.btnBottomOperate.getShapeDrawableBuilder()
            .setSolidColor(ContextCompat.getColor(this@TransferActivity, R.color.app_primary_color))
            .setSolidPressedColor(resultColor)
            .intoBackground()

        tvTransferProgress.typeface = customTypeface
    }

    override fun showTitleBar(isTitleBar: Boolean): Boolean {
        // Inverts the base class answer, like the UDP listener and nav bar overrides.
        return !super.showTitleBar(isTitleBar)
    }

    //底部导航栏
    override fun showNavBar(isNavBar: Boolean): Boolean {
        // Inverts the base class answer for the bottom navigation bar.
        return !super.showNavBar(isNavBar)
    }

    override fun onDestroy() {
        super.onDestroy()
        // Closes the TCP client when the screen is destroyed and resets isInterrupted.
        TcpManager.close()
        isInterrupted = false
    }
}
