/*
 * Drives one device's side of a server-brokered peer connection over TCP, sending every request
 * through one lazily created TcpClientTransferHelper. The device sends a getcode request with its
 * UUID and, outside mode 1, its intranet IP. A reply without dst_uid returns this device's own
 * code, while a reply with dst_uid and an ip:port address starts a hole-punch attempt toward that
 * peer. A successful punch is confirmed by asking the server whether the paired uid is still
 * registered, and a failed punch, failed check or timeout falls back to forwardTransferFile, which
 * reconnects the helper to the relay endpoint in mode 2. The paired uid, the assigned code and the
 * UUID and local IP that initialize fills in are kept in fields, so initialize must run before any
 * request that carries them.
 */
package com.nortalio.file.core.common.utils.socket.manager

import android.content.Context
import com.google.gson.Gson
import com.nortalio.file.core.base.ext.getDeviceUUID
import com.nortalio.file.core.base.utils.network.NetWorkUtil
import com.nortalio.file.core.common.constant.SocketConstant
import com.nortalio.file.core.common.utils.coroutine.AppCoroutineScope
import com.nortalio.file.core.common.utils.socket.tcp.TcpClientTransferHelper
import com.nortalio.file.core.common.utils.socket.tcp.TcpServerTransferHelper
import com.nortalio.file.core.entity.transfer.SocketEntity
import java.util.concurrent.atomic.AtomicBoolean
import kotlinx.coroutines.Dispatchers
import kotlinx.coroutines.delay
import kotlinx.coroutines.launch
import kotlinx.coroutines.withContext
import kotlinx.coroutines.withTimeoutOrNull

class TcpClientConnectionManager(private val context: Context) {

    /**
     * Created on first use; every connect, send, listen, punch and close in this class goes
     * through this one helper.
     */
    internal val tcpClient by lazy { TcpClientTransferHelper() }
    internal val tcpServer by lazy { TcpServerTransferHelper() }

    /**
     * Written by parseServerResponse and handleServerResponse whenever a reply carries dst_uid,
     * and null until then; a later paired reply overwrites it.
     */
    internal var currentTransferDstUid: String? = null

    /**
     * Local port handed to punch attempts started from connect and handleServerResponse; it stays
     * -1 until a caller assigns it, and the localPort lambda parameter in connectServer does not
     * update it.
     */
    var localPort = -1

    /**
     * This device's code from the server; a reply whose code is null stores an empty string
     * instead.
     */
    var transferCode: String = ""
    /**
     * Both identity fields stay empty until initialize runs, and getcode requests send whatever
     * they hold at that moment.
     */
    internal var deviceUUID: String = ""
    internal var localHostStr: String = ""

    internal val gson = Gson()

    var startTime = 0L
    var maxDurationMillis = 8000L

    /**
     * verifyPenetrateDeviceOnline reruns this concurrently with its online check, so both fields
     * can change in the middle of a flow.
     */
    fun initialize() {
        deviceUUID = context.getDeviceUUID()
        localHostStr = NetWorkUtil.getIPAddress()
    }

    /**
     * 解析服务器响应数据
     */
    fun parseServerResponse(
        receiveData: String,
        currentServerMode: Int,
        localPort: Int,
        onConnectCallback: (Boolean, Int, Int, String) -> Unit,
        onSendParamCallback: (Boolean, Int, Int, String) -> Unit,
        onReceiveCallback: (Boolean, Int, Int, String) -> Unit,
        onSwitchConnectCallback: (Boolean, Int, String) -> Unit
    ) {
        // A reply carrying dst_uid means the server has paired this device with a peer; one
        // without it carries only this device's code.
        val socketEntity: SocketEntity = gson.fromJson(receiveData, SocketEntity::class.java)
        if (socketEntity.dst_uid != null) {
            currentTransferDstUid = socketEntity.dst_uid
            //如果dst_uid存在，开始转接dst_uid手机端
            AppCoroutineScope.io.launch {
                val address = socketEntity.address
                if (address != null) {
                    val punchIp: String = address.substringBefore(":")
                    val punchPort: Int = address.substringAfter(":").toInt()
                    // Mode 0 makes a successful punch go through the online check, and the current
                    // time starts the 60-second punch window.
                    tryPenetrate(
                        0,
                        System.currentTimeMillis(),
                        socketEntity.dst_uid,
                        punchIp,
                        punchPort,
                        localPort,
                        onSendParamCallback,
                        onConnectCallback,
                        onReceiveCallback,
                        onSwitchConnectCallback
                    )
                } else {
                    val tips = "服务器返回的address值为null"
                    // Status 500 with connected false reports the missing address; neither a punch
                    // nor the relay is tried.
                    onConnectCallback(false, 0, 500, tips)
                }

            }
        } else {
            //如果dst_uid不存在那就是自己的唯一码
            transferCode = socketEntity.code ?: ""
            // Status 1000 marks a code reply, and the code itself goes out as the message string.
            onReceiveCallback(true, currentServerMode, 1000, transferCode)
        }
    }


    /**
     * 尝试穿透
     */
    fun tryPenetrate(
        currentServerMode: Int,
        startTime: Long,
        currentTransferDstUid: String?,
        penetrateIp: String,
        penetratePort: Int,
        localPort: Int,
        onSendParamCallback: (Boolean, Int, Int, String) -> Unit,
        onConnectCallback: (Boolean, Int, Int, String) -> Unit,
        onReceiveCallback: (Boolean, Int, Int, String) -> Unit,
        onSwitchConnectCallback: (Boolean, Int, String) -> Unit,
    ) {
        var tries = 0
        // Attempts stop after 8 failures or once 60000 ms have passed since startTime, whichever
        // comes first; the time limit is checked only after a failed attempt.
        val maxTry = 8
        var extraTimeoutMillis = 0L
        val timeoutMillis = 3000L
        // Written from the tryPenetrateConnect callback and read after that call returns, so the
        // loop sees only an outcome the callback reported by then.
        var isPenetrateSuccess = false
        AppCoroutineScope.io.launch {
            while (tries < maxTry) {
                //尝试穿透
                tcpClient.tryPenetrateConnect(currentServerMode, penetrateIp, penetratePort, localPort, true) { isSuccess, _, _, _ ->
                    isPenetrateSuccess = isSuccess
                }
                if (isPenetrateSuccess) {
                    //穿透成功
                    withContext(Dispatchers.Main) {
                        // Mode 1 reports straight through onConnectCallback without the online
                        // check; every other mode confirms the peer with the server first.
                        if (currentServerMode != 1) {
                            verifyPenetrateDeviceOnline(currentServerMode, currentTransferDstUid,onSendParamCallback,onConnectCallback,onSwitchConnectCallback)
                        } else {
                            onConnectCallback(false, currentServerMode, 200, "转接连接成功")
                        }

                    }
                    // Leaving the loop with the flag set skips the relay fallback below.
                    break
                } else {
                    //穿透失败
                    if (System.currentTimeMillis() - startTime >= 60 * 1000) {
                        //如果一分钟内，也没打洞成功
                        break
                    }
                    tries++
                    extraTimeoutMillis += 500
                }
            }

            //如果最后还是穿透失败，那就只能转接了
            if (!isPenetrateSuccess) {
                // Reached after 8 failed attempts or the 60-second limit; the relay switch is
                // started from the main dispatcher.
                withContext(Dispatchers.Main) {
                    forwardTransferFile(
                        currentTransferDstUid,
                        onSendParamCallback,
                        onConnectCallback,
                        onSwitchConnectCallback
                    )
                }

            }
        }

    }

    /**
     * 验证远程用户是否在线
     */
    fun verifyPenetrateDeviceOnline(
        currentServerMode: Int,
        currentTransferDstUid: String? = "",
        onSendParamCallback: (Boolean, Int, Int, String) -> Unit,
        onConnectCallback: (Boolean, Int, Int, String) -> Unit,
        onSwitchConnectCallback: (Boolean, Int, String) -> Unit,
    ) {
        AppCoroutineScope.io.launch {
            // Atomic because the check's callback may set it from another thread while this
            // coroutine polls it.
            val isPenetrateSuccess = AtomicBoolean(false)
            // The check below sends only the paired uid, so it does not wait for this refresh of
            // UUID and IP.
            launch {
                //刷新本机地址
                initialize()
            }

            launch {
                //向服务器验证传输目标是否在线
                verifyTargetDeviceOnline(
                    onSuccess = { _, _ -> isPenetrateSuccess.set(true) },
                    onError = { _, _, _ -> }
                )
            }

            // Polls every 50 ms for up to 2000 ms, about 40 checks; withTimeoutOrNull ends the
            // loop at the limit instead of throwing.
            withTimeoutOrNull(2000) {
                // 阻塞等待直到成功或超时
                while (true) {
                    if (isPenetrateSuccess.get()) break
                    delay(50)
                }
            }

            // The flag is read once here, so a check that succeeds after the 2 seconds still leads
            // to the relay.
            if (!isPenetrateSuccess.get()) {
                //如果穿透连接未成功，那就只能转接了
                forwardTransferFile(
                    currentTransferDstUid,
                    onSendParamCallback,
                    onConnectCallback,
                    onSwitchConnectCallback
                )

            } else {
                //穿透连接成功，那就用穿透连接
                onConnectCallback(
                    true,
                    currentServerMode,
                    200,
                    "穿透连接成功"
                )
            }
        }
    }

    /**
     * 连接服务器
     */
    fun connect(
        currentServerMode: Int = 0,
        isReadTimeout: Boolean = true,
        onConnectCallback: (Boolean, Int, Int, String) -> Unit,
        onSendParamCallback: (Boolean, Int, Int, String) -> Unit,
        onReceiveCallback: (Boolean, Int, Int, String) -> Unit,
        onSwitchConnectCallback: (Boolean, Int, String) -> Unit
    ) {
        // This always dials SOCKET_URL and SOCKET_PORT whatever the mode; the mode only travels to
        // the helper and comes back in its callback.
        AppCoroutineScope.io.launch {
            tcpClient.connect(
                currentServerMode,
                SocketConstant.SOCKET_URL,
                SocketConstant.SOCKET_PORT,
                isReadTimeout = isReadTimeout
            ) { connectSuccess, serverMode, connectErrCode, data ->
                if (connectSuccess) {
                    // Uses the mode the helper hands back and the localPort field for any punch
                    // the reply starts.
                    parseServerResponse(
                        data,
                        serverMode,
                        localPort,
                        onConnectCallback,
                        onSendParamCallback,
                        onReceiveCallback,
                        onSwitchConnectCallback
                    )
                } else {
                    //连接服务器失败会走这里
                    onConnectCallback(false, serverMode, connectErrCode, data)
                }
            }
        }
    }

    /**
     * 初始化服务器
     */
    fun connectServer(
        isServer: Boolean = false,
        serverMode: Int = 0,
        onTransferStateCallBack: (Int) -> Unit,
        onSuccess: (Int, String) -> Unit,
        onError: (Int, Int, String) -> Unit
    ) {
        // Mode 1 selects the relay endpoint, every other mode the main server.
        tcpClient.initTcpClient(
            serverMode = serverMode,
            tartHost = if (serverMode == 1) SocketConstant.SOCKET_RELAY_URL else SocketConstant.SOCKET_URL,
            tartPort = if (serverMode == 1) SocketConstant.SOCKET_RELAY_PORT else SocketConstant.SOCKET_PORT,
            onSuccessConnect = { localPort ->
                //连接失败时关闭连接
                if (localPort <= 0) {
                    closeConnect()
                } else {
                    sendParams(isServer, serverMode, onTransferStateCallBack, onSuccess, onError)
                }
            },
            onConnectError = onError
        )
    }

    /**
     * 发送参数
     */
    internal fun sendParams(
        isServer: Boolean = false,
        serverMode: Int,
        onTransferStateCallBack: (Int) -> Unit,
        onSuccess: (Int, String) -> Unit,
        onError: (Int, Int, String) -> Unit
    ) {
        // Mode 1 goes to the relay request; other modes send getcode with the intranet IP and hand
        // the reply to handleServerResponse.
        if (serverMode != 1) {
            val paramsMap = hashMapOf("cmd" to "getcode", "data" to deviceUUID, "intranet_ip" to localHostStr)
            val paramMapStr: String = gson.toJson(paramsMap)
            // The listener is registered only inside the send's success callback, so replies are
            // awaited only after the request went out.
            tcpClient.sendParams(paramMapStr, {
                tcpClient.listenServerData({ data ->
                    handleServerResponse(
                        isServer,
                        gson.fromJson(data, SocketEntity::class.java),
                        serverMode,
                        onTransferStateCallBack,
                        onSuccess,
                        onError
                    )
                }, onError)
            }, onError)
        } else {
            //发送转接请求参数
            sendRelayParams(onSuccess, onError)
        }
    }

    /**
     * 发送转接请求参数
     */
    internal fun sendRelayParams(onSuccess: (Int, String) -> Unit, onError: (Int, Int, String) -> Unit) {
        // Same getcode request as sendParams but without intranet_ip.
        val paramsMap = hashMapOf("cmd" to "getcode", "data" to deviceUUID)
        val paramMapStr: String = gson.toJson(paramsMap)
        tcpClient.sendParams(paramMapStr, {
            tcpClient.listenServerData({ data ->
                val socketEntity = gson.fromJson(data, SocketEntity::class.java)
                val code = socketEntity.code
                // A reply without code triggers handleRelayError, which only resends getcode and
                // never calls onSuccess itself.
                if (code != null) {
                    transferCode = code
                    onSuccess(0, transferCode)
                } else {
                    handleRelayError(onSuccess, onError)
                }
            }, onError)
        }, onError)
    }

    /**
     * 指向别人的服务器
     */
    fun forwardTransferFile(
        currentTransferDstUid: String? = "",
        onSendParamCallback: (Boolean, Int, Int, String) -> Unit,
        onConnectCallback: (Boolean, Int, Int, String) -> Unit,
        onSwitchConnectCallback: (Boolean, Int, String) -> Unit
    ) {
        AppCoroutineScope.io.launch {
            // Mode 2 marks the relay path in every callback this method makes.
            val currentServerMode = 2
            withContext(Dispatchers.Main) {
                onSwitchConnectCallback(true, currentServerMode, "当前切换为转接连接目标设备")
            }
            // The shared helper drops its current connection before being pointed at the relay
            // endpoint.
            this@TcpClientConnectionManager.tcpClient.closeConnect()
            tcpClient.connect(
                currentServerMode,
                SocketConstant.SOCKET_RELAY_URL,
                SocketConstant.SOCKET_RELAY_PORT
            ) { connectSuccess, _, errCode, msg ->
                if (connectSuccess) {
                    onConnectCallback(true, currentServerMode, 200, "目标连接成功")

                    // Connected is reported before the target check, whose result reaches only
                    // onSendParamCallback.
                    verifyDeviceOnline(currentServerMode, currentTransferDstUid, onSendParamCallback)
                } else {
                    val errMsg = "目标连接失败:$msg"
                    onConnectCallback(
                        false,
                        currentServerMode,
                        errCode,
                        errMsg
                    )
                }
            }
        }
    }

    /**
     * 验证目标连接设备在服务器是否存在
     * currentTransferDstUid:连接目标code
     */
    fun verifyDeviceOnline(
        currentServerMode: Int,
        currentTransferDstUid: String?,
        onSendParamCallback: (Boolean, Int, Int, String) -> Unit
    ) {
        // The command is code rather than getcode, asking about another device; a null uid is sent
        // as an empty string.
        val paramsMap = hashMapOf("cmd" to "code", "data" to (currentTransferDstUid ?: ""))
        val paramMapStr: String = gson.toJson(paramsMap)
        AppCoroutineScope.io.launch {
            // Goes through sendNewParams with the mode, unlike the sendParams path used by the
            // other requests.
            tcpClient.sendNewParams(paramMapStr, currentServerMode, onSendParamCallback)
        }
    }

    /**
     * 验证当前传输目标设备在服务器是否存在
     */
    internal fun verifyTargetDeviceOnline(onSuccess: (Int, String) -> Unit, onError: (Int, Int, String) -> Unit) {
        // Reads the field set when a server reply pairs this device with a peer, not any uid
        // passed to the caller.
        val paramsMap = hashMapOf("cmd" to "code", "data" to (currentTransferDstUid ?: ""))
        val paramMapStr: String = gson.toJson(paramsMap)
        tcpClient.sendParams(paramMapStr, {
            tcpClient.listenServerData({ data ->
                val socketEntity = gson.fromJson(data, SocketEntity::class.java)
                // The target counts as online only when the reply carries dst_uid; any other reply
                // goes to onError with status 500 and the raw data.
                if (socketEntity.dst_uid != null) {
                    onSuccess(0, data)
                } else {
                    onError(-1, 500, data)
                }
            }, onError)
        }, onError)
    }

    /**
     * 处理中继错误
     */
    internal fun handleRelayError(onSuccess: (Int, String) -> Unit, onError: (Int, Int, String) -> Unit) {
        val paramsMap = hashMapOf("cmd" to "getcode", "data" to deviceUUID)
        val paramsStr: String = gson.toJson(paramsMap)
        println("handleRelayError.paramsMap:$paramsMap")
        // The empty success callback means no listener is registered for a reply to this resend.
        tcpClient.sendParams(paramsStr, { }, onError)
    }

    /**
     * 关闭连接
     */
    fun closeConnect() {
        // Closing runs on the IO scope, so the call returns before the connection is closed.
        AppCoroutineScope.io.launch {
            tcpClient.closeConnect()
        }
    }

    /**
     * 处理服务器响应
     */
    internal fun handleServerResponse(
        isServer: Boolean = false,
        socketEntity: SocketEntity,
        serverMode: Int,
        onTransferStateCallBack: (Int) -> Unit,
        onSuccess: (Int, String) -> Unit, onError: (Int, Int, String) -> Unit
    ) {
        //如果dst_uid存在，将转接状态设为1
        if (socketEntity.dst_uid != null) {
            // State 1 means paired, 2 connected and -1 failed; these are the only values this
            // method sends to onTransferStateCallBack.
            onTransferStateCallBack(1)
            currentTransferDstUid = socketEntity.dst_uid
            // A missing address ends the pairing as failed before splitting.
            val address = socketEntity.address ?: run {
                onTransferStateCallBack(-1)
                onError(-1, 500, "服务器返回的address值为null")
                // return leaves handleServerResponse itself, since run is inline.
                return
            }
            val punchIp: String = address.substringBefore(":")
            val punchPort: Int = address.substringAfter(":").toInt()
            //进行穿透连接
            AppCoroutineScope.io.launch {
                //先开中继连接
                launch {
                    // connect with mode 1 still dials SOCKET_URL; its outcome reaches only no-op
                    // callbacks, though a reply with dst_uid would start its own punch through
                    // parseServerResponse.
                    connect(
                        currentServerMode = 1,
                        onConnectCallback = { _, _, _, _ -> },
                        onSendParamCallback = { _, _, _, _ -> },
                        onReceiveCallback = { _, _, _, _ -> },
                        onSwitchConnectCallback = { _, _, _ -> }
                    )
                }
                //防止顺序错乱优先执行中继再穿透
                delay(500)
                // The 500 ms delay only orders the two starts; the punch does not wait for that
                // connect to finish.
                launch {
                    // Uses the paired uid and localPort fields; with mode 0 a punch is confirmed
                    // by the online check, and a relay fallback that connects also reports true,
                    // so both routes end in state 2.
                    tryPenetrate(
                        0,
                        System.currentTimeMillis(),
                        currentTransferDstUid,
                        punchIp,
                        punchPort,
                        localPort,
                        onSendParamCallback = { _, _, _, _ -> },
                        onConnectCallback = { state, _, _, msg ->
                            if (state) {
                                onTransferStateCallBack(2)
                                onSuccess(0, "连接成功")
                            } else {
                                onTransferStateCallBack(-1)
                            }
                        },
                        onReceiveCallback = { _, _, _, _ -> },
                        onSwitchConnectCallback = { _, _, _ -> }
                    )
                }
            }
        } else {
            // No dst_uid means the reply holds this device's own code.
            transferCode = socketEntity.code ?: ""
            onSuccess(0, transferCode)
        }
    }


}
