/*
 * Holds the WebRTC settings shared by the peer code: the signalling address, the ICE server list,
 * a lazily initialized PeerConnectionFactory and an RTCConfiguration built on those ICE servers.
 */
package com.nortalio.file.core.common.utils.remote.webrtc

import com.nortalio.file.core.base.utils.MMKVUtil
import org.webrtc.PeerConnection
import org.webrtc.PeerConnectionFactory
import splitties.init.appCtx

object WebRtcConstant {
    const val KEY_SIGNAL_URL = "key_webrtc_signal_url"
    const val DEFAULT_SIGNAL_URL = "ws://127.0.0.1:30976/server/webrtc"

    /**
     * 信令服务地址：MMKV 设置优先，其次同名 JVM 系统属性，否则本机
     */
    val SIGNAL_URL: String
        get() {
            // Read on every access, so a changed setting takes effect on the next read. Blank or
            // whitespace-only values fall through to the next source.
            val stored = MMKVUtil.getInstance().mmKv.decodeString(KEY_SIGNAL_URL, "")
            if (!stored.isNullOrBlank()) return stored.trim()
            val property = System.getProperty(KEY_SIGNAL_URL)
            return if (!property.isNullOrBlank()) property.trim() else DEFAULT_SIGNAL_URL
        }

    val STUN_SERVER="stun:stun.example"
    val TURN_SERVER="turn:relay.example:6998"
    val TURN_USERNAME="TURN_USERNAME_PLACEHOLDER"
    val TURN_PASSWORD="TURN_PASSWORD_PLACEHOLDER"
    val  iceServers by lazy {
        listOf(
            PeerConnection.IceServer.builder(STUN_SERVER).createIceServer(),
            PeerConnection.IceServer.builder(TURN_SERVER)
                .setUsername(TURN_USERNAME)
                .setPassword(TURN_PASSWORD)
                .createIceServer()
        )
    }

    // 创建连接工厂
    val peerConnectionFactory by lazy {
        // The first read initializes the native WebRTC library with the app context before
        // building the factory, and lazy makes this run only once.
        val initializationOptions =
            PeerConnectionFactory.InitializationOptions.builder(appCtx)
                .createInitializationOptions()
        PeerConnectionFactory.initialize(initializationOptions)
        PeerConnectionFactory.builder().createPeerConnectionFactory()
    }

    // 配置 RTCConfiguration
   val rtcConfiguration by lazy {
        // Gathers candidates of all types, bundles media onto one transport and pre-gathers a pool
        // of up to ten candidates.
        PeerConnection.RTCConfiguration(iceServers).apply {
            iceTransportsType = PeerConnection.IceTransportsType.ALL
            bundlePolicy = PeerConnection.BundlePolicy.MAXBUNDLE
            iceCandidatePoolSize = 10
            enableDtlsSrtp = true
        }
    }
}
