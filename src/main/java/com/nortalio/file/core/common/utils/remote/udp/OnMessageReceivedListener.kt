/*
 * Callback delivering a string message with a host and port.
 */
package com.nortalio.file.core.common.utils.remote.udp

interface OnMessageReceivedListener {
    fun onMessageReceived(data: String, host: String, port: Int)
}
