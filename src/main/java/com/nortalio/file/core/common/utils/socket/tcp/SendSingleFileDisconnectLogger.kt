/*
 * A (Boolean) -> Unit callback that prints a disconnect notice and ignores its argument.
 */
package com.nortalio.file.core.common.utils.socket.tcp

internal object SendSingleFileDisconnectLogger : (Boolean) -> Unit {
    override fun invoke(it: Boolean) {
        println("断开连接....")
    }
}
