/*
 * Pairs a type string with a Long offset, nested inside RtcPartitionEntity.
 */
package com.nortalio.file.core.entity.webrtc

data class Offset(
    val type: String,
    val offset: Long
)
