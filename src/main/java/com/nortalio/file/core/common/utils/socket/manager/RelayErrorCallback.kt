/*
 * Logs a fixed message when invoked, whatever send result it receives.
 */
package com.nortalio.file.core.common.utils.socket.manager

object RelayErrorCallback : (Boolean) -> Unit {

    override fun invoke(isSendSuccess: Boolean) {
        println("handleRelayError.isSendSuccess")
    }
}
