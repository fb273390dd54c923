/*
 * Opens a plain TCP client connection and wires it into TcpManager by configuring the socket,
 * optionally binding a fixed local port, connecting with a timeout, then storing the local port
 * and buffered streams. It optionally starts a listener and reports success through
 * onConnectCallback. When useTLS is true nothing is set up and no callback fires. Any exception is
 * reported as a failure via cleanupAndCallback.
 */
package com.nortalio.file.core.common.utils.socket.manager

import com.nortalio.file.core.base.utils.network.NetWorkUtil

import java.io.BufferedInputStream
import java.io.BufferedOutputStream
import java.io.IOException
import java.net.ConnectException
import java.net.InetSocketAddress
import java.net.Socket
import java.net.SocketTimeoutException

//连接
suspend fun connectSocket(
    useTLS: Boolean,
    enableDataListener: Boolean,
    isPenetrate: Boolean,
    roleType: Int,
    onReceiveMessageCallback: (String) -> Unit,
    onConnectCallback: (b: Boolean, i: Int, s: String) -> Unit,
    isReusePort: Boolean,
    bindPort: Int,
    host: String,
    port: Int,
    timeOut: Int
) {
    try {
        if (!useTLS) {
            // 普通 TCP 连接
            TcpManager.mClientSocket = Socket().apply {
                // reuseAddress must be set before bind so a fixed bindPort can be rebound while an
                // earlier connection on it lingers.
                reuseAddress = true
                tcpNoDelay = true
                sendBufferSize = TcpManager.DEFAULT_BUFFER_SIZE
                receiveBufferSize = TcpManager.DEFAULT_BUFFER_SIZE
                // bind must come before connect; it fixes the local end to bindPort on
                // NetWorkUtil.getIPAddress().
                if (isReusePort) {
                    bind(InetSocketAddress(NetWorkUtil.getIPAddress(), bindPort))
                }
                // timeOut is in milliseconds and zero means no limit; expiry throws
                // SocketTimeoutException, which the catch below handles.
                connect(InetSocketAddress(host, port), timeOut)
            }
        }

        // TLS 连接时不做任何处理
        if (!useTLS) {
            val isConnected = if (useTLS) {
                TcpManager.mClientSSLSocket?.isConnected == true
            } else {
                TcpManager.mClientSocket?.isConnected == true
            }
            // A null socket counts as not connected, so failure is reported with local port -1
            // before any stream is created.
            if (!isConnected) {
                TcpManager.cleanupAndCallback(onConnectCallback, false, -1, "mClientSocket is not initialized")
                return
            }

            println("连接已建立~")
            TcpManager.mLocalPort = TcpManager.mClientSocket?.localPort ?: -1

            val inputStream = TcpManager.mClientSocket?.getInputStream()
            val outputStream = TcpManager.mClientSocket?.getOutputStream()
            TcpManager.mBufferedInputStream = inputStream?.let { BufferedInputStream(it) }
            TcpManager.mBufferedOutputStream = outputStream?.let { BufferedOutputStream(it) }

            // isPenetrate picks the listener, and only the penetrate listener receives roleType.
            if (enableDataListener) {
                if (isPenetrate) {
                    println("穿透成功～")
                    TcpManager.startListenerPenetrateMessage(roleType, onReceiveMessageCallback)
                } else {
                    TcpManager.startListenerRemoteServerMessage(onReceiveMessageCallback)
                }
            }
            TcpManager.invokeCallback(
                onConnectCallback,
                true,
                TcpManager.mLocalPort,
                "Socket is connected success"
            )
        }
    } catch (e: Exception) {
        // ConnectException and SocketTimeoutException are IOException subclasses, so they must be
        // matched before the IOException branch.
        val errorMessage = when (e) {
            is ConnectException -> "连接被拒绝: $e"
            is SocketTimeoutException -> "连接超时: $e"
            is IOException -> "IO异常: $e"
            else -> "未知异常: $e"
        }
        e.printStackTrace()
        TcpManager.cleanupAndCallback(onConnectCallback, false, -1, errorMessage)
    }
}
