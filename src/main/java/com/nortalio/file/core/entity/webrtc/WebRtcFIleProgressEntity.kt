/*
 * Mutable progress record: every field is a var, so holders can update it in place.
 */
package com.nortalio.file.core.entity.webrtc

data class WebRtcFIleProgressEntity(
    var progress: Float,
    var currentSize: Long,
    var totalSize: Long,
)
