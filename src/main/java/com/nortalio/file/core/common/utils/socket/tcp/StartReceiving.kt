/*
 * Reads text from a socket until the peer closes the stream, passing each chunk to onResult on the
 * Main dispatcher.
 */
package com.nortalio.file.core.common.utils.socket.tcp

import java.io.IOException
import java.net.Socket

import kotlinx.coroutines.Dispatchers
import kotlinx.coroutines.withContext

suspend fun startReceiving(
    socket: Socket?,
    onError: (code: Int, message: String) -> Unit,
    onResult: (data: String) -> Unit
) {
    try {
        // A null argument keeps whichever socket the manager already holds.
        socket?.let {
            TcpClientTransferManager.mClientSocket = socket
        }

        // With no socket stored at all, the first read returns -1 and the function ends without
        // calling either callback.
        TcpClientTransferManager.inputStream = TcpClientTransferManager.mClientSocket?.getInputStream()
        val buffer = ByteArray(4096)

        // Each blocking read takes up to 4096 bytes; reading continues until end of stream.
        var bytesRead = TcpClientTransferManager.inputStream?.read(buffer) ?: -1

        while (bytesRead != -1) {
            val message = String(buffer, 0, bytesRead)

            // The loop waits for onResult to finish on Main before it starts the next read.
            withContext(Dispatchers.Main) {
                onResult(message)
            }

            bytesRead = TcpClientTransferManager.inputStream?.read(buffer) ?: -1

        }

    } catch (e: IOException) {
        TcpClientTransferManager.handleIOException(e, onError)
    } catch (e: Exception) {
        TcpClientTransferManager.handleGenericException(e, onError)
    }

}
