/*
 * Holds one WebRTC message: its peers, type and sender, plus an optional SDP or ICE payload.
 */
package com.nortalio.file.core.entity.webrtc

data class WebrtcEntity(
    val peers: MutableList<Peer>,
    val type: String,
    val sdp: Sdp? = null,
    val ice: Ice? = null,
    val sender: String,
)
