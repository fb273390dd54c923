/*
 * Interprets each server reply during relay setup. A successful receive is parsed as SocketEntity
 * JSON and branched on code and cmd. Code 200 with cmd connect, and code 400, re-check the target
 * device while the time since manager.startTime is under maxDurationMillis, and report a 500
 * failure once it is not.
 */
package com.nortalio.file.core.common.utils.socket.manager

import com.nortalio.file.core.entity.transfer.SocketEntity

class ForwardTransferRespondCallback(
    private val manager: TcpClientConnectionManager,
    private val currentServerMode: Int,
    private val currentTransferDstUid: String,
    private val onSendParamCallback: (isSuccess: Boolean, currentServerMode: Int, errCode: Int, desc: String) -> Unit,
    private val onConnectCallback: (isSuccess: Boolean, currentServerMode: Int, errCode: Int, desc: String) -> Unit,
    private val desc: String
) : (Boolean, Int, Int, String) -> Unit {

    override fun invoke(isSuccess: Boolean, mode: Int, errCode: Int, respond: String) {
        if (isSuccess) {
            val socketEntity = manager.gson.fromJson(respond, SocketEntity::class.java)
            // A missing code becomes -1, so the else branch ends the transfer.
            when (socketEntity.code?.toInt() ?: -1) {
                200 -> {
                    //200代表验证成功
                    if (socketEntity.cmd == "connect") {
                        // Example: startTime 10000 and maxDurationMillis 30000; at now 25000 the
                        // 15000 elapsed re-checks, while at now 41000 the 31000 elapsed fails.
                        if (System.currentTimeMillis() - manager.startTime < manager.maxDurationMillis) {
                            manager.verifyDeviceOnline(currentServerMode, currentTransferDstUid, onSendParamCallback)
                        } else {
                            onConnectCallback(false, currentServerMode, 500, "另一端客户端无法连接服务器，造成传输无法继续")
                        }
                    } else if (socketEntity.cmd == "code") {
                        println("中继转发连接成功")
                        onConnectCallback(true, currentServerMode, 200, "中继转发连接成功")
                    }

                }

                400 -> {
                    // 另一端还没有接入，未超时则继续检查目标设备是否在线，超时则结束传输

                    if ((System.currentTimeMillis() - manager.startTime) < manager.maxDurationMillis) {
                        manager.verifyDeviceOnline(currentServerMode, currentTransferDstUid, onSendParamCallback)
                    } else {
                        onConnectCallback(false, currentServerMode, 500, "另一端客户端无法连接服务器，造成传输无法继续")
                    }

                }

                else -> {
                    //出现未知异常 结束这次传输
                    onConnectCallback(false, currentServerMode, 500, "中继连接异常")

                }

            }
        } else {
            // Receive failures pass on the received errCode, but with the desc given at
            // construction rather than the reply text.
            onConnectCallback(isSuccess, currentServerMode, errCode, desc)
        }
    }
}
