/*
 * Groups device description strings; only uniqueId is optional, defaulting to null.
 */
package com.nortalio.file.core.entity.webrtc

data class Name(
    val browser: String,
    val deviceName: String,
    val displayName: String,
    val model: String,
    val os: String,
    val type: String,
    val uniqueId: String? = null
)
