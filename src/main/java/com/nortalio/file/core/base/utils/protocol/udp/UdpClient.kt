/*
 * A single process-wide UDP endpoint binds one DatagramSocket to a chosen local port and sends raw
 * bytes or prepared packets on coroutines that run on the IO dispatcher. Callers set the port and
 * length with initialize. They then open the socket either asynchronously with start or on their
 * own thread with initSocket; both store the socket and report onStarted. Both write overloads
 * check isStart() first and drop data with a debug log when it is false. Send failures are logged
 * and passed to onException instead of being thrown.
 */
package com.nortalio.file.core.base.utils.protocol.udp

import com.nortalio.file.core.common.utils.socket.interfaces.ISocket
import java.net.DatagramPacket
import java.net.DatagramSocket
import java.net.InetAddress
import java.net.SocketException
import java.util.concurrent.Executor
import kotlinx.coroutines.CoroutineScope
import kotlinx.coroutines.Dispatchers
import kotlinx.coroutines.Job
import kotlinx.coroutines.delay
import kotlinx.coroutines.launch
import kotlin.coroutines.CoroutineContext
import logging.Logger

object UdpClient : ISocket<DatagramSocket>, CoroutineScope {

    /**
     * Set by writeWithRetry to the number of finished attempts. It is shared by every call on this
     * singleton.
     */
    var currentRetry = 0
    private var port = 0
    private var host: String? = null
    private var inetAddress: InetAddress? = null
    private val job = Job()
    private var length = 8096
    /**
     * Only one of the conditions checked by isStart(). It becomes true before the socket exists,
     * so it does not mean the socket is ready on its own.
     */
    private var isStart = false
    override val coroutineContext: CoroutineContext
        get() = Dispatchers.IO + job
    private var socket: DatagramSocket? = null

    /**
     * Local port the DatagramSocket is bound to
     */
    private var localPort = 0

    private var onSocketStateListener: ISocket.OnSocketStateListener? = null

    private var onMessageReceivedListener: ISocket.OnMessageReceivedListener? = null

    override fun getSocket(): DatagramSocket? {
        return socket
    }

    override fun setOnSocketStateListener(listener: ISocket.OnSocketStateListener?) {
        onSocketStateListener = listener
    }

    override fun setOnMessageReceivedListener(listener: ISocket.OnMessageReceivedListener?) {
        onMessageReceivedListener = listener
    }

    override fun setExecutor(executor: Executor?) {

    }

    @Throws(SocketException::class)
    override fun createSocket(): DatagramSocket {
        // A localPort of 0 lets the system choose a free port. The chosen port is then logged
        // through localSocket.localPort.
        val localSocket = DatagramSocket(localPort)
        localSocket.reuseAddress = true
        return localSocket
    }

    override fun start() {
        // Returns early only when a socket is already stored, open and flagged as started.
        if (isStart()) return
        Logger.debug("start...")
        // Set before launching, so isStart() turns true as soon as the coroutine stores the
        // socket.
        isStart = true

        launch {
            try {
                val localSocket = createSocket()
                Logger.debug("localAddress: ${localSocket.localAddress.hostAddress}:${localSocket.localPort}")
                socket = localSocket
                onSocketStateListener?.onStarted()
            } catch (e: Exception) {
                // The flag is cleared so that a later start() can try again after a bind failure.
                isStart = false
                Logger.error(e)
                onSocketStateListener?.onException(e)
            }
        }
    }

    /**
     * call this method before [initSocket]
     *
     * @param localPort A value of zero indicates that an available port will be picked on the wildcard address by default.
     */
    fun initialize(localPort: Int = 0, length: Int = 8096) {
        UdpClient.localPort = localPort
        UdpClient.length = length
    }

    @Throws(SocketException::class)
    fun initSocket() {
        val localSocket = createSocket()
        Logger.debug("localAddress: ${localSocket.localAddress.hostAddress}:${localSocket.localPort}")
        socket = localSocket
        onSocketStateListener?.onStarted()
    }

    override fun write(data: ByteArray?) {
        if (!isStart()) {
            Logger.debug("Client has not started")
            return
        }
        data ?: return
        launch {
            try {
                // The host is resolved on the first write, and the cached address is reused for
                // every later write.
                if (inetAddress == null) inetAddress = InetAddress.getByName(host)
                val packet = DatagramPacket(data, 0, data.size, inetAddress, port)
                socket?.send(packet)
                // The String is built only when debug logging is on. It decodes the payload with
                // the platform default charset.
                if (Logger.isDebug()) Logger.debug("write: ${String(data)}")
            } catch (e: Exception) {
                Logger.error(e)
                onSocketStateListener?.onException(e)
            }
        }
    }
    /**
     * Send packets repeatedly
     */
    private var isSendingUnicast = false
    private var unicastJob: Job? = null
    /**
     * Resends the same packet every intervalMillis, 3000 ms by default, until stopUniCast. A
     * second call is ignored while sending is active. write starts its own coroutine, so send
     * errors reach write's catch rather than this one.
     */
    fun startUniCast(packet: DatagramPacket, intervalMillis: Long = 3000) {
        if (isSendingUnicast) return
        isSendingUnicast = true
        unicastJob = launch {
            while (isSendingUnicast) {
                try {
                    write(packet)
                } catch (e: Exception) {
                    Logger.error(e)
                }
                delay(intervalMillis)
            }
        }
    }

    fun stopUniCast() {
        // Clears the loop condition and also cancels the job, so a loop waiting in delay exits at
        // once.
        isSendingUnicast = false
        unicastJob?.cancel()
        unicastJob = null
    }

    /**
     * Sends [data] [retryCount] times, waiting [delayMillis] after each attempt.
     *
     * @param retryCount retry count
     */
    fun writeWithRetry(
        data: ByteArray,
        address: InetAddress,
        port: Int,
        retryCount: Int,
        delayMillis: Long,
        onSuccess: () -> Unit,
        onFailure: (Exception) -> Unit
    ) {
        // Every attempt sends again, even after a success. With retryCount 3 and delayMillis 100,
        // sends happen at about 0, 100 and 200 ms, and onSuccess runs after the third wait if any
        // send worked. A null socket counts as not sent without an exception. A retryCount of 0
        // calls onFailure at once.
        launch {
            currentRetry = 0
            var sent = false
            repeat(retryCount) {
                try {
                    val packet = DatagramPacket(data, data.size, address, port)
                    val localSocket = socket
                    if (localSocket != null) {
                        localSocket.send(packet)
                        sent = true
                    }
                    Logger.debug("writeWithRetry: ${String(data)} to ${address.hostAddress}:$port")
                } catch (e: Exception) {
                    Logger.error(e)
                    // A failed attempt waits twice delayMillis: once here and once below.
                    delay(delayMillis)
                }
                currentRetry = it + 1
                delay(delayMillis)

                if (currentRetry == retryCount && sent) {
                    onSuccess.invoke()
                }
            }
            if (!sent) onFailure.invoke(SocketException("Failed to send after $retryCount retries"))
        }
    }

    override fun isClosed() = socket?.isClosed ?: true

    /**
     * Reports false when no socket is stored.
     */
    override fun isConnected() = socket?.isConnected ?: false

    /**
     * All three conditions are needed: a stored socket, the flag, and a socket that is still open.
     */
    override fun isStart() = socket.let { it != null && isStart && !it.isClosed }

    override fun write(data: DatagramPacket?) {
        if (!isStart()) {
            Logger.debug("Client has not started")
            return
        }
        data ?: return
        launch {
            try {
                socket?.send(data)
                // Logs only the packet's payload slice, from offset to offset + length.
                if (Logger.isDebug()) Logger.debug("write: ${String(data.data.copyOfRange(data.offset, data.offset + data.length))}")
            } catch (e: Exception) {
                Logger.error(e)
                onSocketStateListener?.onException(e)
            }
        }
    }

    override fun close() {
        try {
            // The flag is cleared first, so isStart() is false even if closing throws. The socket
            // reference is kept, so isClosed() reports true afterward.
            isStart = false
            socket?.let {
                (if (it.isClosed) null else it)?.close()
            }
        } catch (e: Exception) {
            Logger.error(e)
            onSocketStateListener?.onException(e)
        }
    }
}
