/*
 * Holds a discovered device's host and port, plus an optional data string.
 */
package com.nortalio.file.core.entity

data class DiscoverDevicesEntity(
    val data: String?,
    val host: String,
    val port: Int
)
