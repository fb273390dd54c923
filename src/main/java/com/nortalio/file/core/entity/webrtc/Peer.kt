/*
 * Describes a peer by id, ip, a nested Name and an rtcSupported flag.
 */
package com.nortalio.file.core.entity.webrtc

data class Peer(
    val id: String,
    val ip: String,
    val name: Name,
    val rtcSupported: Boolean
)
