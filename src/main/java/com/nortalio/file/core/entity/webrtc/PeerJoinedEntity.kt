/*
 * Wraps a single Peer together with a type string in an immutable record.
 */
package com.nortalio.file.core.entity.webrtc

data class PeerJoinedEntity(
    val peer: Peer,
    val type: String
)
