/*
 * Describes a device by name, system name, IP and id; all four fields are nullable and default to
 * null.
 */
package com.nortalio.file.core.entity.webrtc

data class Message(
    var deviceName: String? = null, var displayName: String? = null,//系统名称
    var ip: String? = null,//通信IP
    var id: String? = null
)
