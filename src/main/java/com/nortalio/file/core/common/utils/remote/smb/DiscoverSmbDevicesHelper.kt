package com.nortalio.file.core.common.utils.remote.smb

import java.io.IOException
import java.net.DatagramPacket
import java.net.DatagramSocket
import java.net.InetAddress

import kotlinx.coroutines.CoroutineScope
import kotlinx.coroutines.Dispatchers
import kotlinx.coroutines.Job
import kotlinx.coroutines.awaitCancellation
import kotlinx.coroutines.currentCoroutineContext
import kotlinx.coroutines.delay
import kotlinx.coroutines.isActive
import kotlinx.coroutines.launch
import kotlinx.coroutines.withContext

object DiscoverSmbDevicesHelper {
    private val discoveryMessage = byteArrayOf(
        0, 0, 0, 1,
        0, 0, 0, 0,
        0x20.toByte(), 0x01, 0x00, 0x00,
        0x00, 0x00, 0x00, 0x00,
        0x00, 0x00
    )
    var socket: DatagramSocket? = null

    private fun initializeDiscoverSmbServer() {
        // One socket on an ephemeral port both sends and receives, so replies reach the port the
        // broadcast came from.
        socket = DatagramSocket().apply {
            broadcast = true
        }
    }

    suspend fun discoverSmbDevices() {
        withContext(Dispatchers.IO) {
            println("discoverSmbDevices")
            val buffer = ByteArray(1024)
            val packet = DatagramPacket(buffer, buffer.size)
            println("Listening for SMB devices...")
            while (isActive) {
                try {
                    // Blocks until a reply to the broadcast arrives
                    socket?.receive(packet)
                    println("Discovered SMB device at: ${packet.address}")
                } catch (e: IOException) {
                    println("Error:$e")
                    e.printStackTrace()
                    if (socket?.isClosed != false) break
                }
            }
        }
    }

    suspend fun sendBroadcast() {
        withContext(Dispatchers.IO) {
            println("isActive:$isActive")
            val packet =
                DatagramPacket(
                    discoveryMessage,
                    discoveryMessage.size,
                    InetAddress.getByName("255.255.255.255"),
                    137
                )
            // Re-broadcast to the NetBIOS name service port every 5 seconds
            while (true) {
                println("sendBroadcast")
                try {
                    socket?.send(packet)
                } catch (e: IOException) {
                    println("sendBroadcast.异常:$e")
                    e.printStackTrace()
                }
                // delay is this loop's only suspension point, so cancellation stops the broadcasts
                // here.
                delay(5000)
            }
        }
    }

    /**
     * Both loops run as a child of the caller's job, not of this withContext, so this returns at
     * once and cancelling the caller still stops them; the Job handed back is the receiving one,
     * and the broadcast loop is its child. Cancelling it closes the socket, which ends a blocked
     * receive.
     */
    suspend fun startDiscoverSmbDevices(): Job {
        val callerContext = currentCoroutineContext()
        return withContext(Dispatchers.IO) {
            if (socket == null) initializeDiscoverSmbServer()
            CoroutineScope(callerContext + Dispatchers.IO).launch {
                launch {
                    sendBroadcast()
                }
                launch {
                    try {
                        awaitCancellation()
                    } finally {
                        socket?.close()
                        socket = null
                    }
                }
                discoverSmbDevices()
            }
        }
    }
}
