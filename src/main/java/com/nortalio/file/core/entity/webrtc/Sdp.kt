/*
 * Holds a session description as raw text alongside its type string.
 */
package com.nortalio.file.core.entity.webrtc

data class Sdp(
    val type: String,
    val sdp: String
)
