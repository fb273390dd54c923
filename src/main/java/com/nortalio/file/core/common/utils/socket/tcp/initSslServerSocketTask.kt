/*
 * Layers TLS over an already connected plain socket, sends one fixed greeting, then prints
 * whatever the peer sends until the stream ends.
 */
package com.nortalio.file.core.common.utils.socket.tcp

import java.io.OutputStream
import java.net.Socket
import java.security.SecureRandom

import javax.net.ssl.SSLContext
import javax.net.ssl.SSLSocket

internal suspend fun initSslServerSocketTask(
    socket: Socket,
) {
    // Any exception, including a failed handshake, is only printed here, so the caller never sees
    // it.
    try {
        val sslContext = SSLContext.getInstance("TLS")
        // Null key and trust managers make the context fall back to the platform defaults.
        sslContext.init(null, null, SecureRandom())
        val socketFactory = sslContext.socketFactory
        // Wraps the existing connection in client mode; false keeps the underlying socket open
        // when the SSL socket is closed.
        val sslSocket: SSLSocket = socketFactory.createSocket(socket, socket.inetAddress.hostAddress, socket.port, false) as SSLSocket
        sslSocket.enabledProtocols = arrayOf("TLSv1.2", "TLSv1.3")
        val sslParams = sslSocket.sslParameters
        sslParams.endpointIdentificationAlgorithm = "HTTPS"
        sslSocket.sslParameters = sslParams

        println("Connected to peer with SSL. ${sslSocket.isConnected}")

        val outputStream: OutputStream = sslSocket.getOutputStream()
        val message = "Hello from Kotlin P2P Client!"
        outputStream.write(message.toByteArray())
        outputStream.flush()

        val inputStream = sslSocket.getInputStream()
        val buffer = ByteArray(1024)
        var bytesRead: Int
        // Loops until read returns -1 when the peer closes, decoding each chunk of up to 1024
        // bytes with the platform charset.
        while (inputStream.read(buffer).also { bytesRead = it } != -1) {
            println("Received from peer: ${String(buffer, 0, bytesRead)}")
        }

    } catch (e: Exception) {
        e.printStackTrace()
    }
}
