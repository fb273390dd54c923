/*
 * Writes and flushes bytes on TcpManager's stream, or skips when unset.
 */
package com.nortalio.file.core.common.utils.socket.manager

internal suspend fun senByteArray(
    byteArray: ByteArray,
) {
    TcpManager.mBufferedOutputStream?.also {
        it.write(byteArray)
        it.flush()
    }
}
