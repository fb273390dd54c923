/*
 * Carries a type string and an optional Message that defaults to null.
 */
package com.nortalio.file.core.entity.webrtc

data class RtcDisplayNameEntity(
    val message: Message? = null,
    val type: String,
)
