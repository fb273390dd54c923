/*
 * Parses a relay server reply and chooses the next step. With code "200" and cmd "connect", it
 * stops server listening, stamps the manager's startTime and checks the target device on an IO
 * coroutine. With cmd "code", it reports relay mode through onSuccess. Any other code goes to
 * handleRelayError.
 */
package com.nortalio.file.core.common.utils.socket.manager

import com.nortalio.file.core.common.utils.coroutine.AppCoroutineScope
import com.nortalio.file.core.entity.transfer.SocketEntity
import kotlinx.coroutines.launch

class SendRelayParamsHandler(
    private val manager: TcpClientConnectionManager,
    private val onSuccess: (Int, String) -> Unit,
    private val onError: (Int?, Int?, String?) -> Unit
) : (String) -> Unit {
    override fun invoke(data: String) {
        println("sendRelayParams.data:$data")
        val entity = manager.gson.fromJson(data, SocketEntity::class.java)
        // The code is compared as a string. A "200" reply with an unrecognised cmd calls neither
        // callback.
        if (entity.code == "200") {
            when (entity.cmd) {
                "connect" -> {
                    //暂时取消对服务器的监听
                    manager.tcpClient.cancelServerListener()
                    //记录开始时间
                    manager.startTime = System.currentTimeMillis()
                    AppCoroutineScope.io.launch {
                        // Both jobs are children of one IO coroutine, so the verification is not
                        // ordered after this second cancel call.
                        launch {
                            //取消监听其他来自服务的消息
                            manager.tcpClient.cancelServerListener()
                        }
                        launch {
                            //验证对方设备是否在线
                            manager.verifyTargetDeviceOnline(onSuccess, onError)
                        }
                    }
                }
                //当前处于转发模式
                "code" -> {
                    //暂时取消对服务器的监听
                    manager.tcpClient.cancelServerListener()
                    onSuccess(2, "当前处于转发模式")
                }
            }
        } else {
            //转发错误进行下一步
            manager.handleRelayError(onSuccess, onError)
        }
    }
}
