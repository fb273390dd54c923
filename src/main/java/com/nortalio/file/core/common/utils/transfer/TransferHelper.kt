/*
 * Parses a "host:port" string into a host and integer port, returning null unless there is exactly
 * one colon and a numeric port.
 */
package com.nortalio.file.core.common.utils.transfer

fun String.parseAddress(): Pair<String, Int>? {
    try {
        val separate = split(":")
        if (separate.size == 2) {
            val ip = separate[0]
            val port = separate[1].toIntOrNull()
            port?.let {
                return Pair(ip, it)
            }
            return null
        }
    } catch (e: Exception) {
    }
    return null
}
