/*
 * A second reusable (Boolean) -> Unit callback that ignores its argument and does nothing.
 */
package com.nortalio.file.core.common.utils.socket.tcp

internal object SendSingleFileCallbackB : (Boolean) -> Unit {
    override fun invoke(it: Boolean) {}
}
