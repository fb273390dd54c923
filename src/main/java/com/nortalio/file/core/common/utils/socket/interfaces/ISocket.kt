/*
 * Gives stream and datagram sockets one contract. The write overloads take raw bytes or a whole
 * DatagramPacket, and listeners and the executor can be cleared by passing null. getSocket may
 * return null, while createSocket must return an instance.
 */
package com.nortalio.file.core.common.utils.socket.interfaces

import java.net.DatagramPacket
import java.util.concurrent.Executor

/**
 * A socket endpoint of type [T] that can be started, written to and closed, and reports its
 * state and the messages it receives to listeners.
 */
interface ISocket<T> {
    fun getSocket(): T?
    fun createSocket(): T
    fun start()
    fun close()
    fun isClosed(): Boolean
    fun isConnected(): Boolean
    fun isStart(): Boolean
    fun setOnMessageReceivedListener(listener: OnMessageReceivedListener?)
    fun setOnSocketStateListener(listener: OnSocketStateListener?)
    fun setExecutor(executor: Executor?)
    fun write(data: ByteArray?)
    fun write(data: DatagramPacket?)

    interface OnMessageReceivedListener {
        fun onMessageReceived(data: ByteArray)
    }

    interface OnSocketStateListener {
        fun onStarted()
        fun onException(e: Exception)
    }
}
