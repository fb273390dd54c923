/*
 * Runs the accept loop of a local TCP server inside a coroutine, first reporting a successful
 * start through onStartServerCallback. Each accepted client replaces the shared helper's client
 * socket, local port and buffered streams. serverAcceptedClient is then called on the main
 * dispatcher, and the loop does not accept the next client until that call returns. A null accept
 * result reports a closed server and ends the loop. An IOException is reported, and the loop goes
 * on only while the server socket is still open.
 */
package com.nortalio.file.core.common.utils.socket.tcp

import java.io.BufferedInputStream
import java.io.BufferedOutputStream
import java.io.IOException

import kotlinx.coroutines.CoroutineScope
import kotlinx.coroutines.Dispatchers
import kotlinx.coroutines.isActive
import kotlinx.coroutines.withContext

suspend fun CoroutineScope.startLocalTcpServerLoop(
    helper: TcpServerTransferHelper,
    onStartServerCallback: (boolean: Boolean, serverMsg: String) -> Unit,
    onConnectCallback: (
        boolean: Boolean,
        result: String,
        connectionNums: Int,
        address: String
    ) -> Unit
) {
    val boolean = true
    val serverMessage = "本地服务端已经启动～"
    onStartServerCallback(boolean, serverMessage)
    while (isActive) {
        try {
            helper.mClientSocket = helper.mServerSocket?.accept()
            helper.mClientSocket?.let { client ->
                client.tcpNoDelay = true
                // The 1 MiB send buffer and disabled Nagle delay apply to this client only.
                client.sendBufferSize = 1024 * 1024
                helper.mLocalPort = client.localPort
                val ip = client.inetAddress?.hostAddress ?: ""
                helper.outputStream = client.getOutputStream()?.let { BufferedOutputStream(it) }
                helper.inputStream = client.getInputStream()?.let { BufferedInputStream(it) }
                withContext(Dispatchers.Main) {
                    serverAcceptedClient(onConnectCallback, ip, helper)
                }
            } ?: run {
                withContext(Dispatchers.Main) {
                    notifyLocalTcpServerNoClient(onConnectCallback)
                }
                return
            }
        } catch (e: IOException) {
            withContext(Dispatchers.Main) {
                notifyLocalTcpServerError(onConnectCallback, e)
            }
            // isClosed != false is true both for a closed socket and for a null one, so a missing
            // server socket also ends the loop.
            if (helper.mServerSocket?.isClosed != false) {
                return
            }
        }
    }
}

private fun notifyLocalTcpServerNoClient(
    onConnectCallback: (Boolean, String, Int, String) -> Unit
) {
    onConnectCallback(false, "", -1, "本地服务端已关闭～")
}

private fun notifyLocalTcpServerError(
    onConnectCallback: (Boolean, String, Int, String) -> Unit,
    ex: IOException
) {
    onConnectCallback(false, "", -1, "本地服务端异常～:$ex")
}
