/*
 * Carries a type string plus an Offset, which has its own separate type field.
 */
package com.nortalio.file.core.entity.webrtc

data class RtcPartitionEntity(
    val type: String,
    val offset: Offset
)
