/*
 * Wraps an already connected socket in TLS, sends one fixed greeting, then prints whatever the
 * peer sends until its stream ends. Exceptions from setup, handshake or I/O are caught and
 * printed, not passed to the caller.
 */
package com.nortalio.file.core.common.utils.socket.tcp

import java.io.InputStream
import java.io.OutputStream
import java.net.Socket
import java.security.SecureRandom
import javax.net.ssl.SSLContext
import javax.net.ssl.SSLSocket

internal fun TcpClientTransferHelper.sendHelloOverSsl(socket: Socket, host: String, port: Int) {
    try {
        // 创建SSLContext对象（使用系统默认的证书校验）
        val sslContext = SSLContext.getInstance("TLS")
        // Null key and trust managers make init use the defaults, so the peer certificate is
        // checked against the default trust store.
        sslContext.init(null, null, SecureRandom())

        // 使用SSLContext创建SSLSocket
        val sslSocketFactory = sslContext.socketFactory
        // With autoClose false, closing sslSocket leaves the underlying socket open; host is used
        // to verify the certificate.
        val sslSocket: SSLSocket = sslSocketFactory.createSocket(socket, host, port, false) as SSLSocket
        val sslParameters = sslSocket.sslParameters
        sslParameters.endpointIdentificationAlgorithm = "HTTPS"
        sslSocket.sslParameters = sslParameters

        // 设置TLS版本
        sslSocket.enabledProtocols = arrayOf("TLSv1.2", "TLSv1.3")
        println("Connected to peer with SSL. ${sslSocket.isConnected}")

        // 发送消息
        val output: OutputStream = sslSocket.outputStream
        val message = "Hello from Kotlin P2P Client!"
        output.write(message.toByteArray())
        output.flush()

        // 读取对方可能发送的消息
        val input: InputStream = sslSocket.inputStream
        val response = ByteArray(1024)
        var bytesRead: Int

        // Blocks until read returns -1 when the peer closes; each read fills at most 1024 bytes.
        while (input.read(response).also { bytesRead = it } != -1) {
            println("Received from peer: ${String(response, 0, bytesRead)}")
        }

    } catch (e: Exception) {
        e.printStackTrace()
    }
}
