package com.nortalio.file.core.common.utils.socket.websocket

import android.content.Context
import android.net.ConnectivityManager
import android.net.NetworkCapabilities
import android.net.Uri
import android.os.Build
import android.os.Handler
import android.os.Looper
import android.util.Base64
import com.alibaba.android.arouter.facade.Postcard
import com.alibaba.android.arouter.facade.callback.NavCallback
import com.google.gson.Gson
import com.nortalio.file.core.base.ext.getDeviceUUID
import com.nortalio.file.core.base.ext.getPhoneModel
import com.nortalio.file.core.base.manager.ActivityManager2
import com.nortalio.file.core.base.utils.MMKVUtil
import com.nortalio.file.core.common.constant.FilePathConstant
import com.nortalio.file.core.common.ext.decodeBase64ToString
import com.nortalio.file.core.common.ext.getNetworkType
import com.nortalio.file.core.common.ext.mimeType
import com.nortalio.file.core.common.utils.coroutine.AppCoroutineScope
import com.nortalio.file.core.base.utils.FileUtils
import com.nortalio.file.core.common.dialog.manager.DialogManager
import com.nortalio.file.core.common.utils.file.helper.FileHelper
import com.nortalio.file.core.common.utils.remote.webrtc.PeerConnectionManager
import com.nortalio.file.core.common.utils.remote.webrtc.WebRtcConstant
import com.alibaba.android.arouter.launcher.ARouter
import com.nortalio.file.core.common.v.app.AppConfig
import com.nortalio.file.core.entity.transfer.DevInfo
import com.nortalio.file.core.entity.webrtc.FileHeadEntity
import com.nortalio.file.core.entity.webrtc.Peer
import kotlinx.coroutines.CompletableDeferred
import kotlinx.coroutines.Job
import kotlinx.coroutines.delay
import kotlinx.coroutines.isActive
import kotlinx.coroutines.launch
import okhttp3.OkHttpClient
import okhttp3.Request
import okhttp3.WebSocket
import okhttp3.WebSocketListener
import okio.ByteString
import org.json.JSONObject
import org.webrtc.DataChannel
import org.webrtc.IceCandidate
import org.webrtc.PeerConnection
import org.webrtc.PeerConnectionFactory
import org.webrtc.SessionDescription
import splitties.init.appCtx
import unnamed.runOnUI
import java.io.BufferedOutputStream
import java.io.File
import java.io.FileOutputStream
import java.io.IOException
import java.io.RandomAccessFile
import java.math.BigDecimal
import java.math.RoundingMode
import java.nio.ByteBuffer
import java.util.concurrent.Executors
import java.util.concurrent.ScheduledExecutorService
import java.util.concurrent.ScheduledFuture
import java.util.concurrent.TimeUnit
import java.util.concurrent.atomic.AtomicBoolean
import java.util.concurrent.atomic.AtomicLong
import java.util.concurrent.locks.ReentrantLock

/**
 * A single shared instance, reached through the companion's instance, because the constructor is
 * private; all transfer state lives in its fields.
 */
class WebSocketManager private constructor() {
    private val TAG = "WebSocketManager"

    companion object {
        /**
         * Kotlin's default lazy is synchronized, so concurrent first reads still build only one
         * manager.
         */
        val instance: WebSocketManager by lazy { WebSocketManager() }
    }

    private val client = OkHttpClient.Builder().build()
    /**
     * Remote peers known to this device, matched by id when a data channel opens or closes, when
     * acknowledgements are chosen in receiveRtcBinary and in getPeersDeviceList.
     */
    internal var peersList =
        mutableListOf<Peer>()
    /**
     * One PeerConnectionManager per peer id, added in createRtcConnect, removed when that peer's
     * data channel closes, and closed all together in clearLocalPeers.
     */
    internal var peerConnections = mutableMapOf<String, PeerConnectionManager>()
    // 信令服务地址（设置项，见 WebRtcConstant.SIGNAL_URL）
    private val url: String
        get() = WebRtcConstant.SIGNAL_URL
    internal var webSocket: WebSocket? = null
    internal var isConnected: Boolean = false
    private var listener: WebSocketListener? = null
    /**
     * Coroutine started by connect, cancelled by relseaseJob.
     */
    var initWebSocketJob: Job? = null
    var initCreateRtcPeerConnectionJob: Job? = null
    internal var dataListener: WebSocketDataListener? = null
    var isStarted = false
    /**
     * Device callbacks: the full filtered list from getPeersDeviceList, and single devices from
     * discoverDev and removeDev.
     */
    var currentDevicesCallback: ((List<DevInfo>) -> Unit)? = null
    var updatedDevicesCallback: ((DevInfo) -> Unit)? = null
    var newDevicesCallback: ((DevInfo) -> Unit)? = null
    var removeDevicesCallback: ((DevInfo) -> Unit)? = null

    /**
     * Built on first use in createRtcConnect, then shared by every peer connection; the
     * configuration below is shared the same way.
     */
    private val peerConnectionFactory: PeerConnectionFactory by lazy { createPeerConnectionFactory() }
    private val rtcConfiguration: PeerConnection.RTCConfiguration by lazy { createRtcConfiguration() }
    /**
     * Connection that acknowledgements, progress, completion and file data go through;
     * receiveRtcBinary points it at the sending peer and sendFileIndex points it at the target
     * peer.
     */
    var peerConnectionManager: PeerConnectionManager? = null
    val handler = Handler(Looper.getMainLooper())
    val REQUEST_THRESHOLD = 3000L
    var isReceiving = false
    var isTransferring = false
        private set

    /**
     * Heartbeat timing used by startPing: a pong every 15 s, and a reconnect once lastPingTime is
     * more than 30 s old.
     */
    private val pingInterval = 15000L // 15秒
    private val timeout = 30000L // 30秒

    private var heartJob: Job? = null
    private var receiveJob: Job? = null
    private var transferTimeoutJob: Job? = null

    /**
     * Wall-clock millis that startPing compares against timeout.
     */
    internal var lastPingTime: Long = 0

    // 信令服务分配给本机的 peer id（display-name 消息）
    internal var localPeerId: String = ""
    /**
     * Length of the file being sent, set in sendFileHeaderInfo; sendFileBinaryData ends the file
     * once the acknowledged offset reaches it.
     */
    var currentFileSize: Long = 0L
    @Volatile
    var receivedDataLength: Long = 0L
    var lastReceivedDataLength = 0L
    private var rtcFileName = ""
    private var rtcFileMime = ""
    private var rtcFileRelativelyPath = ""
    /**
     * Declared size from the last header; binary data is accepted only while it is above zero and
     * a header has been flagged.
     */
    private var rtcFileSize = 0L
    /**
     * rtcFileTotal is the batch size announced in each header; the index counts files finished in
     * this batch and is raised in resetReceivedState, so index == total marks the batch end.
     */
    private var rtcFileTotal = 0
    private var rtcCurretntTransferIndex = 0
    private var rtcbinaryMessageData: String? = null
    private var rtcFileHeadEntity: FileHeadEntity? = null
    var lastProgress = 0f
    /**
     * Offset of the last acknowledgement: on the receiving side the offset last confirmed to the
     * sender, on the sending side the offset last confirmed by the receiver.
     */
    var lastSentOffset = 0L
    /**
     * Set after the top folder of a dropped-in directory has been mapped once; only
     * resetReceiveTimeout clears it, so every file of a batch uses the same mapping.
     */
    private var isFirstParse = false
    private var isReceivingData = false
    private var isStartReceivedData = false
    /**
     * The incoming top-level folder name and the non-clashing name it is stored under in the
     * receive temp folder.
     */
    private var fristDirName: String? = ""
    private var uniqueFolderName: String? = ""
    private var currentTransferPeerId: String = ""
    private var downLoadPath: String? = ""
    /**
     * Files in the outgoing batch and the zero-based position of the file being sent.
     */
    var sendFileTotal = 0
    var sendFileIndex = 0
    var writeToLocalBufferedOutputStream: BufferedOutputStream? = null
    private var currentSendFile: File? = null
    /**
     * Acknowledged offset of the file being sent; drives the sender's progress.
     */
    var currentTransferByte = 0L
    /**
     * Set from a header's "isdrag"; such a batch ends by the 5 s idle timer in
     * resetReceiveTimeout, not by the file count.
     */
    private var rtcDragFile = false
    private var isComplete = false
    /**
     * Called with (true, id) when a "ts-id" message arrives.
     */
    var startRtcTransferFiles: ((Boolean, String) -> Unit)? = null
    var startReceivedRtcTransferFiles: ((Boolean, String) -> Unit)? = null
    private val dataLock = ReentrantLock()

    /**
     * progressThreshold is in percentage points, so a progress message goes out after a rise of at
     * least 0.01 %; dataThreshold is the byte gap between acknowledgements to non-mobile peers.
     */
    val progressThreshold = 0.01f
    val dataThreshold = 1024000
    /**
     * Idle time after a dropped-in file completes before the receive batch is closed.
     */
    private val TIMEOUT_DURATION = 5000L // 超时时间为 5000 毫秒

    /**
     * Bytes moved since the last speed sample, in either direction; calculateTransferSpeed reads
     * and zeroes it.
     */
    private val totalBytesReceived = AtomicLong(0L)

    fun setDataListener(listener: WebSocketDataListener) {
        dataListener = listener
    }

    fun changeTransferState() {
        isTransferring = true
    }

    /**
     * Divides the bytes counted since the previous sample by the seconds elapsed and picks a unit
     * by size: 3,145,728 bytes over 1.5 s is 2,097,152 B/s, which is not below 1,048,576, so it
     * reports "2.00 MB/s".
     */
    private fun calculateTransferSpeed(onTransferSpeedCallback: ((String) -> Unit)? = null) {
        val currentTime = System.currentTimeMillis()
        val elapsedTimeInSeconds = (currentTime - lastTime) / 1000.0

        // 计算下载速度 (单位: bytes/second)
        val speed = totalBytesReceived.get() / elapsedTimeInSeconds
        // 转换为不同单位 (KB/s 或 MB/s)
        var unit = ""
        var speedIn = 0.0
        if (speed < 1024) {
            // 以字节每秒为单位
            unit = "B/s"
            speedIn = speed
        } else if (speed < 1024 * 1024) {
            speedIn = speed / 1024
            unit = "KB/s"
        } else {
            speedIn = speed / (1024 * 1024)
            unit = "MB/s"
        }
        // The unit is put into the format string itself, so only speedIn fills the "%.2f" slot.
        onTransferSpeedCallback?.invoke(String.format("%.2f $unit", speedIn))
        // 重置时间戳和接收到的字节数
        lastTime = currentTime
        totalBytesReceived.set(0)
    }

    /**
     * Start of the current speed window, set when the instance is created.
     */
    private var lastTime = System.currentTimeMillis()

    /**
     * Runs on the IO scope; when a socket or the connected flag is present it first sends
     * "disconnect", drops every peer and waits 3 s, and only then opens the new socket and stores
     * it in webSocket.
     */
    fun connect() {
        initWebSocketJob = AppCoroutineScope.io.launch {
            // 直接在协程内部设置监听器和请求
            if (isConnected()) {
                closeWebsocketServer()
                delay(3000)
            }
            val request = requestBuilder()
            webSocket = client.newWebSocket(request, connectListener(this@WebSocketManager))
        }
    }

    /**
     * Opens an extra socket with the caller's listener; the result is not kept in webSocket, so
     * sendMessage and the heartbeat never use it.
     */
    suspend fun connectWebSocket(request: Request, listener: WebSocketListener) {
        client.newWebSocket(request, connectWebSocketListener(listener))
    }


    /**
     * Used by the heartbeat after a timeout; it goes through connect, so any existing socket is
     * closed down first.
     */
    private fun reconnect() {
        connect()
    }

    /**
     * Sends nothing and returns false without a socket; otherwise returns what OkHttp's send
     * returns, which is false when the socket is closing or its outgoing queue is full.
     */
    fun sendMessage(message: String): Boolean {
        return if (isConnected()) webSocket?.send(message) ?: false else false
    }

    /**
     * Unlike sendMessage, this skips the isConnected() check and relies only on the socket being
     * non-null.
     */
    fun sendBinary(byteString: ByteString): Boolean {
        return webSocket?.send(byteString) ?: false
    }

    /**
     * 1000 is the normal-closure code; webSocket and isConnected are left as they are.
     */
    fun close(code: Int = 1000, reason: String? = null) {
        webSocket?.close(code, reason)
    }

    /**
     * True as soon as a socket object exists, even before it opens, or while the flag set by the
     * peer-connection state callback is true.
     */
    fun isConnected(): Boolean {
        return isConnected || this.webSocket != null
    }

    /**
     * Needs an active network that reports the internet capability; with no active network the
     * capabilities are null and the result is false.
     */
    fun isNetworkAvailable(): Boolean {
        val connectivityManager = appCtx.getSystemService(Context.CONNECTIVITY_SERVICE) as ConnectivityManager
        val networkCapabilities = connectivityManager.getNetworkCapabilities(connectivityManager.activeNetwork)
        return networkCapabilities != null && networkCapabilities.hasCapability(NetworkCapabilities.NET_CAPABILITY_INTERNET)
    }

    suspend fun defaultListener(): WebSocketListener = defaultWebSocketListener()

    /**
     * Builds a mobile-browser User-Agent with the phone model in the OS and model slots.
     */
    fun generateUserAgent(): String {
        val os = "Android ${getPhoneModel()}" // 可以根据实际情况设置操作系统
        val model = "${getPhoneModel()}" // 可以根据实际情况设置设备型号
        val brand = Build.MANUFACTURER // 可以根据实际情况设置设备品牌
        val userAgent = "Mozilla/5.0 (Linux; $os; $model) AppleWebKit/537.36 (KHTML, like Gecko) Chrome/91.0.4472.124 Mobile Safari/537.36"
        return userAgent
    }

    /**
     * The model, transfer name and device UUID go into short headers o, n and i as UTF-8 Base64
     * with NO_WRAP, so no line break ends up in a header value.
     */
    fun requestBuilder(): Request {
        val userAgent = generateUserAgent()
        // 请求头中的设备型号、设备名称和设备标识均以 Base64 传递
        val encodedPhoneModel = Base64.encodeToString(getPhoneModel().toByteArray(Charsets.UTF_8), Base64.NO_WRAP)
        val encodedTransferName = Base64.encodeToString(
            AppConfig.getTransferName().substringBeforeLast(",").toByteArray(Charsets.UTF_8), Base64.NO_WRAP
        )
        val uuid = Base64.encodeToString(getDeviceUUID().toByteArray(Charsets.UTF_8), Base64.NO_WRAP)
        return Request.Builder()
            .url(url)
            .addHeader("User-Agent", userAgent)
            .addHeader("o", encodedPhoneModel)
            .addHeader("n", encodedTransferName)
            .addHeader("i", uuid)
            .build()
    }

    /**
     * Replaces any running heartbeat; the loop runs while the coroutine is active and a socket
     * exists.
     */
    internal fun startPing() {
        // 停止旧的心跳
        stopHeartJob()
        heartJob = AppCoroutineScope.io.launch {
            // Cancelling the job makes delay throw CancellationException, which the
            // InterruptedException catch does not handle, so cancellation ends the loop.
            while (isActive && webSocket != null) {
                try {
                    delay(pingInterval) // 每隔 pingInterval 发送一次心跳
                    sendHeart()
                    // After a timeout the network type is saved and state is reset. If the network
                    // type is not -1 and nothing is connected, the loop stops without
                    // reconnecting; otherwise state is reset again and reconnect starts a fresh
                    // socket before the loop exits.
                    if (System.currentTimeMillis() - lastPingTime > timeout) {
                        //检测网络
                        val currentNetState = getNetworkType()
                        MMKVUtil.getInstance().encode("key_record_current_net_state", currentNetState)
                        if (currentNetState != -1) {
                            if (!isConnected()) {
                                resetState()
                                break
                            }
                        }
                        resetState()
                        // 如果超过了超时时间，重新连接
                        reconnect()
                        break
                    }
                } catch (e: InterruptedException) {
                    e.printStackTrace()
                }
            }
        }
    }

    fun stopHeartJob() {
        heartJob?.cancel()
        heartJob = null
    }

    fun stopInitCreateRtcPeerConnectionJob() {
        initCreateRtcPeerConnectionJob?.cancel()
        initCreateRtcPeerConnectionJob = null
    }

    /**
     * Cancels only the coroutine started by connect; a socket it already opened stays in
     * webSocket.
     */
    fun relseaseJob() {
        initWebSocketJob?.cancel()
        initWebSocketJob = null
    }

    // 发送 "pong" 回复
    fun sendHeart() {
        val pong = mapOf("type" to "pong")
        val pongMessage = Gson().toJson(pong)
        sendMessage(pongMessage)
    }

    /**
     * Type 0 makes this side the offerer; any other type treats sdpDesc as the remote offer and
     * applies it. Returns early when the stored network state is -1, and any exception is printed
     * and swallowed.
     */
    fun createRtcConnect(peerId: String, sdpDesc: String, type: Int) {
        try {
            //网络状态
            if (AppConfig.getCurrentNetState() == -1) {
                return
            }
            // Callbacks in order: local ICE candidates and local offer and answer SDPs go out over
            // the signalling socket, incoming data-channel buffers go to handleReceivedData, and
            // the connection state sets isConnected and resets transfer state on failure.
            // Data-channel open and close add or remove the device.
            val peerManager = PeerConnectionManager(type,
                peerId,
                peerConnectionFactory,
                rtcConfiguration,
                { iceCandidate ->
                    sendIceCandidateToPeer(peerId, iceCandidate)
                },
                { dataChannel ->
                    handleReceivedData(peerId, dataChannel)
                },
                { desc ->
                    sendSDPOfferToPeer(0, peerId, desc)
                },
                { desc ->
                    sendSDPOfferToPeer(1, peerId, desc)
                },
                { rtcState, desc ->
                    if (!rtcState) {
                        isConnected = false
                        resetState()
                    } else {
                        isConnected = true
                    }

                },
                { isState ->
                },
                { isPeerConncetion, peerId, peerConnectionManager ->
                },
                { isDataChannelConnected, peerId ->
                    when (isDataChannelConnected) {
                        true -> {
                            // indexOfFirst gives -1 for an unknown id, so a peer that is not in
                            // peersList is neither announced nor removed.
                            var index = peersList.indexOfFirst { it.id == peerId }
                            if (index != -1) {
                                discoverDev(peersList[index])
                            }
                        }

                        false -> {
                            var index = peersList.indexOfFirst { it.id == peerId }
                            if (index != -1) {
                                removeDev(peersList[index])
                                peersList.removeAt(index)
                                // The entry is dropped from the map without close() being called
                                // on it.
                                peerConnections.remove(peerId)
                            }
                        }
                    }
                })
            // Stored before negotiation starts, so lookups by peer id from callbacks during the
            // handshake find this connection.
            peerConnections[peerId] = peerManager
            if (type == 0) {
                peerManager.createOffer()
            } else {
                setSdpDescription(0, sdpDesc, peerManager)
            }
        } catch (e: Exception) {
            e.printStackTrace()
        }
    }

    /**
     * Binary buffers are file data and are written only after a header; text buffers are UTF-8
     * JSON control messages dispatched on their "type". Both record the peer as the current
     * transfer peer.
     */
    fun handleReceivedData(peerId: String, buffer: DataChannel.Buffer) {
        currentTransferPeerId = peerId
        if (buffer.binary) {
            if (isHeaderReceived.get() && rtcFileSize > 0L) {
                receiveRtcBinary(peerId, buffer)
            }
        } else {
            try {
                val data = buffer.data

                // Copies the remaining bytes; the relative get moves the buffer position past
                // them.
                rtcbinaryMessageData = ByteArray(data.remaining()).apply {
                    data[this]
                }.toString(Charsets.UTF_8)
                if (rtcbinaryMessageData!!.isEmpty()) {
                    return
                }
                val messageJson = JSONObject(rtcbinaryMessageData)
                val type = messageJson.getString("type")

                when (type) {
                    "header" -> {
                        // A header starts one incoming file and records name, MIME type, size,
                        // batch total, optional relative path and the drag flag.
                        isReceiving = true
                        isComplete = false
                        rtcFileName = messageJson.getString("name")
                        rtcFileMime = messageJson.getString("mime")
                        rtcFileSize = messageJson.getLong("size")
                        rtcFileTotal = messageJson.getInt("total")
                        if (messageJson.has("path")) {
                            rtcFileRelativelyPath = messageJson.optString("path", "")
                        } else {
                            rtcFileRelativelyPath = ""
                        }
                        rtcDragFile = messageJson.optBoolean("isdrag", false)

                        // Index 0 means the first file of a batch, so the temp receive folder is
                        // emptied only once per batch.
                        if (rtcCurretntTransferIndex == 0) {
                            // 传输文件接收之前先清空临时缓存文件夹
                            FileHelper.clearDestDir(FilePathConstant.APP_TRANSFER_RECEIVE_TEMP_PATH)
                        }

                        // 存在相对路径则为拖入文件夹
                        if (rtcFileRelativelyPath.isNotEmpty()) {
                            // The first path segment of the first header is mapped to a unique
                            // folder once. Later headers reuse it: with top folder "photos" mapped
                            // to U, "photos/a/1.jpg" is stored under "U/a/1.jpg".
                            if (!isFirstParse) {
                                fristDirName =
                                    rtcFileRelativelyPath.substringBefore(File.separator)
                                uniqueFolderName = fristDirName?.let { fristDirName ->
                                    FileHelper.generateUniqueFolderName(
                                        FilePathConstant.APP_TRANSFER_RECEIVE_TEMP_PATH, fristDirName)
                                }
                                isFirstParse = true
                            }
                            rtcFileRelativelyPath = rtcFileRelativelyPath.replace(fristDirName.orEmpty(), uniqueFolderName.orEmpty())
                            // resolveReceivePath throws for a path that leaves the receive folder;
                            // the catch at the end of this method then resets state.
                            downLoadPath = resolveReceivePath(rtcFileRelativelyPath)
                        } else {
                            // 处理重名文件
                            rtcFileName = FileHelper.generateUniqueFileName(FilePathConstant.APP_TRANSFER_RECEIVE_TEMP_PATH, rtcFileName)
                            downLoadPath = resolveReceivePath(rtcFileName)
                        }
                        FileHelper.ensureParentDirectoriesExist(downLoadPath ?: "")

                        // 创建 FileOutputStream
                        val fileOutputStream = FileOutputStream(downLoadPath, true)
                        writeToLocalBufferedOutputStream = BufferedOutputStream(fileOutputStream)

                        // 非首次传输文件
                        if (rtcCurretntTransferIndex != 0) {
                            if (rtcFileSize == 0L) {
                                receivedCompleteRespond()
                                resetReceivedState(downLoadPath, true)
                                if (rtcCurretntTransferIndex == rtcFileTotal) {
                                    dataListener?.onComplete(true)
                                    resetState()
                                } else {
                                    dataListener?.onReset(true)
                                }
                            } else {
                                dataListener?.onReset(true)
                                isHeaderReceived.set(true)
                            }
                            return
                        }
                        // 首次传输文件
                        startSpeedCalculation(0, 1) { speed -> dataListener?.onSpeed(speed) }
                        runOnUI {
                            // 在主线程跳转
                            val isSmallSingleFile = rtcFileSize < 1024L && rtcFileTotal == 1
                            ARouter.getInstance().build(Uri.parse("/document/TransferActivity")).withInt("key_file_mode", 0).withInt("key_protocol_mode", 5).withInt("key_transfer_client_mode", 1).withInt("key_transfer_mode", 0).withInt("key_transfer_file_mode", 0).withInt("key_transfer_file_total", rtcFileTotal).withBoolean("key_transfer_file_small_and_single", isSmallSingleFile).navigation(ActivityManager2.getInstance().currentActivity(), object : NavCallback() {
                                override fun onArrival(postcard: Postcard?) {
                                    // 单个小文件：TransferActivity 读取 key_transfer_file_small_and_single 直接显示接收完成
                                }
                            })
                        }

                        // 检查是否接收完毕
                        if (rtcFileSize == 0L) {
                            receivedCompleteRespond()
                            resetReceivedState(downLoadPath, true)
                            if (rtcCurretntTransferIndex == rtcFileTotal) {
                                dataListener?.onComplete(true)
                                resetState()
                            }
                        }
                        isHeaderReceived.set(true)
                    }

                    "transfer-complete" -> {
                    }

                    "progress" -> {
                    }

                    "partition-received" -> {
                        // Sender side: the receiver confirmed this offset. The bytes since the
                        // previous confirmation feed the speed counter, and the next chunk is read
                        // from there: a last offset of 65,536 and a new one of 131,072 count
                        // 65,536 bytes and send from 131,072.
                        val partitionReceivedOffset = messageJson.getJSONObject("offset").getLong("offset")
                        val byteSent = (partitionReceivedOffset - lastSentOffset).toInt()
                        updateReceivedData(byteSent)
                        lastSentOffset = partitionReceivedOffset
                        sendFileBinaryData(peerConnectionManager, partitionReceivedOffset)
                    }

                    "text" -> {
                        val text = messageJson.getString("text")
                        // The sender Base64-encodes the text; the decoded string is shown in a
                        // dialog on the current activity, if there is one.
                        val decode = decodeBase64ToString(text)
                        runOnUI {
                            ActivityManager2.getInstance().currentActivity()?.let {
                                DialogManager.showReceivedMessage(it, decode)
                            }
                        }
                    }

                    "ts-id" -> {
                        //开启传输成功
                        val messageJson = JSONObject(rtcbinaryMessageData)
                        val transferId = messageJson.getString("i")
                        startRtcTransferFiles?.invoke(true, transferId)
                    }

                    "refresh" -> {
                        dataListener?.onComplete(false)
                        resetState()
                    }
                }
            } catch (e: Exception) {
                resetState()
                e.printStackTrace()
            }
        }
    }

    /**
     * Joins the relative path to the receive folder and compares canonical forms. "../x" resolves
     * outside the folder and throws, and a path that resolves to the folder itself also fails
     * because the separator must follow the base. The returned path is the joined, non-canonical
     * one.
     */
    private fun resolveReceivePath(relativePath: String): String {
        val path = FilePathConstant.APP_TRANSFER_RECEIVE_TEMP_PATH + File.separator + relativePath
        val base = File(FilePathConstant.APP_TRANSFER_RECEIVE_TEMP_PATH).canonicalFile
        val target = File(path).canonicalFile
        if (!target.path.startsWith(base.path + File.separator)) {
            throw IOException("Receive path outside of receive folder: $relativePath")
        }
        return path
    }

    /**
     * Sends an acknowledgement nested as
     * {"type":"partition-received","offset":{"type":"partition","offset":n}}, the shape the sender
     * parses. A separate progress message, scaled from percent to a fraction (42.5 becomes 0.425),
     * goes out only when progress rose by at least 0.01 points since the previous call.
     */
    fun updateProgressAndOffset(progress: Double, type: Int = 0) {
        val offsetData = mapOf(
            "type" to "partition",
            "offset" to receivedDataLength)
        val partitionReceived = mapOf(
            "type" to "partition-received",
            "offset" to offsetData
        )
        peerConnectionManager?.sendDataMessage(Gson().toJson(partitionReceived))
        lastSentOffset = receivedDataLength
        if (progress - lastProgress >= progressThreshold) {
            val jsonProgress = mapOf("type" to "progress", "progress" to progress * 0.01)
            peerConnectionManager?.sendDataMessage(Gson().toJson(jsonProgress))
            lastProgress = progress.toFloat()
        } else {
            // lastProgress moves on every call, so a run of tiny steps can each fall below the
            // threshold and send no progress message.
            lastProgress = progress.toFloat()
        }
    }

    /**
     * Shared by the receive path and sender acknowledgements; the next speed sample consumes it.
     */
    fun updateReceivedData(currentBytesRead: Int) {
        totalBytesReceived.addAndGet(currentBytesRead.toLong())
    }

    /**
     * Clears transfer flags, counters and the header flag; the output stream, speed sampling,
     * peers and rtcFileSize are left as they are.
     */
    fun resetState() {
        isReceiving = false
        isTransferring = false
        isComplete = false
        currentTransferPeerId = ""
        rtcCurretntTransferIndex = 0

        receivedDataLength = 0
        lastReceivedDataLength = 0
        rtcCurretntTransferIndex = 0
        lastProgress = 0.0f
        lastSentOffset = 0L
        sendFileTotal = 0
        sendFileIndex = 0
        currentTransferByte = 0
        isHeaderReceived.set(false)
    }

    /**
     * Points replies at the sending peer, counts the bytes and writes them to the open file; any
     * pending drag timeout is cancelled by arriving data. Progress uses 15 decimals, and
     * rtcFileSize is known to be above zero from the caller's check.
     */
    fun receiveRtcBinary(peerId: String, buffer: DataChannel.Buffer) {
        peerConnectionManager = peerConnections[peerId]
        val binaryData = buffer.data
        val currentFileReadBytes = binaryData.remaining()
        updateReceivedData(currentFileReadBytes)
        receivedDataLength += currentFileReadBytes.toLong()
        // 将二进制数据写入文件
        val binaryByteArray = ByteArray(currentFileReadBytes)
        binaryData[binaryByteArray]
        if (currentFileReadBytes > 0) {
            receiveJob?.cancel()
        }
        writeToLocalBufferedOutputStream?.write(binaryByteArray)
        writeToLocalBufferedOutputStream?.flush()
        writeToLocalBufferedOutputStream?.flush()
        val progress = calculatePercentage(receivedDataLength, rtcFileSize, 15)
        dataListener?.onProgress(1, progress.toFloat(), receivedDataLength, rtcFileSize)
        // Mobile peers get an acknowledgement per buffer. Other peers get one when a small file
        // arrived in a single buffer, or once at least dataThreshold bytes have gathered since the
        // last one: with 64 KiB buffers that happens after the 16th buffer (1,048,576 bytes),
        // since 15 make only 983,040. No acknowledgement is sent when the peer is not in
        // peersList.
        if (receivedDataLength < rtcFileSize) {
            peersList.find { it.id == peerId }?.let { peer ->
                when (peer.name.type == "mobile") {
                    true -> {
                        updateProgressAndOffset(progress)
                    }

                    else -> {
                        if (rtcFileSize < dataThreshold && currentFileReadBytes == rtcFileSize.toInt()) {
                            updateProgressAndOffset(progress)
                        } else if (receivedDataLength - lastSentOffset >= dataThreshold) {
                            updateProgressAndOffset(progress)
                        }
                    }
                }
            }
        } else if (receivedDataLength >= rtcFileSize) {
            isComplete = true
            receivedCompleteRespond()
            updateProgressAndOffset(progress)
            resetReceivedState(downLoadPath, false)
            if (!rtcDragFile) {
                if (rtcCurretntTransferIndex == rtcFileTotal) dataListener?.onComplete(true).also {
                    resetState()
                }
            } else {
                resetReceiveTimeout()
            }
        }
    }

    fun receivedCompleteRespond() {
        val completeRP = mapOf("type" to "transfer-complete")
        val responseJson = Gson().toJson(completeRP)
        peerConnectionManager?.sendDataMessage(responseJson)
    }

    /**
     * With isEmpty the target file is created, because an empty file never gets a write. The
     * stream is then closed, the per-file counters cleared and the index raised, and the header
     * flag is dropped so binary data is ignored until the next header.
     */
    @Throws(IOException::class)
    fun resetReceivedState(downLoadPath: String?, isEmpty: Boolean) {
        if (isEmpty) downLoadPath?.let { FileUtils.createFileIfNotExist(it) }
        // 重置状态
        writeToLocalBufferedOutputStream?.flush()
        writeToLocalBufferedOutputStream?.close()
        writeToLocalBufferedOutputStream = null
        receivedDataLength = 0
        lastReceivedDataLength = 0
        lastProgress = 0.0f
        lastSentOffset = 0L
        rtcFileSize = 0
        rtcbinaryMessageData = ""
        rtcCurretntTransferIndex++
        isHeaderReceived.set(false)
    }

    /**
     * Unlocks only when the calling thread holds dataLock; an unlock without holding it would
     * throw IllegalMonitorStateException.
     */
    fun navigationLock() {
        if (dataLock.isHeldByCurrentThread) dataLock.unlock()
    }

    /**
     * startPosition is the offset the receiver has confirmed. Below the file length it reads and
     * sends one chunk of at most CHUNK_SIZE followed by a "partition" offset; at the length it
     * sends nothing and moves to the next file or ends the batch.
     */
    fun sendFileBinaryData(peerConnectionManager: PeerConnectionManager?, startPosition: Long = 0) {
        currentTransferByte = startPosition
        if (startPosition != currentFileSize) {
            val fileInputStream = RandomAccessFile(currentSendFile, "r")
            try {
                fileInputStream.seek(startPosition)
                val prevChunkSize = (currentFileSize - currentTransferByte).coerceAtMost(CHUNK_SIZE.toLong()).toInt()
                // 剩余数据不足一个缓冲区时按剩余长度读取
                val chunk = buffer.takeIf { it.size <= prevChunkSize } ?: ByteArray(prevChunkSize)
                bytesRead = fileInputStream.read(chunk)
                if (bytesRead == -1) {
                    sendFileIndex = 0
                    currentTransferPeerId = ""
                    currentTransferByte = 0L
                    return
                }
                // A copy of the chunk is sent, not the shared buffer array itself.
                val sendBinaryData = ByteBuffer.wrap(chunk)
                val bytes = ByteArray(sendBinaryData.remaining())
                sendBinaryData[bytes]
                peerConnectionManager?.sendBinaryData(bytes)
                sendOffset(peerConnectionManager, currentTransferByte + bytesRead.toLong())
            } finally {
                fileInputStream.close()
            }
        }
        // Progress follows the confirmed offset, not the bytes just sent. Zero-length files never
        // reach this point through sendFileInfo, so currentFileSize is not zero here.
        val progressPercentage = (currentTransferByte * 100).toFloat() / currentFileSize.toFloat()
        dataListener?.onProgress(0, progressPercentage, currentTransferByte, currentFileSize)
        if (currentTransferByte >= currentFileSize) {
            // sendFileIndex is zero-based, so total − 1 is the last file.
            if (sendFileIndex == sendFileTotal - 1) {
                dataListener?.onComplete(true)
                stopSpeedCalculation()
                isTransferring = false
                sendFileIndex = 0
                currentTransferByte = 0L
                lastSentOffset = 0L
                currentTransferPeerId = ""
            } else {
                dataListener?.onReset(true)
                lastSentOffset = 0L
                currentTransferByte = 0L
                sendFileIndex++
                sendFileIndex(sendFileIndex)
            }
        }
    }

    /**
     * Handles an empty, non-last file: the index is raised first, so reaching sendFileTotal means
     * no files are left.
     */
    private fun updateTransferFileState() {
        sendFileIndex++
        lastSentOffset = 0L
        currentTransferByte = 0L
        if (sendFileIndex == sendFileTotal) {
            dataListener?.onComplete(true)
            stopSpeedCalculation()
            isTransferring = false
            sendFileTotal = 0
            sendFileIndex = 0
            currentTransferPeerId = ""
        } else {
            dataListener?.onReset(true)
            sendFileIndex(sendFileIndex)
        }
    }

    /**
     * Type 0 applies the remote SDP as an offer and any other type as an answer.
     */
    fun setSdpDescription(type: Int, sdpDescription: String, peerManager: PeerConnectionManager) {
        val sdp = SessionDescription(
            if (type == 0) SessionDescription.Type.OFFER else SessionDescription.Type.ANSWER, sdpDescription
        )
        peerManager.setRemoteDescription(sdp, setSdpDescriptionObserver(type, this, peerManager))
    }

    /**
     * Signalling message addressed by peer id; a missing sdpMid is sent as "0".
     */
    fun sendIceCandidateToPeer(peerId: String, candidate: IceCandidate) {
        val message = mapOf("ice" to mapOf("candidate" to candidate.sdp, "sdpMLineIndex" to candidate.sdpMLineIndex, "sdpMid" to (candidate.sdpMid
            ?: "0")), "type" to "signal", "to" to peerId)
        val messageJson = JSONObject(message).toString()
        sendMessage(messageJson)
    }

    /**
     * Empty descriptions are not sent; the result looks like
     * {"sdp":{"type":"offer","sdp":…},"type":"signal","to":peerId}, with type 1 giving "answer".
     */
    fun sendSDPOfferToPeer(type: Int, peerId: String, description: SessionDescription) {
        if (description.description.isEmpty()) return
        val sdpType = if (type == 0) "offer" else "answer"
        val sdpMap = mapOf("sdp" to mapOf("type" to sdpType, "sdp" to description.description),)
        val mutableMap = mutableMapOf<String, Any>()
        mutableMap.putAll(sdpMap)
        mutableMap["type"] = "signal"
        mutableMap["to"] = peerId
        val messageJson = Gson().toJson(mutableMap)
        sendMessage(messageJson)
    }

    /**
     * The work runs on the IO scope, so the callback is not on the caller's thread.
     */
    fun sendVerifiedMessage(type: Int, currentPeerId: String?, onVerifiedMessageCallback: (Boolean) -> Unit) {
        AppCoroutineScope.io.launch {
            sendVerifiedMessageTask(type, this@WebSocketManager, currentPeerId, onVerifiedMessageCallback)
        }
    }

    var lastRequestTime = 0L

    /**
     * A missing file gives size 0. The keys match what the "header" branch reads; with no "path"
     * or "isdrag", a receiver built on handleReceivedData stores it as a plain file.
     */
    fun sendFileHeaderInfo(total: Int, peerConnectionManager: PeerConnectionManager?) {
        currentFileSize = currentSendFile?.length() ?: 0
        val message = mapOf("type" to "header", "name" to currentSendFile?.name, "mime" to currentSendFile?.mimeType(), "size" to currentFileSize, "total" to total)
        val messageJson = Gson().toJson(message)
        peerConnectionManager?.sendDataMessage(messageJson)
    }

    /**
     * Records the target peer and paths, sets the batch total from FileHelper's count over those
     * files, and starts with index 0.
     */
    fun sendFile(files: List<String>, peerId: String) {
        var len = 0
        files.map { File(it) }.toMutableList().let { len = FileHelper.getTotalFileCount(it) }
        isTransferring = true
        currentTransferPeerId = peerId
        transferFileList = files.toMutableList()
        sendFileTotal = len
        sendFileIndex = 0
        sendFileIndex(sendFileIndex)
    }

    var transferFileList = mutableListOf<String>()
    /**
     * Speed sampling starts once per batch; isStarted is cleared again by stopSpeedCalculation.
     * Only an existing file gets a header.
     */
    fun sendFileIndex(index: Int) {
        if (!isStarted) {
            startSpeedCalculation(0, 1) { }
            isStarted = true
        }
        val rtc = peerConnections[currentTransferPeerId]
        peerConnectionManager = rtc
        currentSendFile = File(transferFileList[index])
        if (currentSendFile?.exists() == true) sendFileInfo(sendFileTotal, rtc)
    }

    /**
     * Non-empty files start sending from offset 0.
     */
    fun sendFileInfo(total: Int, peerConnectionManager: PeerConnectionManager?) {
        sendFileHeaderInfo(total, peerConnectionManager)
        // A zero-length file gets its header only. The batch ends here if it is the last file;
        // otherwise the next file is sent.
        if (currentSendFile?.length() == 0L) {
            if (sendFileIndex == sendFileTotal - 1) {
                isTransferring = false
                sendFileIndex = 0
                dataListener?.onComplete(true)
                currentTransferPeerId = ""
                currentTransferByte = 0L
                stopSpeedCalculation()
            } else {
                updateTransferFileState()
            }
        } else {
            sendFileBinaryData(peerConnectionManager, 0)
        }
    }

    /**
     * The "partition" message follows each chunk; handleReceivedData has no branch for this type,
     * so this class ignores it when it arrives. Send failures are printed only.
     */
    fun sendOffset(peerConnectionManager: PeerConnectionManager?, sendOffset: Long) {
        try {
            val offsetData = mapOf("type" to "partition", "offset" to sendOffset, )
            val offsetJson = Gson().toJson(offsetData)
            peerConnectionManager?.sendDataMessage(offsetJson)
        } catch (e: Exception) {
            e.printStackTrace()
        }
    }

    /**
     * Sends a "text" data message to one peer; nothing is sent when the id is null or has no
     * connection. The receiving branch Base64-decodes the "text" field.
     */
    fun sendMessage(
        message: String, currentPeerId: String?
    ) {
        val textPeerConnectionManager = currentPeerId?.let { peerConnections[it] }
        val dataMessage = mapOf("type" to "text", "text" to message)
        val dataMessageJsn = Gson().toJson(dataMessage)
        textPeerConnectionManager?.sendDataMessage(dataMessageJsn)
    }

    /**
     * Full chunk size for sending; buffer is reused for every full chunk and bytesRead keeps the
     * last read count.
     */
    val CHUNK_SIZE = 64 * 1024 // 64KB

    val SMALL_CHUNK_SIZE = CHUNK_SIZE * 4 // 256KB

    val buffer = ByteArray(CHUNK_SIZE)

    var bytesRead = 0

    /**
     * Maps the peer to a type code: Windows 4, Mac OS 3, mobile Android 1, mobile iPhone 0,
     * otherwise -1. The OS checks come first, so a mobile reporting "Windows" is 4. Mobile peers
     * without a unique id and this device itself are skipped, and a device is reported only when
     * its IP equals the stored remote IP.
     */
    fun discoverDev(peer: Peer?) {
        val displayName = peer?.name?.displayName
        val deviceName: String? = peer?.name?.deviceName
        // String templates turn null names into "null", so a missing part still leaves the comma
        // in place.
        val deviceNames = "$displayName,$deviceName"
        val type = when {
            peer?.name?.os == "Windows" -> 4
            peer?.name?.os == "Mac OS" -> 3
            peer?.name?.type == "mobile" -> {
                when {
                    peer.name.os == "Android" -> 1
                    peer.name.model == "iPhone" -> 0
                    else -> -1
                }
            }

            else -> -1 // 或者一个默认的错误代码
        }
        val devType = if (peer?.name?.type == "mobile") 2 else 1
        if (peer?.name?.uniqueId.isNullOrEmpty() && devType == 2) return
        if (peer?.name?.uniqueId == getDeviceUUID()) return
        // 发现WebRTC新设备回调到这
        val devinfo = DevInfo(peer?.name?.uniqueId, peer?.id, deviceNames, type, 0L, peer?.ip, 0, devType)
        if (AppConfig.getRtcRemoteIpAddress() == peer?.ip) newDevicesCallback?.invoke(devinfo)
    }

    /**
     * Same mapping and filters as discoverDev, but removal is reported without the IP check.
     */
    fun removeDev(peer: Peer) {
        val displayName = peer.name.displayName
        val deviceName: String? = peer.name.deviceName
        val deviceNames = "$displayName,$deviceName"
        val type = when {
            peer.name.os == "Windows" -> 4
            peer.name.os == "Mac OS" -> 3
            peer.name.type == "mobile" -> {
                when {
                    peer.name.os == "Android" -> 1
                    peer.name.model == "iPhone" -> 0
                    else -> -1
                }
            }
            else -> -1 // 或者一个默认的错误代码
        }
        val devType = if (peer.name.type == "mobile") 2 else 1
        if (peer.name.uniqueId.isNullOrEmpty() && devType == 2) return
        if (peer.name.uniqueId == getDeviceUUID()) return
        // WebRTC设备离开回调到这
        val devinfo = DevInfo(peer.name.uniqueId, peer.id, deviceNames, type, 0L, peer.ip, 0, devType)
        removeDevicesCallback?.invoke(devinfo)
    }

    // 清除本地 peer 数据
    fun clearDevices() {
        clearLocalPeers()
    }

    /**
     * Every connection is closed before the map and peer list are emptied.
     */
    fun clearLocalPeers() {
        peerConnections.values.forEach { it.close() }
        peerConnections.clear()
        peersList.clear()
    }

    /**
     * Goes through sendMessage, so it needs a socket or the connected flag.
     */
    fun sendOfflineMessage() {
        sendMessage(Gson().toJson(mapOf("type" to "disconnect")))
    }

    /**
     * Builds a fresh list with the same filters and IP match as discoverDev and passes it to the
     * callback once, even when it is empty.
     */
    fun getPeersDeviceList() {
        val rtcRemoteIp = AppConfig.getRtcRemoteIpAddress()
        val currentPeerDevices = mutableListOf<DevInfo>()
        peersList.forEach { peer ->
            val deviceName = "${peer.name.displayName},${peer.name.deviceName}"
            val type = when {
                peer.name.os == "Windows" -> 4
                peer.name.os == "Mac OS" -> 3
                peer.name.type == "mobile" -> {
                    when {
                        peer.name.os == "Android" -> 1
                        peer.name.model == "iPhone" -> 0
                        else -> -1
                    }
                }

                else -> -1
            }
            val devType = when {
                peer.name.type == "mobile" -> 2
                else -> 1
            }
            if (peer.name.uniqueId.isNullOrEmpty() && devType == 2) return@forEach
            if (peer.name.uniqueId == getDeviceUUID()) return@forEach
            // 发现WebRTC新设备回调到这
            val devinfo = DevInfo(peer.name.uniqueId, peer.id, deviceName, type, 0L, peer.ip, 0, devType)
            if (rtcRemoteIp == peer.ip) currentPeerDevices.add(devinfo)
        }
        currentDevicesCallback?.invoke(currentPeerDevices)
    }

    /**
     * Tells the current peer to reset with "refresh", then resets here whether or not a connection
     * was found.
     */
    fun stopTransferTask() {
        val rtc = peerConnections[currentTransferPeerId]
        rtc?.let { rtc ->
            rtc.sendDataMessage(Gson().toJson(mapOf("type" to "refresh")))
        }
        resetState()
    }

    /**
     * Handle and delay for the speed sampler; speedDuration is the initial delay passed to
     * scheduling.
     */
    private var speedFuture: ScheduledFuture<*>? = null
    private var speedDuration = 0L

    // 使用原子布尔标志来确保线程安全
    private val isHeaderReceived = AtomicBoolean(false)

    // 用于同步头部消息处理的 CompletableDeferred
    var headerReceivedDeferred: CompletableDeferred<Unit>? = null
        get() = field ?: CompletableDeferred()
        private set



    // 重置标志和 Deferred 对象（如果需要重新接收消息）
    fun resetHeaderReceivedDeferred() {
        // With the field null, every read of headerReceivedDeferred returns a new
        // CompletableDeferred from the getter, not a stored one.
        headerReceivedDeferred = null
        isHeaderReceived.set(false)
    }

    private var speedExecutorService: ScheduledExecutorService? = null

    /**
     * Cancels any running sampler and shuts its executor down before starting a single-thread one.
     * The first sample runs after speedDuration seconds, then each one `period` seconds after the
     * previous run ends.
     */
    fun startSpeedCalculation(
        initialDelay: Long = 0, period: Long = 1, onTransferSpeedCallback: ((String) -> Unit)? = null
    ) {
        // 创建调度器
        speedFuture?.cancel(true)
        speedExecutorService?.shutdownNow()
        speedExecutorService = Executors.newScheduledThreadPool(1)
        // 启动定频任务
        speedFuture = speedExecutorService?.scheduleWithFixedDelay({
            calculateTransferSpeed(onTransferSpeedCallback)
        }, speedDuration, period, TimeUnit.SECONDS)
    }

    /**
     * Divides with two extra digits, multiplies by 100 and rounds half-up to scale: 1/3 at scale 2
     * gives 0.3333, then 33.3300, then 33.33.
     */
    fun calculatePercentage(numerator: Long, denominator: Long, scale: Int = 6): Double {
        if (denominator == 0L) {
            throw IllegalArgumentException("Denominator cannot be zero")
        }

        val bigNumerator = BigDecimal(numerator)
        val bigDenominator = BigDecimal(denominator)
        // 多保留两位小数进行除法后乘以 100
        val percentage = bigNumerator.divide(bigDenominator, scale + 2, RoundingMode.HALF_UP).multiply(BigDecimal(100))
        // 四舍五入到指定的小数位数

        val roundedPercentage = percentage.setScale(scale, RoundingMode.HALF_UP)
        return roundedPercentage.toDouble()
    }

    /**
     * Rounds half-up to scale digits: divide(2, 3, 2) gives 0.67.
     */
    @Throws(IllegalArgumentException::class)
    fun divide(value1: Long, value2: Long, scale: Int): Double {
        if (scale < 0) {
            throw IllegalArgumentException("精度 scale 不能小于 0")
        }

        if (value2 == 0L) {
            throw IllegalArgumentException("除数 value2 不能为 0")
        }

        return BigDecimal(value1).divide(BigDecimal(value2), scale, RoundingMode.HALF_UP).toDouble()
    }

    /**
     * Multiplies the part by 100 before dividing, so percentage(1, 3, 2) gives 33.33.
     */
    fun percentage(part: Long, total: Long, scale: Int): Double {
        if (total == 0L) {
            throw IllegalArgumentException("总值 total 不能为 0")
        }

        return divide(part * 100, total, scale)
    }


    // 停止定频任务
    fun stopSpeedCalculation() {
        // Clearing isStarted lets the next outgoing batch start sampling again; the executor is
        // shut down here and replaced on the next start.
        isStarted = false
        speedFuture?.cancel(true)
        speedExecutorService?.shutdownNow()
    }

    /**
     * Same resets as resetState plus rtcFileSize, and it also stops speed sampling; the header
     * flag is not touched.
     */
    fun clearData() {
        isReceiving = false
        isTransferring = false
        rtcFileSize = 0
        receivedDataLength = 0
        lastReceivedDataLength = 0
        rtcCurretntTransferIndex = 0
        lastProgress = 0.0f
        lastSentOffset = 0L
        isComplete = false
        currentTransferPeerId = ""
        sendFileTotal = 0
        sendFileIndex = 0
        currentTransferByte = 0L

        stopSpeedCalculation()
    }

    /**
     * After a dragged-in file completes, waits 5 s; receiveRtcBinary cancels this job when more
     * data arrives. Otherwise it reports completion and clears batch state, including
     * isFirstParse, so the next batch maps its top folder again.
     */
    private fun resetReceiveTimeout() {
        // 重新启动超时计时器
        receiveJob = AppCoroutineScope.io.launch {
            delay(TIMEOUT_DURATION)
            dataListener?.onComplete(true)
            isReceiving = false
            isFirstParse = false
            isComplete = false
            transferTimeoutJob?.cancel()
            transferTimeoutJob = null
            clearData()
        }
    }

    /**
     * "disconnect" is sent while webSocket is still set, because sendMessage needs it; peers are
     * then closed and the reference dropped.
     */
    fun closeWebsocketServer() {
        sendOfflineMessage()
        clearDevices()
        isConnected = false
        webSocket = null
    }

    /**
     * Progress uses type 1 for receiving and 0 for sending. onReset(true) marks a move to the next
     * file in a batch, and onComplete(false) marks a peer-cancelled transfer.
     */
    interface WebSocketDataListener {
        // 接收为1,发送为0
        fun onProgress(type: Int, progress: Float, receivedDataLength: Long, fileSize: Long)
        fun onSpeed(speed: String)
        fun onComplete(isComplete: Boolean)
        fun onReset(isRest: Boolean)
        fun onConnectionClosed() {}
    }
}
