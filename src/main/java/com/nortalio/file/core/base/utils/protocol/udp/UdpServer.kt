/*
 * Wraps one shared UDP DatagramSocket behind the ISocket interface, with its listeners and
 * destination held as object state. initialize binds the socket to a port, and both write
 * overloads hand the send to an IO coroutine so callers never block on the network. close waits
 * briefly on a coroutine, then closes the socket. Writes are dropped with a log message unless
 * isStart holds, and send failures are logged and passed to the state listener's onException.
 */
package com.nortalio.file.core.base.utils.protocol.udp

import com.nortalio.file.core.common.utils.socket.interfaces.ISocket
import java.net.DatagramPacket
import java.net.DatagramSocket
import java.net.InetAddress
import java.net.SocketException
import java.util.concurrent.Executor
import kotlin.coroutines.CoroutineContext
import kotlinx.coroutines.CompletableJob
import kotlinx.coroutines.CoroutineScope
import kotlinx.coroutines.Dispatchers
import kotlinx.coroutines.Job
import kotlinx.coroutines.SupervisorJob
import kotlinx.coroutines.cancel
import kotlinx.coroutines.delay
import kotlinx.coroutines.launch
import logging.Logger

/**
 * Being an object, every caller shares the same socket, listeners and flags.
 */
object UdpServer : ISocket<DatagramSocket>, CoroutineScope {
    private val scope = CoroutineScope(Dispatchers.IO + SupervisorJob())

    private val job: CompletableJob = Job()

    /**
     * launch in close and write uses this context, so their bodies run on IO threads under job.
     */
    override val coroutineContext: CoroutineContext
        get() = Dispatchers.IO + job

    private var mPort: Int = 0
    private var started = false
    /**
     * Once set, any later close call returns at once.
     */
    private var closing = false

    private var socket: DatagramSocket? = null

    private var length: Int = 8096
    private var onMessageReceivedListener: ISocket.OnMessageReceivedListener? = null
    private var onSocketStateListener: ISocket.OnSocketStateListener? = null

    private var inetAddress: InetAddress? = null
    /**
     * Together with inetAddress, this is where the byte-array write sends its datagrams.
     */
    private var targetPort: Int = 0

    @Throws(SocketException::class)
    fun initialize(port: Int, length: Int = 8096) {
        mPort = port
        this.length = length

        // Binding throws SocketException if the port cannot be bound, leaving the previous socket
        // value in place.
        socket = DatagramSocket(mPort).apply {
            reuseAddress = true
            broadcast = true
        }
    }

    override fun getSocket() = socket

    override fun start() {

    }

    override fun close() {
        if (closing) return
        closing = true
        launch {
            try {
                // Give pending writes a moment before shutting the socket down
                delay(1000)
                // A null or already closed socket is skipped, so close is never called twice on
                // it.
                if (socket?.isClosed?.not() == true) socket?.close()
                coroutineContext.cancel()
            } catch (e: Exception) {
                Logger.printStackTrace(e)
                onSocketStateListener?.onException(e)
            }
        }
    }

    /**
     * With no socket yet, the server reports closed and, below, not connected.
     */
    override fun isClosed() = socket?.isClosed ?: true

    override fun isConnected() = socket?.isConnected ?: false

    /**
     * All three must hold: a socket exists, the started flag is set, and the socket is still open.
     */
    override fun isStart(): Boolean = socket != null && started && socket?.isClosed?.not() == true

    override fun setOnMessageReceivedListener(listener: ISocket.OnMessageReceivedListener?) {
        onMessageReceivedListener = listener
    }

    override fun setOnSocketStateListener(listener: ISocket.OnSocketStateListener?) {
        onSocketStateListener = listener
    }

    override fun setExecutor(executor: Executor?) {

    }

    override fun write(data: ByteArray?) {
        if (!isStart()) {
            Logger.log("Client has not started")
            return
        }
        if (null == data) {
            Logger.log("Data is null")
            return
        }
        launch {
            try {
                inetAddress?.let { address ->
                    val datagramPacket = DatagramPacket(data, 0, data.size, address, targetPort)
                    socket?.send(datagramPacket)
                    Logger.log("write: ${String(data, Charsets.UTF_8)}")
                } ?: Logger.log("InetAddress is null")
            } catch (e: Exception) {
                Logger.printStackTrace(e)
                onSocketStateListener?.onException(e)
            }
        }
    }

    @Throws(Exception::class)
    override fun createSocket(): DatagramSocket {
        // Each call binds a fresh socket on mPort that is not stored in the socket field, so the
        // caller owns it.
        return DatagramSocket(mPort).apply {
            reuseAddress = true
            broadcast = true
        }
    }

    /**
     * The packet carries its own destination, so inetAddress and targetPort play no part here.
     */
    override fun write(data: DatagramPacket?) {
        if (!isStart()) {
            Logger.log("Client has not started")
            return
        }
        if (null == data) {
            Logger.log("Data is null")
            return
        }
        launch {
            try {
                socket?.send(data)
                // Only the payload slice is logged: offset 4 and length 3 log bytes 4 to 6.
                Logger.log("write: ${String(data.data.copyOfRange(data.offset, data.offset + data.length), Charsets.UTF_8)}")
            } catch (e: Exception) {
                Logger.printStackTrace(e)
                onSocketStateListener?.onException(e)
            }
        }
    }
}
