/*
 * Sets up a device-to-device transfer connection in stages over the single TcpManager socket. A
 * helper-server connection exchanges a transfer code or asks for peer info. A reply with the
 * peer's address closes it and starts hole punching from the same local port, falling back to a
 * relay server once 3 seconds of failed attempts have passed. A reply with an "ip" field leads
 * instead to a LAN connection or a WebSocket verification. Each stage closes the previous
 * connection before the next connect, and connectPenetrateStartTime is shared between the punch
 * start and its retry loop.
 */
package com.nortalio.file.core.common.utils.socket.manager

import android.net.Uri
import com.google.gson.Gson
import com.nortalio.file.core.base.ext.getDeviceUUID
import com.nortalio.file.core.base.ext.isIP
import com.nortalio.file.core.base.utils.network.NetWorkUtil
import com.nortalio.file.core.common.constant.SocketConstant
import com.nortalio.file.core.common.ext.mapToByteArray
import com.nortalio.file.core.common.helper.ToastHelper
import com.nortalio.file.core.common.utils.socket.websocket.WebSocketManager
import com.nortalio.file.core.common.utils.transfer.parseAddress
import com.nortalio.file.core.common.v.app.AppConfig
import com.nortalio.file.core.entity.RemoteFileInfo
import org.json.JSONObject
import splitties.init.appCtx
import com.alibaba.android.arouter.launcher.ARouter

/**
 * The private Map<String, String?>.mapToByteArray extension drops null-valued entries before
 * encoding, so a missing WebRTC id or transfer code leaves its key out of the request.
 */
object TcpHelper {

    // 空值不发送（与 JSONObject 对 null 的处理一致）
    @Suppress("UNCHECKED_CAST")
    private fun Map<String, String?>.mapToByteArray(): ByteArray =
        mapToByteArray(filterValues { it != null } as Map<String, String>)

    private const val TAG = "TcpHelper"

    /**
     * Set just before the first punch attempt in connectHelperServer and read by
     * connectPenetrateConnect to decide whether another retry still fits in the 3000 ms window.
     */
    var connectPenetrateStartTime: Long = 0L

    //本机的UUID
    val mDeviceUUID = getDeviceUUID()

    //本地局域网IP地址
    val localHostStr = NetWorkUtil.getIPAddress()

    /**
     * Role 1 passes the code from the server to generateQRCodeCallBack, while role 0 answers it
     * with its own code. isInputCode picks the getinfo request instead of getcode and enables
     * handling of the "ip" reply.
     */
    fun connectHelperServer(
        roleType: Int,
        sendTransferCode: String? = "",
        isInputCode: Boolean = false,
        generateQRCodeCallBack: ((String) -> Unit)?,
        onConnectCallback: ((Boolean, Int, String) -> Unit)?
    ) {
        // Captured from the helper connection so the later punch connection binds the same local
        // port.
        var localPort = 0
        TcpManager.connect(
            host = SocketConstant.SOCKET_URL,
            port = SocketConstant.SOCKET_PORT,
            enableDataListener = true,
            onConnectCallback = { success, port, _ ->
                localPort = port
                if (success) {
                    // Asks for the peer's info by the entered code. If no WebRTC info is stored,
                    // the "id" key is omitted.
                    val paramsMap = if (isInputCode) {
                        hashMapOf<String, String?>(
                            Pair("cmd", "getinfo"),
                            Pair("qr", sendTransferCode),
                            Pair("id", AppConfig.getWebRtcInfoEntity()?.message?.id)
                        )
                    } else {
                        hashMapOf<String, String?>(
                            Pair("cmd", "getcode"),
                            Pair("data", mDeviceUUID),
                            Pair("intranet_ip", localHostStr),
                            Pair("id", AppConfig.getWebRtcInfoEntity()?.message?.id)
                        ).also {
                            // Printed before the removal below, so the log still shows intranet_ip
                            // for role 0.
                            println("paramsMap:" + Gson().toJson(it))
                            // Role 0 never sends its LAN address; any other role does.
                            if (roleType == 0) {
                                it.remove("intranet_ip")
                            }
                        }
                    }
                    // Sent only on a successful connect. On failure nothing is sent and
                    // onConnectCallback is not invoked.
                    TcpManager.senByteArray(paramsMap.mapToByteArray())
                }
            },
            onReceiveMessageCallback = { message ->
                val json = JSONObject(message)
                if (json.has("code")) {
                    //发送端获取传输码
                    val currentTransferCode = json.getString("code")
                    // Roles other than 0 and 1 ignore the code.
                    when (roleType) {
                        1 -> {
                            //回调生成二维码
                            generateQRCodeCallBack?.invoke(currentTransferCode)
                        }
                        // Sends the entered code (empty when null) as "code" and the code just
                        // received as "myid".
                        0 -> {
                            //接收端输入传输码：发送数据
                            TcpManager.senByteArray(
                                hashMapOf(
                                    "code" to (sendTransferCode ?: ""),
                                    "myid" to currentTransferCode
                                ).mapToByteArray()
                            )
                        }
                    }
                } else if (json.has("address")) {
                    //拿到对方的地址和dst_uid：进行打洞处理
                    val address: String = json.getString("address")
                    // A null result means the address could not be parsed, which is handled in the
                    // else branch below.
                    val addressPair = address.parseAddress()
                    // Read before the null check, so a reply with "address" but no "dst_uid"
                    // throws a JSONException here.
                    val dstUid = json.getString("dst_uid")
                    if (addressPair != null) {
                        // The two role branches differ only in that role 1 passes dstUid; role 0
                        // falls back to the default "" which later reaches the relay as its
                        // dstUid.
                        val (ip, port) = addressPair
                        //先关闭连接 再进行打洞处理
                        TcpManager.close()
                        //防止打洞不成功 设置循环
                        when (roleType) {
                            0 -> {
                                // Starts the 3000 ms punch window checked in
                                // connectPenetrateConnect.
                                connectPenetrateStartTime = System.currentTimeMillis()
                                connectPenetrateConnect(
                                    roleType,
                                    ip = ip,
                                    port = port,
                                    bindPort = localPort,
                                    onConnectCallback = onConnectCallback
                                )

                            }
                            1 -> {
                                connectPenetrateStartTime = System.currentTimeMillis()
                                connectPenetrateConnect(
                                    roleType,
                                    dstUid,
                                    ip = ip,
                                    port = port,
                                    bindPort = localPort,
                                    onConnectCallback = onConnectCallback
                                )
                            }
                        }
                    } else {
                        //未解析到远程IP、Port
                        println("解析失败")
                    }
                } else if (json.has("ip") && isInputCode) {
                    //返回对端的IP：二维码扫码/手动输入场景使用
                    val webrtcIp = json.getString("ip")
                    // Both identity and id must be present, or getString throws.
                    val identity = json.getString("identity")
                    val webrtcId = json.getString("id")
                    if (webrtcIp.isNotEmpty() && identity.isNotEmpty()) {
                        // The LAN path is taken only for a syntactically valid IP that NetWorkUtil
                        // reports as local. Anything else asks the server for fresh info.
                        if (webrtcIp.isIP() && NetWorkUtil.isLocalIpAddress(webrtcIp)) {
                            //局域网连接
                            if (webrtcIp != "127.0.0.1" && webrtcIp.isNotEmpty()) {
                                // The helper connection is closed first because TcpManager holds
                                // one connection at a time.
                                TcpManager.close()
                                connectLocalServer(
                                    0,
                                    webrtcIp
                                ) success@{ isSuccess, _, _ ->
                                    if (isSuccess) {
                                        // Called with the peer identity once the LAN socket is up,
                                        // before success is reported with port -1.
                                        TcpManager.verifyConnectUniqueness(
                                            1,
                                            identity
                                        )
                                        onConnectCallback?.invoke(
                                            true,
                                            -1,
                                            "成功建立局域网连接～"
                                        )
                                    } else {
                                        TcpManager.close()
                                        // On LAN failure the helper is reconnected with
                                        // isInputCode false and no QR callback, so the retry takes
                                        // the getcode path and ignores later "ip" replies.
                                        connectHelperServer(
                                            roleType,
                                            sendTransferCode,
                                            false,
                                            null,
                                            onConnectCallback
                                        )
                                    }
                                }
                            } else {
                                //WebRTC处理
                                if (webrtcId.isNotEmpty()) {
                                    // Reached for a loopback address. Without a WebRTC id nothing
                                    // happens and no callback fires.
                                    WebSocketManager.instance.sendVerifiedMessage(
                                        1,
                                        webrtcId
                                    ) { result ->
                                        if (result) {
                                            onConnectCallback?.invoke(
                                                true,
                                                -1,
                                                "WebRTC连接成功"
                                            )
                                        } else {
                                            // The helper connection is still open in this branch,
                                            // so the request goes out on it.
                                            requestServerInfo()
                                        }
                                    }
                                }
                            }
                        } else {
                            //WebRTC连接?
                            requestServerInfo()
                        }
                    } else {
                        // An empty ip or identity ends the attempt without calling
                        // onConnectCallback.
                        TcpManager.close()
                    }
                }
            }
        )
    }

    //连接本地服务（局域网）
    fun connectLocalServer(
        roleType: Int,
        ip: String,
        timeout: Int = 1500,
        onConnectCallback: (Boolean, Int, String) -> Unit
    ) {
        // Connects to fixed port 30973 with a 1500 ms default timeout, and the connect result is
        // forwarded unchanged. Any message containing "100" closes the socket.
        TcpManager.connect(
            host = ip,
            port = 30973,
            timeOut = timeout,
            enableDataListener = false,
            onConnectCallback = { success, port, message ->
                onConnectCallback(success, port, message)
            },
            onReceiveMessageCallback = { message ->
                println("本地服务器:" + message)
                if (message.contains("100")) {
                    //停止了接收数据
                    TcpManager.close()
                }
            }
        )
    }

    //连接打洞服务器
    fun connectPenetrateConnect(
        roleType: Int,
        dstUid: String? = "",
        ip: String,
        port: Int,
        bindPort: Int,
        onConnectCallback: ((Boolean, Int, String) -> Unit)? = null
    ) {
        // Binds the reusable local port taken from the helper connection and allows only 500 ms
        // per attempt.
        TcpManager.connect(
            isReusePort = true,
            bindPort = bindPort,
            host = ip,
            port = port,
            timeOut = 500,
            roleType = roleType,
            isPenetrate = true,
            onConnectCallback = { success, _, _ ->
                if (success) {
                    ToastHelper.successToast(appCtx, "P2P连接成功")
                    // Success here only shows a toast and starts the online check; the caller is
                    // notified when the peer's "2" message arrives.
                    TcpManager.verifyPenetrateDeviceOnline()
                } else {
                    TcpManager.close()
                    //判断是否超时
                    val currentTime = System.currentTimeMillis()
                    // Each failed attempt recurses while less than 3000 ms have passed since
                    // connectPenetrateStartTime. For example, a failure at 2900 ms retries, while
                    // one at 3100 ms moves on to the relay.
                    if (currentTime - connectPenetrateStartTime < 3000) {
                        println("roleType:" + roleType + ";dstUid:" + dstUid + ";ip:" + ip + ";bindPort:" + bindPort)
                        connectPenetrateConnect(
                            roleType,
                            dstUid,
                            ip, port,
                            bindPort,
                            onConnectCallback
                        )
                    } else {
                        println("P2P打洞失败～")
                        //连接中继服务器
                        connectRelayServer(roleType, dstUid, onConnectCallback)
                    }
                }
            },
            onReceiveMessageCallback = { message ->
                //接收端接收到来自对端的P2P消息
                if (message == "2") {
                    // Either role reports success with the bound port and the message itself;
                    // other roles are ignored.
                    when (roleType) {
                        1 -> {
                            onConnectCallback?.invoke(
                                true,
                                bindPort,
                                message
                            )
                        }
                        0 -> {
                            //回调传输页面
                            onConnectCallback?.invoke(
                                true,
                                bindPort,
                                message
                            )
                        }
                    }
                }
            }
        )
    }

    //连接中继服务器
    fun connectRelayServer(
        roleType: Int,
        currentTransferDstUid: String? = "",
        onConnectCallback: ((Boolean, Int, String) -> Unit)? = null
    ) {
        // Local to this call and set when the relay connect succeeds, so the 5000 ms resend window
        // counts from that moment.
        var connectRelayStartTime: Long = 0
        TcpManager.connect(
            host = SocketConstant.SOCKET_RELAY_URL,
            port = SocketConstant.SOCKET_RELAY_PORT,
            enableDataListener = true,
            onConnectCallback = { success, _, _ ->
                if (success) {
                    //连接中继服务器成功
                    connectRelayStartTime = System.currentTimeMillis()
                    println("连接中继服务成功～")
                    // Unlike the helper request, this sends neither intranet_ip nor id.
                    val paramMap = hashMapOf<String, String?>(
                        Pair("cmd", "getcode"), Pair("data", mDeviceUUID)
                    ).mapToByteArray()
                    TcpManager.senByteArray(paramMap)
                } else {
                    println("连接中继服务失败～")
                    TcpManager.close()
                }
            },
            onReceiveMessageCallback = { message ->
                val json = JSONObject(message)
                val code = json.getInt("code")
                if (code == 200) {
                    if (json.has("cmd")) {
                        val cmd = json.getString("cmd")
                        when (roleType) {
                            // Role 0 only waits for "connect", then stops receiving and reports
                            // success with port 0.
                            0 -> {
                                if (cmd == "connect") {
                                    TcpManager.stopReceivedMessage()
                                    ToastHelper.successToast(null, "中继转发连接成功")
                                    onConnectCallback?.invoke(
                                        true,
                                        0,
                                        "中继连接成功并验证对方在线"
                                    )
                                }
                            }
                            1 -> {
                                // Role 1 does a two-step exchange: "connect" triggers sending the
                                // peer's dstUid, and the server's "code" reply completes it.
                                if (cmd == "connect") {
                                    //连接到响应成功：将对端dstUid发给服务器
                                    val paramMap = hashMapOf<String, String?>(
                                        Pair("cmd", "code"),
                                        Pair("data", currentTransferDstUid)
                                    ).mapToByteArray()
                                    TcpManager.senByteArray(paramMap)
                                } else if (cmd == "code") {
                                    //服务器响应可发送数据
                                    println("发送数据～")
                                    ToastHelper.successToast(appCtx, "中继转发连接成功")
                                    //停止响应消息
                                    TcpManager.stopReceivedMessage()
                                    onConnectCallback?.invoke(
                                        true,
                                        0,
                                        "中继连接成功并验证对方在线"
                                    )
                                }
                            }
                        }
                    }
                } else {
                    // A non-200 reply resends the dstUid request within 5000 ms of connecting. For
                    // example, a reply at 4 s resends, while one at 6 s closes the socket without
                    // a callback.
                    val currentTime = System.currentTimeMillis()
                    if (currentTime - connectRelayStartTime < 5000) {
                        val paramMap = hashMapOf<String, String?>(
                            Pair("cmd", "code"), Pair("data", currentTransferDstUid)
                        ).mapToByteArray()
                        TcpManager.senByteArray(paramMap)
                    } else {
                        TcpManager.close()
                    }
                }
            }
        )
    }

    fun disConnect() {
        // Closes whichever connection TcpManager currently holds, regardless of stage.
        TcpManager.close()
    }

    //获取最新的服务器WebRTC信息
    fun requestServerInfo() {
        // Sends on the current TcpManager connection, without intranet_ip, and omits "id" when no
        // WebRTC info is stored.
        TcpManager.senByteArray(
            hashMapOf(
                Pair("cmd", "getcode"),
                Pair("data", mDeviceUUID),
                Pair("id", AppConfig.getWebRtcInfoEntity()?.message?.id)
            ).mapToByteArray()
        )
    }


    /**
     * Opens the transfer screen through ARouter; the mode values are passed through without
     * checks.
     */
    fun toTransferAct(
        currentFileManagerMode: Int,
        protocolMode: Int,
        transferMode: Int,
        currentTransferMode: Int,
        transferFeatureType: Int,
        transferFilePathList: ArrayList<String>?,
        transferRemoteInfoList: ArrayList<RemoteFileInfo>?
    ) {
        val uri = Uri.parse("/document/TransferActivity")
        // Either list may be null and is passed as is under its extra key.
        ARouter.getInstance().build(uri)
            .withInt("key_file_mode", currentFileManagerMode)
            .withInt("key_protocol_mode", protocolMode)
            .withInt("key_transfer_client_mode", transferMode)
            .withInt("key_transfer_mode", currentTransferMode)
            .withInt("key_transfer_file_mode", transferFeatureType)
            .withStringArrayList("key_transfer_select_path_list", transferFilePathList)
            .withParcelableArrayList(
                "key_transfer_select_remote_info_list",
                transferRemoteInfoList
            )
            .navigation()
    }
}
