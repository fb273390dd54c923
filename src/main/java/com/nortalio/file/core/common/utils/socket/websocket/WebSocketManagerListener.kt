/*
 * Handles the signalling side of WebRTC peer discovery over an OkHttp WebSocket. The listener
 * marks the manager connected and starts pings on open, dispatches each text message by its type
 * field, and clears connection state on close or failure. Messages update the manager's shared
 * peersList, peerConnections map and localPeerId, and create or answer peer connections.
 * sendVerifiedMessageTask waits for a peer's data channel, rebuilding the connection once, before
 * reporting readiness. Callbacks from a socket that is no longer manager.webSocket are ignored, so
 * a replaced connection cannot tear down the current one.
 */
package com.nortalio.file.core.common.utils.socket.websocket

import com.google.gson.Gson
import com.nortalio.file.core.base.utils.MMKVUtil
import com.nortalio.file.core.common.utils.remote.webrtc.PeerConnectionManager
import com.nortalio.file.core.common.utils.remote.webrtc.WebRtcConstant
import com.nortalio.file.core.entity.webrtc.PeerJoinedEntity
import com.nortalio.file.core.entity.webrtc.RtcDisplayNameEntity
import com.nortalio.file.core.entity.webrtc.WebrtcEntity
import kotlinx.coroutines.delay
import logging.Logger
import okhttp3.Response
import okhttp3.WebSocket
import okhttp3.WebSocketListener
import org.json.JSONObject
import org.webrtc.IceCandidate
import org.webrtc.PeerConnection
import org.webrtc.PeerConnectionFactory

/**
 * 信令消息处理：display-name、peers、peer-joined、peer-left、signal（sdp / ice）、ping
 */
internal fun connectListener(manager: WebSocketManager): WebSocketListener = object : WebSocketListener() {

    override fun onOpen(webSocket: WebSocket, response: Response) {
        Logger.log("WebSocket 连接已打开")
        manager.isConnected = true
        // lastPingTime is set on open and refreshed by every server ping message.
        manager.lastPingTime = System.currentTimeMillis()
        manager.startPing()
    }

    override fun onMessage(webSocket: WebSocket, text: String) {
        // 连接被替换后旧连接的消息不再处理
        if (manager.webSocket != null && manager.webSocket !== webSocket) return
        // Any parse or handling exception is printed and dropped; nothing is reported to
        // dataListener.
        try {
            handleSignalMessage(manager, text)
        } catch (e: Exception) {
            e.printStackTrace()
        }
    }

    override fun onClosing(webSocket: WebSocket, code: Int, reason: String) {
        // Answers the server's close with normal closure code 1000, completing the close
        // handshake.
        webSocket.close(1000, null)
    }

    override fun onClosed(webSocket: WebSocket, code: Int, reason: String) {
        Logger.log("WebSocket 连接已关闭: $reason")
        // Only the current socket clears state; closing an already replaced socket changes
        // nothing.
        if (manager.webSocket === webSocket) {
            connectionLost(manager)
        }
    }

    override fun onFailure(webSocket: WebSocket, t: Throwable, response: Response?) {
        Logger.log("WebSocket 连接失败: ${t.message}")
        if (manager.webSocket === webSocket) {
            connectionLost(manager)
        }
    }
}

/**
 * Stops the heartbeat, marks the manager disconnected and drops the socket reference, then
 * notifies dataListener. Because the reference is dropped, a later close or failure callback from
 * the same socket fails the identity check and does not run this a second time.
 */
private fun connectionLost(manager: WebSocketManager) {
    manager.stopHeartJob()
    manager.isConnected = false
    manager.webSocket = null
    manager.dataListener?.onConnectionClosed()
}

private fun handleSignalMessage(manager: WebSocketManager, text: String) {
    // Text that is not a JSON object throws here and is caught in onMessage. A missing type field
    // matches no branch, so the message is ignored.
    val json = JSONObject(text)
    when (json.optString("type")) {
        "ping" -> {
            // A server ping refreshes lastPingTime and is answered at once with sendHeart.
            manager.lastPingTime = System.currentTimeMillis()
            manager.sendHeart()
        }

        "display-name" -> {
            // 本机在信令服务上的名称、公网 IP 与 peer id
            MMKVUtil.getInstance().encode("key_webrtc_devices_info", text)
            val entity = Gson().fromJson(text, RtcDisplayNameEntity::class.java)
            // A missing message or id leaves localPeerId empty.
            manager.localPeerId = entity.message?.id ?: ""
        }

        "peers" -> {
            val entity = Gson().fromJson(text, WebrtcEntity::class.java)
            // The list is replaced as a whole, and a null peers field yields an empty list.
            manager.peersList = (entity.peers ?: mutableListOf()).toMutableList()
            // 新加入的一方向已在线的每个设备发起连接，数据通道打开后即为发现设备
            manager.peersList.filter { it.rtcSupported }.forEach { peer ->
                if (manager.peerConnections[peer.id] == null) {
                    manager.createRtcConnect(peer.id, "", 0)
                }
            }
        }

        "peer-joined" -> {
            val peer = Gson().fromJson(text, PeerJoinedEntity::class.java).peer
            // Removing before adding keeps one entry per id and moves a rejoining peer to the end
            // with its latest data.
            manager.peersList.removeAll { it.id == peer.id }
            manager.peersList.add(peer)
        }

        "peer-left" -> {
            val peerId = json.optString("peerId")
            // The peer is passed to removeDev before it leaves the list. Its connection is closed
            // and removed even when the id was not listed.
            val index = manager.peersList.indexOfFirst { it.id == peerId }
            if (index != -1) {
                manager.removeDev(manager.peersList[index])
                manager.peersList.removeAt(index)
            }
            manager.peerConnections.remove(peerId)?.close()
        }

        "signal" -> {
            val sender = json.optString("sender")
            // A signal without a sender cannot be matched to a connection and is dropped.
            if (sender.isEmpty()) return
            val sdp = json.optJSONObject("sdp")
            val ice = json.optJSONObject("ice")
            // sdp takes precedence; ice is used only when the message has no sdp object.
            if (sdp != null) {
                val description = sdp.optString("sdp")
                when (sdp.optString("type")) {
                    "offer" -> {
                        // 对方发起连接：以应答方建立连接并应答
                        manager.peerConnections.remove(sender)?.close()
                        manager.createRtcConnect(sender, description, 1)
                    }

                    "answer" -> {
                        manager.peerConnections[sender]?.let {
                            // An answer from a sender with no stored connection is ignored.
                            manager.setSdpDescription(1, description, it)
                        }
                    }
                }
            } else if (ice != null) {
                // Candidates from unknown senders are dropped. A missing sdpMid defaults to "0"
                // and a missing sdpMLineIndex to 0.
                manager.peerConnections[sender]?.addIceCandidate(
                    IceCandidate(
                        ice.optString("sdpMid", "0"),
                        ice.optInt("sdpMLineIndex"),
                        ice.optString("candidate")
                    )
                )
            }
        }
    }
}

/**
 * 远端描述设置完成后：收到的是 offer（type 0）则生成应答
 */
internal fun setSdpDescriptionObserver(
    type: Int,
    manager: WebSocketManager,
    peerConnectionManager: PeerConnectionManager
): (Boolean) -> Unit = { isSuccess ->
    if (isSuccess) {
        // Only type 0 leads to an answer; any other successful type ends here.
        if (type == 0) peerConnectionManager.createAnswer()
    } else {
        Logger.log("${manager.javaClass.simpleName}: 设置远端 SDP 失败")
    }
}

/**
 * 与 peerId 建立数据通道；type 1 为接收方（请求对方向本机发送，携带本机 peer id），type 2 为发送方
 */
internal suspend fun sendVerifiedMessageTask(
    type: Int,
    manager: WebSocketManager,
    currentPeerId: String?,
    onVerifiedMessageCallback: (Boolean) -> Unit
) {
    // A missing peer id fails at once, without touching any connection.
    if (currentPeerId.isNullOrEmpty()) {
        onVerifiedMessageCallback(false)
        return
    }
    // First waits up to 3 s on the existing connection. If it is missing or does not open in time,
    // the connection is closed, recreated with createRtcConnect and given up to 10 s.
    var peerManager = awaitDataChannel(manager, currentPeerId, 3000)
    if (peerManager == null) {
        manager.peerConnections.remove(currentPeerId)?.close()
        manager.createRtcConnect(currentPeerId, "", 0)
        peerManager = awaitDataChannel(manager, currentPeerId, 10000)
    }
    if (peerManager == null) {
        onVerifiedMessageCallback(false)
        return
    }
    // Only type 1 sends a ts-id message carrying localPeerId over the data channel, and it does so
    // before success is reported.
    if (type == 1) {
        peerManager.sendDataMessage(
            Gson().toJson(mapOf("type" to "ts-id", "i" to manager.localPeerId))
        )
    }
    onVerifiedMessageCallback(true)
}

private suspend fun awaitDataChannel(
    manager: WebSocketManager,
    peerId: String,
    timeoutMillis: Long
): PeerConnectionManager? {
    // Polls every 100 ms until the deadline, so a 3000 ms wait checks about 30 times.
    val deadline = System.currentTimeMillis() + timeoutMillis
    while (System.currentTimeMillis() < deadline) {
        val peerManager = manager.peerConnections[peerId]
        // In the short wait a missing connection returns null at once, so the caller can rebuild
        // it. In the longer wait a missing entry keeps being polled until the deadline.
        if (peerManager == null && timeoutMillis <= 3000) return null
        if (peerManager?.isDataChannelConnect() == true) return peerManager
        delay(100)
    }
    return null
}

internal fun createPeerConnectionFactory(): PeerConnectionFactory = WebRtcConstant.peerConnectionFactory

internal fun createRtcConfiguration(): PeerConnection.RTCConfiguration = WebRtcConstant.rtcConfiguration

/**
 * Binds the listener to the WebSocketManager.instance singleton.
 */
internal fun defaultWebSocketListener(): WebSocketListener = connectListener(WebSocketManager.instance)

internal fun connectWebSocketListener(listener: WebSocketListener): WebSocketListener = listener
