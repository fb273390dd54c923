/*
 * Single entry point that starts and stops the transfer servers: UDP discovery through UdpHelper,
 * a local TCP server through TcpServerManager, and a WebSocket connection through
 * WebSocketManager's shared instance. Methods only delegate and add guards against repeated starts
 * or stops, and closeServer tears all three down together.
 */
package com.nortalio.file.core.common.service

import com.nortalio.file.core.common.utils.remote.udp.UdpHelper
import com.nortalio.file.core.common.utils.socket.manager.TcpManager
import com.nortalio.file.core.common.utils.socket.manager.TcpServerManager
import com.nortalio.file.core.common.utils.socket.websocket.WebSocketManager

object TransferServerManager {

    private val TAG: String = "TransferServerManager"

    fun startDiscoverServer() {
        UdpHelper.initializeUdpSocket()
    }

    fun stopDiscoverServer() {
        // Releases only when UDP is active and a socket exists, so a second stop skips releaseUdp.
        if (UdpHelper.isUdpActive()) {
            if (UdpHelper.socket != null) {
                UdpHelper.releaseUdp()
            }
        }
    }

    fun initializeLocalServer() {
        UdpHelper.initialize()
        TcpServerManager.startServer()
    }

    fun startLocalTcpServer() {
        // Starts only when no server socket exists and the server does not report running.
        if (!TcpServerManager.isServerSocketNotNull()) {
            if (!TcpServerManager.isLocalServerRunning()) {
                TcpServerManager.startServer()
            }
        }
    }

    fun restartLocalTcpServer() {
        TcpServerManager.restart()
    }

    fun stopLocalTcpServer() {
        TcpServerManager.closeServer()
    }


    fun startWebRtcServer() {
        // Any open connection is closed first, so connect always begins from a closed state.
        if (WebSocketManager.instance.isConnected()) {
            WebSocketManager.instance.closeWebsocketServer()
        }

        WebSocketManager.instance.connect()
    }

    fun stopWebRtcServer() {
        WebSocketManager.instance.closeWebsocketServer()
    }

    fun clearWebRtc() {

    }


    fun closeServer() {
        UdpHelper.stopReceivingBroadcast()
        UdpHelper.stopBroadcasting()
        UdpHelper.close()
        TcpManager.close()
        TcpServerManager.closeServer()
        TcpServerManager.closeClient()
        WebSocketManager.instance.closeWebsocketServer()
    }
}
