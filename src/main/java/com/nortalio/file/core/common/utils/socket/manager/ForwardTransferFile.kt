/*
 * Switches a transfer to relay mode: it announces the switch on the main dispatcher, closes the
 * current TCP connection and reconnects to the relay address and port. When the connection
 * succeeds, it sends a getcode request carrying the device UUID. In an IO coroutine it reads relay
 * replies and turns each one into an onConnectCallback report or a verifyDeviceOnline call for the
 * destination uid. onConnectCallback is shared by every step, always with inputTransfer false: it
 * gets the raw connect result first and then one report per handled reply.
 */
package com.nortalio.file.core.common.utils.socket.manager

import com.nortalio.file.core.common.constant.SocketConstant
import com.nortalio.file.core.common.utils.coroutine.AppCoroutineScope
import com.nortalio.file.core.entity.transfer.SocketEntity
import kotlinx.coroutines.Dispatchers
import kotlinx.coroutines.launch
import kotlinx.coroutines.withContext

internal suspend fun forwardTransferFile(
    onSwitchConnectCallback: (isSuccess: Boolean, code: Int, desc: String) -> Unit,
    onConnectCallback: (isSuccess: Boolean, inputTransfer: Boolean, serverMode: Int, code: Int, desc: String) -> Unit,
    onSendParamCallback: (Boolean, Int, Int, String) -> Unit,
    currentTransferDstUid: String
) {
    //切换为采用中继模式
    val currentServerMode = 2
    // This function suspends until the notice has run on Dispatchers.Main, so the caller hears of
    // the switch before the old connection is closed.
    withContext(Dispatchers.Main) {
        notifyForwardTransferSwitch(onSwitchConnectCallback, currentServerMode)
    }
    //断开连接
    TcpClientManager.tcpClient.closeConnect()
    //重新连接
    TcpClientManager.tcpClient.connect(
        currentServerMode,
        SocketConstant.SOCKET_RELAY_URL,
        SocketConstant.SOCKET_RELAY_PORT,
    ) { isSuccess, serverMode, code, desc ->
        onConnectCallback(isSuccess, false, serverMode, code, desc)
        if (isSuccess) {
            //发送getcode请求
            val paramsMap: HashMap<String, String> = HashMap<String, String>().apply {
                this["cmd"] = "getcode"
                this["data"] = TcpClientManager.deviceUUID
            }
            println("向中继服务器发送数据～")
            val paramsJson = TcpClientManager.gson.toJson(paramsMap)
            // The reply handler captures this variable and may change it. Both the 200 and 400
            // branches read it when deciding whether time remains to verify the peer.
            var startTimeRecord: Long = System.currentTimeMillis()
            // The listen-then-send sequence runs on the app's IO scope, so the connect callback
            // returns without waiting for any reply.
            AppCoroutineScope.io.launch {
                //先监听服务器返回结果，再发送消息
                TcpClientManager.tcpClient.startReceivingMessages(currentServerMode) { isSuccess, serverMode, code, respond ->
                    if (isSuccess) {
                        // Each successful reply is parsed as a SocketEntity. Replies with
                        // isSuccess false are dropped without any report.
                        val serverRsp = TcpClientManager.gson.fromJson(respond, SocketEntity::class.java)
                        // A 200 is handled by role and cmd, and a 400 retries the peer check while
                        // time remains. Any other code, or a null one, ends in a 500 report.
                        when (serverRsp.code?.toInt()) {
                            200 -> {
                                println("startReceivingMessages:$respond")
                                // In the client role, the first 200 stops listening and reports
                                // that it is waiting for the peer; cmd is not examined.
                                if (TcpClientManager.isClient) {
                                    //客户端：停止监听服务器数据，等待对方传输数据
                                    TcpClientManager.tcpClient.stopListenerServerData()
                                    onConnectCallback(
                                        true,
                                        false,
                                        currentServerMode,
                                        200,
                                        "中继转发连接成功,等待对方传输数据"
                                    )
                                } else {
                                    //等待对方连接
                                    startTimeRecord = System.currentTimeMillis()
                                    // Only cmd connect and cmd code are acted on. A 200 with any
                                    // other cmd produces no report.
                                    if (serverRsp.cmd == "connect") {
                                        if (System.currentTimeMillis() - startTimeRecord < TcpClientManager.maxDurationMillis) {
                                            TcpClientManager.verifyDeviceOnline(
                                                currentServerMode,
                                                currentTransferDstUid,
                                                onSendParamCallback
                                            )
                                        } else {
                                            onConnectCallback(
                                                false,
                                                false,
                                                currentServerMode,
                                                500,
                                                "另一端客户端无法连接服务器，造成传输无法继续"
                                            )
                                        }
                                    } else if (serverRsp.cmd == "code") {
                                        println("中继转发连接成功")
                                        onConnectCallback(
                                            true,
                                            false,
                                            currentServerMode,
                                            200,
                                            "中继转发连接成功"
                                        )
                                    }
                                }
                            }

                            400 -> {
                                // The time window is measured from startTimeRecord, which only a
                                // 200 reply in the non-client role resets; until then it holds the
                                // time the relay connection succeeded.
                                if (System.currentTimeMillis() - startTimeRecord < TcpClientManager.maxDurationMillis) {
                                    // Example: with maxDurationMillis of 30000, a 400 arriving
                                    // 12000 ms after startTimeRecord repeats the check, while one
                                    // at 31000 ms reports failure with code 500.
                                    TcpClientManager.verifyDeviceOnline(
                                        currentServerMode,
                                        currentTransferDstUid,
                                        onSendParamCallback
                                    )
                                } else {
                                    onConnectCallback(
                                        false,
                                        false,
                                        currentServerMode,
                                        500,
                                        "另一端客户端无法连接服务器，造成传输无法继续"
                                    )
                                }
                            }

                            else -> {
                                onConnectCallback(
                                    false,
                                    false,
                                    currentServerMode,
                                    500,
                                    "中继连接异常"
                                )
                            }
                        }
                    }
                }
                //发送的参数
                TcpClientManager.tcpClient.sendNewParams(paramsJson, currentServerMode, onSendParamCallback)
            }
        } else {
            // No report is needed here, since the failed connect result was already forwarded
            // above.
            println("中继服务器连接失败～")
        }
    }
}
