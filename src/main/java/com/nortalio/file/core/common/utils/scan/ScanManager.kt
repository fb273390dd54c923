/*
 * Opens a QR scanner and turns its comma-separated result into a device-to-device transfer
 * connection. startScan resets the shared flags and launches the scanning screen, with album
 * clicks routed to openAlbum. When a scan completes, it parses the fields and picks a route: a
 * direct local TCP server, a WebSocket-verified WebRTC attempt through toWebRtc, or the
 * helper-server connection in toLocalTcpServer. Failures fall through in that order: local TCP,
 * then WebRTC, then helper server. A successful TCP connection opens the transfer screen in client
 * mode 1.
 */
package com.nortalio.file.core.common.utils.scan

import android.app.Activity
import android.net.Uri
import android.os.Build
import android.view.View

import androidx.core.content.FileProvider
import androidx.fragment.app.FragmentManager
import androidx.lifecycle.LifecycleOwner

import cn.weldalia.barcodescanning.ScanningManager
import cn.weldalia.barcodescanning.config.Config
import cn.weldalia.barcodescanning.interfaces.AlbumOnClickListener
import cn.weldalia.barcodescanning.interfaces.CallBackFileUri
import cn.weldalia.barcodescanning.interfaces.ScanResultListener

import com.hjq.toast.Toaster
import com.luck.picture.lib.basic.PictureSelector
import com.luck.picture.lib.config.SelectMimeType
import com.luck.picture.lib.entity.LocalMedia
import com.luck.picture.lib.interfaces.OnResultCallbackListener
import com.luck.picture.lib.utils.SandboxTransformUtils
import com.nortalio.file.core.common.helper.LoadingHelper
import com.nortalio.file.core.common.helper.ToastHelper
import com.nortalio.file.core.common.utils.coroutine.AppCoroutineScope
import com.nortalio.file.core.common.utils.socket.manager.TcpHelper
import com.nortalio.file.core.common.utils.socket.manager.TcpManager
import com.nortalio.file.core.common.utils.socket.websocket.WebSocketManager

import kotlinx.coroutines.delay
import kotlinx.coroutines.launch

import com.alibaba.android.arouter.launcher.ARouter
import com.nortalio.file.core.common.utils.AlbumImageEngine

import java.io.File

// 管理扫一扫
object ScanManager {

    private val TAG = "ScanManager"

    /**
     * Public mode value that startScan resets to 0 at the start of every scan.
     */
    var mCurrentServerMode: Int = 0

    /**
     * Cleared at each scan start, and set only through setTransferNetwork.
     */
    private var isLocalNetWorkTransfer = false

    /**
     * Overwritten with the first field of every non-blank scan result, even when that result is
     * later rejected.
     */
    private var mTransferCode: String? = null

    /**
     * Lets the user pick an image for the scanner to decode. The sandbox engine copies the chosen
     * file into app storage, and only the first selected item is returned. On cancel the scanner's
     * callback is never invoked.
     */
    fun openAlbum(activity: Activity, callBack: CallBackFileUri) {
        PictureSelector.create(activity)
            .openGallery(SelectMimeType.ofImage())
            .setImageEngine(AlbumImageEngine.create())
            .setSandboxFileEngine { context, srcPath, fileName, listener ->
                listener?.onCallback(
                    srcPath,
                    SandboxTransformUtils.copyPathToSandbox(context, srcPath, fileName)
                )
            }
            .forResult(object : OnResultCallbackListener<LocalMedia> {
                override fun onResult(resultList: ArrayList<LocalMedia>) {
                    // An empty selection, or a null first entry, produces no callback.
                    if (resultList.isNotEmpty() && resultList[0] != null) {
                        resultList[0]?.let {
                            val uri = when {
                                // From Android 10 on, the sandbox copy is used, so the returned
                                // Uri points at app-owned storage rather than the original path.
                                Build.VERSION.SDK_INT >= Build.VERSION_CODES.Q -> {
                                    Uri.fromFile(File(it.sandboxPath))
                                }

                                // On Android 7 to 9, a content Uri is built instead of a file Uri.
                                // Its authority must match a provider declared as the package name
                                // plus ".fileprovider".
                                Build.VERSION.SDK_INT >= Build.VERSION_CODES.N -> {
                                    FileProvider.getUriForFile(
                                        activity,
                                        activity.packageName + ".fileprovider",
                                        File(it.realPath)
                                    )
                                }

                                else -> {
                                    // Below Android 7, a plain file Uri of the real path is
                                    // returned.
                                    Uri.fromFile(File(it.realPath))
                                }
                            }
                            callBack.callBackUri(uri)
                        }
                    }
                }

                override fun onCancel() {}
            })
    }

    fun setTransferNetwork(isTransfer: Boolean = false) {
        isLocalNetWorkTransfer = isTransfer
    }

    fun startScan(
        activity: Activity,
        supportFragmentManager: FragmentManager,
        lifecycleOwner: LifecycleOwner,
        onStart: () -> Unit,
        onTransferStateCallBack: (dataCount: Int) -> Unit,
        onSuccessCallback: (code: Int, msg: String) -> Unit
    ) {

        // Marks the WebSocket manager as receiving before the scanner opens. It also clears the
        // mode and the transfer flag so values from an earlier session do not carry over.
        WebSocketManager.instance.isReceiving = true
        mCurrentServerMode = 0
        isLocalNetWorkTransfer = false

        ScanningManager.getInstance().openScanningActivity(
            activity,
            Config(
                true,
                0,
                object : AlbumOnClickListener {
                    // Album button clicks reuse openAlbum, passing through the scanner's own Uri
                    // callback.
                    override fun onClick(v: View, callBack: CallBackFileUri) {
                        openAlbum(activity, callBack)
                    }
                },
                object : ScanResultListener {
                    override fun onSuccessListener(value: String?) {
                    }

                    override fun onFailureListener(error: String) {
                        Toaster.show("扫码失败")
                    }

                    // All parsing and routing happen here; onSuccessListener is intentionally
                    // empty.
                    override fun onCompleteListener(value: String?) {
                        // A null or blank result returns before onStart, so no loading state
                        // begins.
                        if (value.isNullOrBlank()) {
                            return
                        }

                        onStart()
                        // 扫描结果格式: 传输码,服务器地址,校验标识,webrtcId
                        val codes = value.split(",")
                        // split always returns at least one element, so first() cannot throw. For
                        // "CODE,HOST,VER,RTC" the transfer code is "CODE".
                        val transferCode = codes.first()
                        mTransferCode = transferCode
                        // Fewer than four fields, such as "CODE,HOST", only dismiss the loading
                        // indicator.
                        if (codes.size >= 4) {
                            for (code in codes) {
                                // Any field equal to the literal "(null)" ends handling here after
                                // dismissing the loading indicator, with no callback.
                                if (code.trim() == "(null)") {
                                    LoadingHelper.dismiss()
                                    return
                                }
                            }

                            val serverAddress = codes[1].trim()
                            val verify = codes[2].trim()
                            val webrtcId = codes[3].trim()
                            // When address, verify flag and WebRTC id are all present, the direct
                            // local server is tried first.
                            if (serverAddress.isNotEmpty() && verify.isNotEmpty() && webrtcId.isNotEmpty()) {
                                TcpHelper.connectLocalServer(
                                    0,
                                    serverAddress
                                ) { isSuccess, isBusy, message ->
                                    if (isSuccess) {
                                        // Sends the verify token with role 1, then navigates at
                                        // once without waiting for any reply.
                                        TcpManager.verifyConnectUniqueness(
                                            1,
                                            verify
                                        )
                                        ARouter.getInstance()
                                            .build(Uri.parse("/document/TransferActivity"))
                                            .withInt(
                                                "key_transfer_client_mode",
                                                1
                                            ).navigation()
                                    } else {
                                        // Passes isWebRtc as false, so a failed WebRTC
                                        // verification continues to the helper server.
                                        toWebRtc(webrtcId, transferCode)
                                    }
                                }
                            } else if (verify.isEmpty() || serverAddress.isEmpty()) {
                                toWebRtc(webrtcId, transferCode, true)
                            } else {
                                // Reached only when the address and verify flag are present but
                                // the WebRTC id is empty, for example "CODE,HOST,VER,".
                                toLocalTcpServer(transferCode)
                            }
                        } else {
                            LoadingHelper.dismiss()
                        }
                    }
                }
            )
        )
    }

    /**
     * Connects through the helper server using the scanned code, not one typed by the user. The
     * loading indicator is dismissed on both success and failure.
     */
    fun toLocalTcpServer(transferCode: String) {
        TcpHelper.connectHelperServer(
            roleType = 0,
            sendTransferCode = transferCode,
            isInputCode = false,
            generateQRCodeCallBack = null
        ) { isSuccess, isBusy, message ->
            if (isSuccess) {
                LoadingHelper.dismiss()
                ARouter.getInstance().build(Uri.parse("/document/TransferActivity"))
                    .withInt(
                        "key_transfer_client_mode",
                        1
                    ).navigation()
            } else {
                LoadingHelper.dismiss()
                ToastHelper.errorToast(null, "连接失败")
            }
        }
    }

    /**
     * Runs on the IO coroutine scope and waits three seconds before sending the verification. Only
     * a failed verification triggers further action, either a toast or a helper-server fallback
     * chosen by isWebRtc.
     */
    fun toWebRtc(webrtcId: String, transferCode: String, isWebRtc: Boolean = false) {
        AppCoroutineScope.io.launch {
            delay(3000)
            WebSocketManager.instance.sendVerifiedMessage(1, webrtcId) { isSuccess ->
                if (!isSuccess) {
                    if (isWebRtc) {
                        ToastHelper.errorToast(null, "连接失败")
                    } else {
                        toLocalTcpServer(transferCode)
                    }
                }
            }
        }
    }

}
