/*
 * Carries the fields of one ICE candidate for a WebRTC connection.
 */
package com.nortalio.file.core.entity.webrtc

data class Ice(
    val candidate: String,
    val sdp: String,
    val sdpMid: String,
    val sdpMLineIndex: Int,
    val usernameFragment: String
)
