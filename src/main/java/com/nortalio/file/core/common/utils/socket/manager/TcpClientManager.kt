/*
 * Keeps the shared state for one transfer session in a singleton: the client or server role, the
 * target code, the code the server assigned, device id, local IP and retry counters. initialize
 * fills that state, and the public entry points then build their JSON or callbacks and launch
 * package-level suspend functions on AppCoroutineScope, so every entry point returns before its
 * work is done. parseServerResponse sends each server reply down one of two paths: the penetration
 * path, or the login, report or confirm path. loginRelayServer depends on that order, because it
 * sends targetTransferCode from initialize and transferCode from the last parsed reply.
 * verifyPenetrateDeviceOnline waits for a direct confirmation and falls back to relay forwarding
 * when none comes.
 */
package com.nortalio.file.core.common.utils.socket.manager

import android.content.Context
import com.google.gson.Gson
import com.nortalio.file.core.base.ext.getDeviceUUID
import com.nortalio.file.core.base.utils.network.NetWorkUtil
import com.nortalio.file.core.common.utils.coroutine.AppCoroutineScope
import com.nortalio.file.core.common.utils.socket.tcp.TcpClientTransferHelper
import com.nortalio.file.core.entity.transfer.SocketEntity
import kotlinx.coroutines.Job
import kotlinx.coroutines.launch
import java.util.concurrent.atomic.AtomicBoolean
import kotlinx.coroutines.CoroutineScope
import kotlinx.coroutines.withTimeoutOrNull
import kotlin.jvm.internal.Ref

/**
 * 客户端辅助核心工具类
 *
 */
object TcpClientManager {
    //重试周期
    private val RETRY_DELAY_MS = 500L
    //重试次数N
    internal val MAX_RETRY_COUNT = 3
    //客户端tcp对象
    internal val tcpClient by lazy { TcpClientTransferHelper() }
    //是否是客户端
    internal var isClient: Boolean = false
    //是否是局域网传输
    internal var isLocalNetWorkTransfer: Boolean = false
    //中转服务码
    private var transferCode = ""
    //目标中转码
    internal var targetTransferCode = ""
    //标识当前设备ID
    internal var deviceUUID = ""

    //标识当前设备的IPV4
    internal var localHostStr: String = ""

    //答复打洞超时时长
    internal var maxDurationMillis: Long = 8000L
    //客户端多次重试次数
    internal var reTryCount = 0
    //任务对象
    private var myCustomScopJob: Job? = null
    //json解释器
    internal val gson = Gson()
    /**
     * 初始化客户端所需数据
     */
    fun initialize(
        context : Context,
        code : String,
        isFlag :Boolean= false
    ) {
        //标识客户端还是服务端
        isClient = isFlag
        //标识目标中转码
        targetTransferCode = code
        //获取设备的唯一ID
        deviceUUID = context.getDeviceUUID()
        // The local IPv4 is captured once for each initialize call.
        localHostStr = NetWorkUtil.getIPAddress()
    }
    /**
     * 连接中转服务器
     * [currentServerMode] 当前传输类型
     * [inputTransfer] 是否是输入码
     * [onConnectCallback] 连接回调
     * [onSwitchConnectCallback] 打洞连接回调
     */
    fun inputTransferCodeConnect(
        currentServerMode: Int = 0,
        inputTransfer: Boolean = true,
        onConnectCallback: ((isConnecting: Boolean, isSend:Boolean,currentMode: Int,  code: Int, message: String) -> Unit),
        onReceiveCallback: ((isConnected: Boolean, currentMode: Int, code: Int, data: String) -> Unit),
        onSwitchConnectCallback: ((
            isCompleteResult: Boolean,
            currentMode: Int,
            connectIp: String
        ) -> Unit)
    ) {
        // Returns at once; the connect work and all four callbacks run inside the launched io
        // coroutine.
        AppCoroutineScope.io.launch {
            //连接中转服
            InputTransferConnect(
                currentServerMode,
                inputTransfer,
                onConnectCallback,
                onReceiveCallback,
                onSwitchConnectCallback
            )
        }
    }
    /**
     * 连接中转服务器
     * [currentServerMode] 当前传输类型
     * [onConnectCallback] 连接回调
     * [onReceiveCallback] 接收回调
     * [onSwitchConnectCallback] 连接服务回调
     */
    fun connect(
        currentServerMode: Int = 0,
        onConnectCallback: ((
            isConnected: Boolean,
            isReConnecting: Boolean,
            currentMode: Int,
            code: Int,
            data: String
        ) -> Unit),
        onReceiveCallback: ((isConnected: Boolean, currentMode: Int, code: Int, data: String) -> Unit),
        onSwitchConnectCallback: ((
            isCompleteResult: Boolean,
            currentMode: Int,
            connectIp: String
        ) -> Unit)
    ) {
        // Same shape as inputTransferCodeConnect, but without the inputTransfer flag, and the
        // first callback's second argument is named isReConnecting.
        AppCoroutineScope.io.launch {
            //连接中转服务器
            connectServerTask(
                currentServerMode,
                onConnectCallback,
                onReceiveCallback,
                onSwitchConnectCallback
            )
        }
    }

    /**
     * 登录中转服务器
     */
    fun loginRelayServer(
       currentServerMode: Int,
       onSendParamCallback: ((isSend: Boolean, currentMode: Int, code: Int, message: String) -> Unit)
    ) {
        // The login body pairs the code the user targeted with the code the server gave this
        // device.
        val map = HashMap<String, String>().apply {
            put("code", targetTransferCode)
            // transferCode is written only by parseServerResponse, so before any reply arrives
            // this still holds its initial value.
            put("myid", transferCode)
        }
        // A fresh default Gson gives the same JSON object as the shared gson field would.
        val jsonStr = Gson().toJson(map)

        AppCoroutineScope.io.launch {
            //登录中转服务器
            LoginRelayServer(jsonStr, currentServerMode, onSendParamCallback)
        }
    }

    /**
     * 验证目标设备是否在线[currentServerMode] 当前传输类型,[currentTransferDstUid] 目标设备UID
     */
    fun verifyDeviceOnline(
        currentServerMode: Int,
        currentTransferDstUid: String?,
        onSendParamCallback: ((
            isSend: Boolean,
            currentMode: Int,
            code: Int,
            message: String
        ) -> Unit)
    ) {
        // A null target UID is sent as an empty data string, so the request still goes out.
        val map = hashMapOf(
            "cmd" to "code",
            "data" to (currentTransferDstUid ?: "")
        )
        val jsonStr = (gson.toJson(map))
        AppCoroutineScope.io.launch {
            //发送 验证目标设备是否在线
            sendVerifiedParams(jsonStr, currentServerMode, onSendParamCallback)
        }
    }

    /**
     * Takes one raw JSON reply from the relay server and decides the next step from the fields
     * that are present.
     */
    fun parseServerResponse(
           inputTransfer: Boolean=false,
           receiveData: String,
           currentServerMode: Int,
           localPort: Int,
           onConnectCallback: ((isConnecting: Boolean, isSend:Boolean,currentMode: Int,  code: Int, data: String) -> Unit),
           onSendParamCallback: ((
               isSend: Boolean,
               currentMode: Int,
               code: Int,
               message: String
           ) -> Unit),
           onReceiveCallback: ((isConnected: Boolean, currentMode: Int, code: Int, data: String) -> Unit),
           onSwitchConnectCallback: ((
               isCompleteResult: Boolean,
               currentMode: Int,
               connectIp: String
           ) -> Unit)
    ) {
        // A reply that does not parse as a SocketEntity makes Gson throw here, before any branch
        // runs.
        val entity = gson.fromJson(receiveData, SocketEntity::class.java)
        // A reply that carries a destination UID starts penetration, and transferCode is left
        // unchanged.
        if (entity.dst_uid != null) {
           AppCoroutineScope.io.launch {
               // Penetration gets the caller's localPort, so it can work with the port this
               // connection already uses.
               startPenetrate(
                   entity,
                   currentServerMode,
                   localPort,
                   onSendParamCallback,
                   onConnectCallback,
                   onReceiveCallback,
                   onSwitchConnectCallback
               )
           }
        } else {
            //修改标识 本次连接成功的标识
            transferCode = entity.code ?: ""
            // Only the server-role branch below uses this code.
            val confirmCode = 1000
            // Example for a reply {"code":"A1"} with no dst_uid: a server calls
            // onReceiveCallback(true, mode, 1000, "A1"). A client that is not on the input path
            // logs in with myid "A1".
            if (isClient){
                // On the input-code path the client reports instead of logging in; the ip read on
                // the next line goes nowhere.
                if (inputTransfer) {
                    val ip = entity.ip
                    // A missing identity is passed on as an empty string, not null.
                    val identity = entity.identity ?: ""
                    AppCoroutineScope.io.launch {
                        closeAndReport(identity)
                    }
                }
                else
                    //登录中转服务器
                    loginRelayServer(
                        currentServerMode = currentServerMode,
                        onSendParamCallback = onSendParamCallback
                    )
            }else {
                // The server side confirms success through the receive callback, not the connect
                // callback.
                onReceiveCallback(
                    true,
                    currentServerMode,
                    confirmCode,
                    transferCode
                )
            }
        }
    }

    /**
     * 发起打洞和中转传输 [currentTransferDstUid] 目标设备UID
     */
    fun forwardTransferFile(
        currentTransferDstUid: String,
        onSendParamCallback: ((isSend: Boolean, currentMode: Int, code: Int, message: String) -> Unit),
        onConnectCallback: ((
            isConnecting: Boolean,
            isSend:Boolean,
            currentMode: Int,
            code: Int,
            message: String
        ) -> Unit),
        onSwitchConnectCallback: ((
            isCompleteResult: Boolean,
            currentMode: Int,
            connectIp: String
        ) -> Unit)
    ) {
        AppCoroutineScope.io.launch {
            // The package qualifier makes this call go to the top-level function in this package,
            // not back into this member of the same name. Note that the callbacks are passed in a
            // different order.
            com.nortalio.file.core.common.utils.socket.manager.forwardTransferFile(
                onSwitchConnectCallback,
                onConnectCallback,
                onSendParamCallback,
                currentTransferDstUid
            )
        }
    }
    /**
     * 验证穿透目标设备是否在线 [currentServerMode] 当前传输类型,[currentTransferDstUid] 目标设备UID
     */
    fun verifyPenetrateDeviceOnline(
        currentServerMode: Int,
        currentTransferDstUid: String,
        onSendParamCallback: ((isSend: Boolean, currentMode: Int, code: Int, message: String) -> Unit),
        onConnectCallback: ((isConnecting: Boolean,isSend: Boolean, currentMode: Int, code: Int, message: String) -> Unit),
        onSwitchConnectCallback: ((
            isCompleteResult: Boolean,
            currentMode: Int,
            connectIp: String
        ) -> Unit)
    ) {
        AppCoroutineScope.io.launch {
            // The launch block's CoroutineScope receiver and the String first argument select the
            // extension overload below, not this public method.
            verifyPenetrateDeviceOnline(
                currentTransferDstUid,
                onSendParamCallback,
                onConnectCallback,
                onSwitchConnectCallback,
                currentServerMode
            )
        }
    }
    /**
     * 尝试打洞 [currentServerMode] 当前传输类型,[currentTransferDstUid] 目标设备UID,
     */
    fun tryPenetrate(
        currentServerMode: Int,
        startTime:Long,
        currentTransferDstUid: String?,
        penetrateIp: String,
        penetratePort: Int,
        localPort: Int,
        onSendParamCallback: ((isSend: Boolean, currentMode: Int, code: Int, message: String) -> Unit),
        onConnectCallback: ((isConnecting: Boolean,isSend:Boolean,currentMode: Int, code: Int, message: String) -> Unit),
        onReceiveCallback: ((isConnected: Boolean, currentMode: Int, code: Int, data: String) -> Unit),
        onSwitchConnectCallback: ((isCompleteResult: Boolean, currentMode: Int, connectIp: String) -> Unit)
    ) {
        // Loop settings: an initial 3000 ms delay and at most 8 tries.
        val delayMillis = 3000L // 初始延迟
        val maxTryCount = 8
        // These locals only seed the Ref boxes below; changes the loop makes to the boxes never
        // flow back into these variables.
        var hasConnected = false
        var lastNotifyTime = 0L          //上次通知时间
        var tryError = 0
        // Shadows the parameter so its value can be boxed in a mutable IntRef like the other
        // counters.
        var currentServerMode = currentServerMode

        AppCoroutineScope.io.launch {
            // The Ref boxes let the loop keep its try count, last notify time, connected flag and
            // mode across iterations.
            tryPenetrateLoop(
                Ref.IntRef().apply { element = tryError },
                maxTryCount,
                Ref.LongRef().apply { element = lastNotifyTime },
                delayMillis,
                Ref.BooleanRef().apply { element = hasConnected },
                Ref.IntRef().apply { element = currentServerMode },
                penetrateIp,
                penetratePort,
                localPort,
                currentTransferDstUid,
                onSendParamCallback,
                { state, isServer, port, serverMode, dstIp ->
                    onConnectCallback(state == true, isServer, port, serverMode, dstIp)
                },
                { connected, serverMode, dstUid ->
                    onSwitchConnectCallback(connected == true, serverMode, dstUid)
                },
                startTime
            )
        }
    }

    /**
     * 顺序执行任务，且需互相配合
     * [currentTransferMode] 当前传输类型
     */
    private fun toTransferAct(
        currentTransferMode: Int,
    ) {
        //标识开始行动
        myCustomScopJob = AppCoroutineScope.main.launch {
            // The package qualifier picks the top-level toTransferAct, and myCustomScopJob keeps
            // the handle of this main-scope launch.
            com.nortalio.file.core.common.utils.socket.manager.toTransferAct(
                currentTransferMode,
            )
        }
    }

    /**
     * 关闭连接客户端
     */
    fun closeConnect() {
        // Closing happens on io, so the call returns before the socket is closed.
        AppCoroutineScope.io.launch {
            //关闭连接客户端
            tcpClient.closeConnect()
        }
    }
    /**
     * 设置本次传输网络
     */
    fun setTransferNetwork(isTransfer: Boolean = false) {
        // Calling this with no argument resets the flag to false.
        isLocalNetWorkTransfer = isTransfer
    }

    /**
     * 发送尝试打洞数据包
     */
    fun sendTryPacket(
        tryPacket: String,
        targetIp: String,
        onConnectCallback: ((
            isConnecting: Boolean,
            isSend: Boolean,
            currentMode: Int,
            code: Int,
            message: String
        ) -> Unit)
    ) {
        // The counter is reset synchronously, before the send coroutine starts, so it is already 0
        // when the send begins.
        reTryCount = 0 // 重置计数器
        // 发送尝试打洞数据包
        AppCoroutineScope.io.launch {
            // The package qualifier routes the call to the top-level sendTryPacket rather than
            // this member; only the callback is passed, not tryPacket or targetIp.
            com.nortalio.file.core.common.utils.socket.manager.sendTryPacket(
                onConnectCallback
            )
        }
    }

    /**
     * Member extension on CoroutineScope, so it can launch the probe and the listener as children
     * of the caller's coroutine.
     */
    suspend fun CoroutineScope.verifyPenetrateDeviceOnline(
        currentTransferDstUid: String,
        onSendParamCallback: (Boolean, Int, Int, String) -> Unit,
        onConnectCallback: (p2pConnected: Boolean, relayConnected: Boolean, state: Int, code: Int, msg: String) -> Unit,
        onSwitchConnectCallback: ((mode: Boolean, timeout: Int, msg: String) -> Unit)?,
        currentServerMode: Int
    ) {
        // The listener and the wait share this flag; only its value after the timeout decides the
        // branch below.
        val connectionStatus = AtomicBoolean(false)

        // The probe and the listener run concurrently, so a reply that comes back fast is not
        // missed while the probe is still being sent.
        launch {
            sendOnlineProbe()
        }

        launch {
            listenForOnline(currentServerMode, connectionStatus)
        }

        // Wait up to 2 seconds for the penetrated connection to be confirmed
        withTimeoutOrNull(2000) { waitUntilOnline(connectionStatus) }

        // If the flag is not set within 2000 ms, the transfer falls back to relay forwarding. The
        // timeout cancels only the wait, not the two child coroutines.
        if (!connectionStatus.get()) {
            // This call resolves to the public forwardTransferFile; when the switch callback is
            // null, a no-op lambda is supplied, since that method takes a non-null one.
            forwardTransferFile(
                currentTransferDstUid,
                onSendParamCallback,
                onConnectCallback,
                onSwitchConnectCallback ?: { _, _, _ -> }
            )
        } else {
            // A confirmed direct connection is reported as connected, not relayed, with code 200.
            onConnectCallback(true, false, currentServerMode, 200, "穿透连接成功")
        }

    }

}
