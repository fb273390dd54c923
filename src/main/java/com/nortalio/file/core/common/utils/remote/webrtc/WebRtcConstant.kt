package com.nortalio.file.core.common.utils.remote.webrtc

import org.webrtc.PeerConnection
import org.webrtc.PeerConnectionFactory
import splitties.init.appCtx

object WebRtcConstant {
    val STUN_SERVER="stun:stun.example"
    val TURN_SERVER="turn:relay.example:6998"
    val TURN_USERNAME="TURN_USERNAME_PLACEHOLDER"
    val TURN_PASSWORD="TURN_PASSWORD_PLACEHOLDER"
    /**
     * Built on first access, using the server strings above.
     */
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
        // PeerConnectionFactory.initialize must run before the builder is used; lazy runs both
        // together, once, on first access.
        val initializationOptions =
            PeerConnectionFactory.InitializationOptions.builder(appCtx)
                .createInitializationOptions()
        PeerConnectionFactory.initialize(initializationOptions)
        PeerConnectionFactory.builder().createPeerConnectionFactory()
    }

    // 配置 RTCConfiguration
   val rtcConfiguration by lazy {
        // ALL permits host, reflexive and relayed candidates, MAXBUNDLE carries all media on one
        // transport, and a pool of 10 gathers candidates before an offer exists.
        PeerConnection.RTCConfiguration(iceServers).apply {
            iceTransportsType = PeerConnection.IceTransportsType.ALL
            bundlePolicy = PeerConnection.BundlePolicy.MAXBUNDLE
            iceCandidatePoolSize = 10
            enableDtlsSrtp = true
        }
    }
}
