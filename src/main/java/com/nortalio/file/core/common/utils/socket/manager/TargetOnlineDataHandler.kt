/*
 * Handles a reply to a target-device online check: it parses the reply as a SocketEntity, reports
 * mode 2 success when the target answers, and otherwise retries or reports error 530 once the
 * manager's time window has passed.
 */
package com.nortalio.file.core.common.utils.socket.manager

import com.nortalio.file.core.common.utils.coroutine.AppCoroutineScope
import com.nortalio.file.core.entity.transfer.SocketEntity

import kotlinx.coroutines.delay
import kotlinx.coroutines.launch

internal class TargetOnlineDataHandler(
    private val manager: TcpClientConnectionManager,
    private val onSuccess: (Int, String) -> Unit,
    private val onError: (Int, Int, String) -> Unit
) : (String) -> Unit {

    override fun invoke(data: String) {
        println("verifyTargetDeviceOnline.data:$data")

        val socketEntity = manager.gson.fromJson(data, SocketEntity::class.java)

        when {
            socketEntity.code == "200" && socketEntity.cmd == "code" -> {
//              Target device is online

                manager.tcpClient.cancelServerListener()
                onSuccess(2, "当前处于转发模式")
            }

            // A retry happens only while the elapsed time is under the limit; with a 5000 ms
            // limit, 4000 ms elapsed retries and 5000 ms errors.
            System.currentTimeMillis() - manager.startTime < manager.maxDurationMillis -> {
//              Target device is not online, retry after a short delay
                AppCoroutineScope.io.launch {
                    delay(500)
                    // startTime is not reset here, so the retries stop once the window ends.
                    manager.verifyTargetDeviceOnline(onSuccess, onError)
                }
            }

            else -> {
//              Still not connected within maxDurationMillis
                onError(2, 530, "无法连接中继")
            }
        }
    }
}
