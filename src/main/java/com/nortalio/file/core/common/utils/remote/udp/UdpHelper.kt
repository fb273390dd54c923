/*
 * Runs LAN device discovery over UDP on port 30972. Every packet starts with a one-byte code, and
 * any bytes after it are a UTF-8 JSON body. initializeUdpSocket clears earlier state, opens the
 * shared socket, starts the receive loop and sends code 32 to the broadcast address; it can also
 * start a repeating code-30 heartbeat. receivingBroadcast then acts on each incoming code, either
 * by sending device-info replies or by updating localDevices through discoverDevice and
 * removeDevice. The socket, job references, receive buffer and device list are shared by every
 * coroutine launched here, so teardown goes through releaseUdp rather than close alone.
 */
package com.nortalio.file.core.common.utils.remote.udp

import android.content.Context
import android.net.wifi.WifiManager
import com.google.gson.Gson
import com.nortalio.file.core.base.ext.getDeviceOSVersion
import com.nortalio.file.core.base.ext.getDeviceUUID
import com.nortalio.file.core.base.ext.ensureBackgroundThread
import com.nortalio.file.core.base.ext.getPhoneModel
import com.nortalio.file.core.base.manager.ActivityManager2
import com.nortalio.file.core.base.utils.EventBusUtils
import com.nortalio.file.core.base.utils.MMKVUtil
import com.nortalio.file.core.base.utils.network.NetWorkUtil
import com.nortalio.file.core.common.constant.EventBus.RequestCode
import com.nortalio.file.core.common.ext.getNetworkType
import com.nortalio.file.core.common.helper.ToastHelper
import com.nortalio.file.core.common.utils.coroutine.AppCoroutineScope
import com.nortalio.file.core.common.v.app.AppConfig
import com.nortalio.file.core.entity.eventbus.EventData
import com.nortalio.file.core.entity.transfer.DevInfo
import logging.Logger
import splitties.init.appCtx
import unnamed.runOnUI
import kotlinx.coroutines.CoroutineScope
import kotlinx.coroutines.CoroutineStart
import kotlinx.coroutines.Dispatchers
import kotlinx.coroutines.Job
import kotlinx.coroutines.SupervisorJob
import kotlinx.coroutines.cancel
import kotlinx.coroutines.delay
import kotlinx.coroutines.isActive
import kotlinx.coroutines.launch
import kotlinx.coroutines.withContext
import java.net.DatagramPacket
import java.net.DatagramSocket
import java.net.InetAddress
import java.text.SimpleDateFormat
import java.util.Date
import java.util.Locale

object UdpHelper {

    /**
     * Holds the job launched by initializeUdpSocket, so a new call can cancel an initialisation
     * that is still running.
     */
    var initUdpJob: Job? = null
    private val TAG = "UdpHelper"
    var socket: DatagramSocket? = null
    /**
     * Cancelled by close(); every job in this object is launched on AppCoroutineScope.io instead.
     */
    private val scope = CoroutineScope(Dispatchers.IO + SupervisorJob())
    var receiveJob: Job? = null
    private var broadcastJob: Job? = null
    private var uniCastJob: Job? = null
    private var sendTrustJob: Job? = null
    private var replyDeviceJob: Job? = null
    private var comprehensivePacketJob: Job? = null
    private var sendPacketJob: Job? = null
    /**
     * The value read when receiveBuffer is allocated; initialize() writes to it later.
     */
    private var DEFAULT_BUFFER_SIZE = 8192
    /**
     * Set true when code 30 or 32 arrives, and cleared by close() and by any send or receive
     * exception.
     */
    var isUdpActiveState = false
    private var hasResponded = false

    /**
     * Resolved once, on first use, and then cached; receivingBroadcast compares senders against it
     * to recognise its own heartbeat.
     */
    private val localIpAddress by lazy {
        NetWorkUtil.getIPAddress()
    }
    private val deviceName: String by lazy {
        AppConfig.getTransferName()
    }
    private val deviceModel by lazy {
        getPhoneModel()
    }
    private val deviceIdentity by lazy {
        getDeviceUUID()
    }
    /**
     * Not read anywhere in this object.
     */
    private val deviceOS by lazy {
        "Android" + getDeviceOSVersion()
    }

    //DatagramPacket 接收缓存
    private val receiveBuffer = ByteArray(DEFAULT_BUFFER_SIZE)


    var callback: UdpCallback? = null

    // 定义回调接口
    interface UdpCallback {
        fun onAuthorizationRequestReceived(ipAddress: String, port: Int)
    }

    private val DEFAULT_BROCAST_ADDRESS = "255.255.255.255"

    /**
     * Known peers in discovery order. discoverDevice matches entries by their i field and
     * removeDevice matches them by their h field.
     */
    private var localDevices: MutableList<DevInfo> = mutableListOf()
    fun clearLocalDevices() {
        localDevices.clear()
    }

    var sendUdpBrodCast: Job? = null

    var updatedDevicesCallback: ((DevInfo) -> Unit)? = null

    var newDevicesCallback: ((DevInfo) -> Unit)? = null

    var removeDevicesCallback: ((DevInfo) -> Unit)? = null

    var onUdpSateCallBack: ((String) -> Unit)? = null
    private var multicastLock: WifiManager.MulticastLock? = null
    // 关闭 UDP 套接字
    fun close() {
        ensureBackgroundThread {
            // 停止接收/发送任务
            clearLocalDevices()
            uniCastJob?.cancel()
            receiveJob?.cancel()
            sendTrustJob?.cancel()
            replyDeviceJob?.cancel()
            sendPacketJob?.cancel()
            comprehensivePacketJob?.cancel()

            // 回收 Job 引用
            receiveJob = null
            uniCastJob = null
            sendTrustJob = null
            replyDeviceJob = null
            comprehensivePacketJob = null
            sendPacketJob = null

            // 关闭套接字
            socket?.let {
                if (!it.isClosed) it.close()
            }
            socket = null

            // 取消协程作用域
            scope.cancel()

            isUdpActiveState = false
        }
    }

    // 发送数据
    suspend fun codeBroadcast(code: Int, ip: String, port: Int) {
        withContext(Dispatchers.IO) {
            socket?.let {
                try {
                    // Only the low 8 bits of the code are kept, so a code of 32 is sent as a
                    // single byte 0x20.
                    val bytes = byteArrayOf(code.toByte())
                    val broadcastAddress = InetAddress.getByName(ip) ?: return@let
                    val sendPacket =
                        DatagramPacket(bytes, bytes.size, broadcastAddress, port)
                    socket?.send(sendPacket)
                } catch (e: Exception) {
                    // The flag is cleared first, so the check below is decided only by
                    // getNetworkType() == -1. With no network the whole stack is torn down and
                    // NET_WORK_CLOSE is posted; otherwise the socket is rebuilt, but only while
                    // the app is in the foreground.
                    isUdpActiveState = false
                    if (e.message?.contains("Network is unreachable") == true) {
                        if (getNetworkType() == -1 || isUdpActiveState) {
                            stopBroadcasting()
                            stopReceivingBroadcast()
                            close()
                            EventBusUtils.postEvent(EventData(RequestCode.NET_WORK_CLOSE, true))
                        } else {
                            if (ActivityManager2.getInstance().isForeground) {
                                initializeUdpSocket()
                            }
                        }
                    }
                    e.printStackTrace()
                }
            }
        }
    }

    /**
     * Binds the same fixed port that initializeUdpSocket uses. On failure it shows an error toast
     * and returns null.
     */
    fun createSocket(isBroadcast: Boolean): DatagramSocket? {
        return try {
            val socket = DatagramSocket(30972)
            socket.reuseAddress = true  // 设置端口复用
            socket.broadcast = isBroadcast
            socket
        } catch (e: Exception) {
            ToastHelper.errorToast(appCtx, "Udp初始化失败")
            e.printStackTrace()
            null
        }
    }

    // 回复设备发现
    fun discoverDevice(receivePacket: DatagramPacket, fromIpAddress: String) {
        // Byte 0 is the code, so the JSON starts at offset 1; a 40-byte packet yields 39 bytes of
        // JSON.
        val data = String(
            receivePacket.data,
            1,
            receivePacket.length - 1
        )    //获取发信方数据--> 文本 json string
        val deviceInfo = Gson().fromJson(data, DevInfo::class.java)
        // The address and port are taken from the packet source and the fixed port 30973, not from
        // the JSON body.
        deviceInfo.h = fromIpAddress
        deviceInfo.p = 30973
        // Skips packets that carry this device's own identity.
        if (deviceInfo.i != deviceIdentity) {
            deviceInfo.h = fromIpAddress
            deviceInfo.p = 30973
            val targetIndex =
                localDevices.indexOfFirst { it.i == deviceInfo.i }
            if (targetIndex == -1) {
                onUdpSateCallBack?.invoke("${formatTime(System.currentTimeMillis())}:设备${deviceInfo.n} 已经上线")
                localDevices.add(deviceInfo)
                newDevicesCallback?.invoke(deviceInfo)
            } else {
                updatedDevicesCallback?.invoke(deviceInfo)
            }
        }
    }

    /**
     * Sends a device-info reply whose first byte depends on type. Type 1 gives 0x22 (34) and any
     * other value gives 0x1F (31), and the receiver passes both codes to discoverDevice. Errors
     * are printed and swallowed.
     */
    fun replyDeviceInfoPacket(type: Int = 0, ip: String, port: Int) {
        try {
            val body = hashMapOf(
                "i" to deviceIdentity,
                "n" to AppConfig.getTransferName(),
                "o" to 1
            ).let {
                Gson().toJson(it).toByteArray(charset = Charsets.UTF_8)
            }
            // Copies the JSON bytes in after a one-byte header. A 20-byte body becomes a 21-byte
            // packet.
            val packetBytes = with(body.inputStream()) {
                val byteArray = readBytes()
                ByteArray(byteArray.size + 1).apply {
                    this[0] = type.takeIf {
                        it == 1
                    }?.let {
                        0x22.toByte()
                    } ?: 0x1F.toByte()
                    System.arraycopy(byteArray, 0, this, 1, byteArray.size)
                }
            }
            val sendPacket = DatagramPacket(
                packetBytes, packetBytes.size,
                InetAddress.getByName(ip), port
            )
            socket?.send(sendPacket)
        } catch (e: Exception) {
            e.printStackTrace()
        }
    }

    fun formatTime(time: Long): String {
        // A new formatter is created on each call, because SimpleDateFormat cannot be shared
        // between threads. The result is local time such as 14:05:09.
        val sdf = SimpleDateFormat("HH:mm:ss", Locale.getDefault())
        val date = Date(time)
        return sdf.format(date)
    }



    /**
     * Listens on port 8000, where senHeart sends, and prints every packet it receives forever. The
     * loop has no exit and the socket is never closed.
     */
    fun initR() {
        AppCoroutineScope.io.launch {
            val receivePort = DatagramSocket(8000) // 监听数据的端口
            while (true) {
                val receivePacket = DatagramPacket(receiveBuffer, receiveBuffer.size)
                receivePort.receive(receivePacket)
                println(
                    "discoverDevice:${
                        String(
                            receivePacket.data,
                            0,
                            receivePacket.length
                        )
                    }"
                )
            }
        }
    }

    fun initialize(bufferSize: Int = 1024) {
        try {
            // receiveBuffer has already been allocated by the time this runs.
            DEFAULT_BUFFER_SIZE = bufferSize
            initializeUdpSocket()
        } catch (e: Exception) {
            e.printStackTrace()
        }
    }

    // 初始化 UDP 套接字
    fun initializeUdpSocket() {
        // Cancels any earlier initialisation job before launching a new one, so only one
        // initialisation runs at a time.
        stopInitializeUdpSocket()
        initUdpJob = AppCoroutineScope.io.launch() { // 确保在 IO 线程初始化
            try {
                stopReceivingBroadcast()
                stopBroadcasting()
                close()
                // A network state of -1 means nothing is opened, and the object stays closed.
                if (AppConfig.getCurrentNetState() == -1) {
                    return@launch
                }
                MMKVUtil.getInstance()
                    .encode("KEY_RECORD_LOCAL_HOST", NetWorkUtil.getIPAddress())
                // This throws if port 30972 is still bound, for example by a socket that has not
                // yet been closed. The catch block then retries.
                socket = DatagramSocket(30972).also {
                    it.broadcast = true  // 启用广播功能
                    it.reuseAddress = true  // 启用地址重用
                }
                // 启动接收循环
                starReceivingBroadcast()
                sendCodeBroadcast(32, DEFAULT_BROCAST_ADDRESS, 30972)
                //在本地搜索设备页面 打开心跳广播
                if (
                    ActivityManager2.getInstance().currentActivity() != null &&
                    localBroadcast()
                ) {
                    startBroadcasting() // 开始心跳广播
                }
            } catch (e: Exception) {
                isUdpActiveState = false
                if (AppConfig.getCurrentNetState() != -1 && !isUdpActiveState) {
                    // The retry runs every 1.5 s for as long as the network state is not -1. The
                    // retry call cancels this very job and replaces initUdpJob, which is harmless
                    // because it is the last step here.
                    delay(1500)
                    initializeUdpSocket()
                }
                e.printStackTrace()
            }
        }
    }

    fun isReceiveState(): Boolean {
        // True only while the receive coroutine is still running. isUdpReceivedNotActive checks
        // only whether the reference is null.
        return receiveJob?.isActive ?: false
    }

    fun isUdpActive(): Boolean {
        return isUdpActiveState
    }

    fun isUdpReceivedNotActive(): Boolean = receiveJob == null

    //是否需要开启本地心跳广播
    fun localBroadcast(): Boolean {
        // True when the top activity's simple class name matches, or when the config flag is set.
        return ActivityManager2.getInstance().currentActivity().javaClass.simpleName.equals(
            "DeviceSearchActivity"
        ) || AppConfig.isLocalNetSearchDevices()
    }


    private var topActivityClassName: String? = null
    fun setCurrentClassName(className: String) {
        this.topActivityClassName = className
    }


    //接收广播数据
    fun receivingBroadcast() {
        // Handles exactly one packet per call and blocks in receive until one arrives. Cancelling
        // the receive job does not interrupt this wait, but closing the socket makes it throw, and
        // the loop's socket check then ends it.
        try {
            val socket = socket ?: return
            val receivePacket = DatagramPacket(receiveBuffer, receiveBuffer.size)
            socket.receive(receivePacket)
            // The first byte is read as a signed byte, so 0x1E becomes 30 and any byte above 127
            // becomes negative and falls to the else branch.
            val resultCode = receivePacket.data[0].toInt()
            val ip: InetAddress = receivePacket.address ?: return
            val hostAddress: String? = ip.hostAddress
            val fromIpAddress: String = hostAddress ?: ""
            when (resultCode) {
                30 -> {
                    isUdpActiveState = true
                    // A broadcast also reaches the device that sent it, so a code 30 from this
                    // device's own address is only logged.
                    if (hostAddress == localIpAddress) {
                        onUdpSateCallBack?.invoke("${formatTime(System.currentTimeMillis())}:心跳广播")
                    } else {
                        // Replies always go to the sender's IP on 30972, never to the packet's
                        // source port.
                        replyDeviceInfoPacket(0, fromIpAddress, 30972)
                        onUdpSateCallBack?.invoke("${formatTime(System.currentTimeMillis())}:接收到其他客户端发现广播")
                    }
                }

                31 -> {
                    discoverDevice(receivePacket, fromIpAddress)
                }

                32 -> {
                    isUdpActiveState = true
                    // Answers a sender's code 32 with code 33, and the sender then answers with
                    // device info carrying code 34.
                    sendCodeBroadcast(33, fromIpAddress, 30972)
                }

                33 -> {
                    replyDeviceInfoPacket(1, fromIpAddress, 30972)
                }

                34 -> {
                    discoverDevice(receivePacket, fromIpAddress)
                }

                35 -> {
                    println("设备下线了～$hostAddress")
                    removeDevice(fromIpAddress)
                }

                60 -> {
                    // 授权请求会弹出确认框，在主线程回调
                    runOnUI { callback?.onAuthorizationRequestReceived(hostAddress ?: "Unknown", 30972) }
                }

                63 -> {
                    removeDevice(fromIpAddress)
                }

                else -> {
                    println("未知广播")
                }

            }
        } catch (e: Exception) {
            // The caller's loop keeps running after an error as long as the socket remains open.
            isUdpActiveState = false
            e.printStackTrace()
        }
    }

    fun releaseUdp() {
        stopReceivingBroadcast()
        stopBroadcasting()
        close()
    }

    fun removeDevice(ipAddress: String) {
        // receivingBroadcast passes an empty string when the sender has no host address, so that
        // case ends here.
        if (!ipAddress.isNullOrEmpty()) {
            val targetIndex =
                localDevices.indexOfFirst { it.h == ipAddress }
            if (targetIndex != -1) {
                onUdpSateCallBack?.invoke("${formatTime(System.currentTimeMillis())}:设备${localDevices[targetIndex].n} 下线了")
                // The callback receives the entry before it is removed, so it can still read it.
                removeDevicesCallback?.invoke(localDevices[targetIndex])
                localDevices.removeAt(targetIndex)
            } else {
                println("局域网设备下线，但是没有找到对应的设备")
            }
        } else {
            Logger.debug("局域网设备下线，ip地址为空")
        }
    }

    /* 开始 发送广播 */
    fun startBroadcasting(interval: Long = 1000) {
        stopBroadcasting()
        // started once stored: the loop below reads broadcastJob
        this.broadcastJob = AppCoroutineScope.io.launch(start = CoroutineStart.LAZY) {
            while (this@UdpHelper.broadcastJob != null && this.isActive) {
                // This condition is true both when the socket is null and when it is closed, so
                // the loop ends after close() or releaseUdp.
                if (socket == null || socket?.isClosed != false) {
                    break
                }
                // Each tick replaces the previous send job through sendCodeBroadcast.
                sendCodeBroadcast(
                    30,
                    DEFAULT_BROCAST_ADDRESS,
                    30972
                )
                delay(interval)
            }
        }
        broadcastJob?.start()
    }

    //发送心跳广播
    fun senHeart() {
        AppCoroutineScope.io.launch {
            // Uses its own socket on port 9000, separate from the shared socket. It sends the same
            // packet to port 8000 every second, with no stop condition.
            val heartPort = DatagramSocket(9000)//发送广播的端口
            heartPort.broadcast = true
            val text = "发送广播"
            val content = text.toByteArray()
            //广播地址
            val address = InetAddress.getByName(DEFAULT_BROCAST_ADDRESS)
            val packet = DatagramPacket(content, content.size, address, 8000)
            while (true) {
                println("发送广播")
                heartPort.send(packet)
                delay(1000)
            }
        }
    }

    //发送广播
    fun sendCodeBroadcast(code: Int, ip: String, port: Int) {
        // Only the latest send job is tracked, and a new call cancels the previous one if it has
        // not finished yet.
        stopBrodCast() // 确保停止之前的任务
        sendUdpBrodCast = AppCoroutineScope.io.launch {
            codeBroadcast(code, ip, port)
        }
    }

    //监听广播
    fun starReceivingBroadcast() {
        stopReceivingBroadcast()
        // Starts lazily so that receiveJob is assigned before the loop reads it. Started eagerly,
        // the loop could see the null left by stopReceivingBroadcast and exit at once.
        receiveJob = AppCoroutineScope.io.launch(start = CoroutineStart.LAZY) {
            // 获取WifiManager实例
            val wifiManager =
                appCtx.applicationContext.getSystemService(Context.WIFI_SERVICE) as WifiManager
            // Each start creates a new lock object, tagged with the device identity, and
            // overwrites the field. stopReceivingBroadcast releases it only if it is held.
            multicastLock = wifiManager.createMulticastLock("$deviceIdentity")
            multicastLock?.acquire()
            while (this@UdpHelper.receiveJob != null && this.isActive && socket != null && socket?.isClosed == false) {
                receivingBroadcast()
            }
        }
        receiveJob?.start()
    }


    /* 停止 发送广播 */
    fun stopBroadcasting() {
        if (broadcastJob != null) {
            // The device list is cleared only when a heartbeat job was actually running.
            clearLocalDevices()
            broadcastJob?.cancel()
            broadcastJob = null
        }
    }

    /* 停止 发送广播 */
    fun stopBrodCast() {
        sendUdpBrodCast?.cancel()
        sendUdpBrodCast = null
    }

    fun stopInitializeUdpSocket() {
        initUdpJob?.cancel()
        initUdpJob = null
    }


    /* 停止 监听发送广播 */
    fun stopReceivingBroadcast() {
        receiveJob?.cancel()
        receiveJob = null
        multicastLock?.let {
            if (it.isHeld) {
                it.release()
            }
        }
    }


    /* 回应 授权请求 */
    suspend fun respondAuthorizePacket(
        ip: String,
        port: Int,
        accessPort: Int,
        code: Int
    ) = withContext(Dispatchers.IO) {
        // Has the same shape as replyDeviceInfoPacket, with extra p and d keys and a caller-chosen
        // first byte. deviceName is cached on first use, whereas replyDeviceInfoPacket reads the
        // transfer name again on every call.
        val body = hashMapOf(
            "i" to deviceIdentity,
            "n" to deviceName,
            "o" to 1,
            "p" to accessPort,
            "d" to deviceModel
        ).let {
            Gson().toJson(it).toByteArray(charset = Charsets.UTF_8)
        }
        val packetBytes = with(body.inputStream()) {
            val byteArray = readBytes()
            ByteArray(byteArray.size + 1).apply {
                this[0] = code.toByte()
                System.arraycopy(byteArray, 0, this, 1, byteArray.size)
            }
        }
        val sendPacket = DatagramPacket(
            packetBytes, packetBytes.size,
            InetAddress.getByName(ip), port
        )
        // There is no try here, so a failure to resolve the address or to send is thrown to the
        // caller. Nothing is sent when the socket is null.
        socket?.send(sendPacket)
    }
}
