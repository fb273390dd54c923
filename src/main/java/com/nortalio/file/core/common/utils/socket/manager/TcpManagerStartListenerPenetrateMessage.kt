/*
 * Reads framed JSON messages from the shared input stream while the scope is active and a client
 * socket exists. Each frame starts with a verify record holding the body length. The body is read
 * in chunks and parsed, and its integer field "c" is passed to the callback as text, after which
 * TcpManager.receivedJob is cancelled. A missing record or a negative length ends the loop.
 */
package com.nortalio.file.core.common.utils.socket.manager

import kotlinx.coroutines.CoroutineScope
import kotlinx.coroutines.isActive
import org.json.JSONObject
import java.io.ByteArrayOutputStream
import kotlin.text.Charsets

internal class TcpManagerStartListenerPenetrateMessage(
    private val onReceiveMessageCallback: ((String) -> Unit)?,
) {
    suspend fun run(coroutineScope: CoroutineScope) {
        while (coroutineScope.isActive && TcpManager.mClientSocket != null) {
            val connectVerify = TcpManager.readConnectVerify(TcpManager.mBufferedInputStream) ?: break
            val verifyInfoLength = connectVerify.verifyInfoLength
            if (verifyInfoLength < 0) break
            val bytes = readVerifyInfo(verifyInfoLength)
            if (bytes != null) {
                val verify = bytes.toString(Charsets.UTF_8)
                val jspObj = JSONObject(verify)
                val verifyName = jspObj.getInt("c")
                onReceiveMessageCallback?.invoke(verifyName.toString())
                TcpManager.receivedJob?.cancel()

            }
        }

    }

    /**
     * Reads exactly length bytes in chunks of at most 8192. For example, 20000 is read as 8192,
     * 8192 and 3616. A short read returns null, and a length of 0 returns an empty array.
     */
    private suspend fun readVerifyInfo(length: Int): ByteArray? {
        val chunk = ByteArray(minOf(length, 8192))
        val out = ByteArrayOutputStream(chunk.size)
        var remaining = length
        while (remaining > 0) {
            val count = minOf(remaining, chunk.size)
            if (TcpManager.readExactBytes(chunk, count) != count) return null
            out.write(chunk, 0, count)
            remaining -= count
        }
        return out.toByteArray()
    }
}
