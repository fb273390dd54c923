/*
 * Connection callback that prints a message only on success, ignoring code, subCode and desc.
 */
package com.nortalio.file.core.common.utils.socket.manager

object PenetrateOnlineLogger : (Boolean, Int?, Int?, String?) -> Unit {
    override fun invoke(isConnected: Boolean, code: Int?, subCode: Int?, desc: String?) {
        if (isConnected) {
            println("验证对方是否在线～")
        }
    }
}
