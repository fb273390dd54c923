/*
 * Writes one request string to the manager's stored client socket and returns the first chunk of
 * the reply through onSuccess.
 */
package com.nortalio.file.core.common.utils.socket.tcp

import java.io.IOException

suspend fun sendParams(
    requestBody: String,
    onSuccess: (String) -> Unit,
    onError: (Int, String) -> Unit
) {
    try {
        // Streams are fetched again from mClientSocket on every call; with no socket stored, the
        // write is skipped, the read yields -1 and onError gets 500.
        TcpClientTransferManager.outputStream = TcpClientTransferManager.mClientSocket?.getOutputStream()
        TcpClientTransferManager.inputStream = TcpClientTransferManager.mClientSocket?.getInputStream()
        TcpClientTransferManager.outputStream?.write(requestBody.toByteArray())
        TcpClientTransferManager.outputStream?.flush()

        val buffer = ByteArray(4096)
        // Only a single read of up to 4096 bytes is made, so a longer reply arrives truncated to
        // its first chunk.
        val bytesRead = TcpClientTransferManager.inputStream?.read(buffer) ?: -1
        if (bytesRead != -1) {
            val responseBody = String(buffer, 0, bytesRead)

            onSuccess(responseBody)
        } else {
            onError(500, "Failed to read server response")
        }
    } catch (e: IOException) {
        TcpClientTransferManager.handleIOException(e, onError)
    } catch (e: Exception) {
        TcpClientTransferManager.handleGenericException(e, onError)
    }
}
