/*
 * Runs one UDP endpoint on port 30972 that finds peers on the local network and exchanges JSON
 * device descriptors with them. A single DatagramSocket in hostSocket is shared by every path.
 * initUdp or reconnectSocket create it, startListening and receiveResponse read from it, and the
 * broadcast, pairing-reply, test and retry senders write to it, mostly from IO coroutines.
 * Discovery pairs startBroadcast, which collects DeviceInfoItem replies keyed by deviceIdentity
 * into mDeviceSet, with loopBroadcast, which keeps announcing this device. stopListening cancels
 * the jobs and closes the socket, which also ends any blocked receive.
 */
package com.nortalio.file.core.common.utils.socket.udp

import com.google.gson.Gson
import com.nortalio.file.core.base.ext.getDeviceName
import com.nortalio.file.core.base.ext.getDeviceOSVersion
import com.nortalio.file.core.base.ext.getDeviceUUID
import com.nortalio.file.core.common.utils.GsonUtil
import com.nortalio.file.core.common.utils.coroutine.AppCoroutineScope
import com.nortalio.file.core.entity.transfer.DeviceInfoItem
import java.net.DatagramPacket
import java.net.DatagramSocket
import java.net.InetAddress
import java.net.InetSocketAddress
import java.net.SocketException
import java.net.SocketTimeoutException
import java.nio.charset.Charset
import kotlin.text.Charsets
import kotlin.LazyThreadSafetyMode
import kotlinx.coroutines.CoroutineScope
import kotlinx.coroutines.Dispatchers
import kotlinx.coroutines.GlobalScope
import kotlinx.coroutines.Job
import kotlinx.coroutines.delay
import kotlinx.coroutines.isActive
import kotlinx.coroutines.launch

/**
 * Reached through the lazily created instance, so every field below is shared by all the
 * coroutines this object launches.
 */
class UdpReceivedListener {

    private var job: Job? = null
    /**
     * Coroutine running the startListening receive loop; stopListening cancels it.
     */
    private var receiveJob: Job? = null
    /**
     * Replaced on every initUdpAndStartListening call, after the previous job is cancelled.
     */
    private var initJob: Job? = null

    /**
     * Set by startBroadcast and cleared when receiveResponse exits, so a second startBroadcast
     * while discovery runs only logs.
     */
    private var isBroadcast = false //遥控启用广播
    private var isBroadcastListener = false //接收控制设备的响应广播

    /**
     * Counts the sends made by tryConnect; callers read it through getCurrentRetry.
     */
    private var currentRetry = 0     // 当前重试次数
    private var hostSocket: DatagramSocket? = null //socket
    /**
     * Latest startListening callback, given payload text, sender IP and sender port;
     * reconnectSocket reuses it to restart listening on a new socket.
     */
    private var listener: ((String, String, Int) -> Unit)? = null
    private var isListening = false
    /**
     * Reused by every startListening receive; DatagramSocket drops bytes of a datagram beyond
     * these 1024.
     */
    private var buffer = ByteArray(1024)
    /**
     * Wraps buffer, so after each receive buffer holds the newest datagram and packet.length gives
     * its size.
     */
    private var packet = DatagramPacket(buffer, buffer.size)

    /**
     * Peers keyed by deviceIdentity, each stamped with the time it was first stored; on every
     * received reply, entries older than MAX_RESPONSE_TIME are pruned.
     */
    private val mDeviceSet = mutableMapOf<String, DeviceInfoItem>()
    private var broadcastJob: Job? = null
    private val MAX_RESPONSE_TIME = 10000L

    private val RECEIVE_TIME_OUT = 1500

    companion object {
        /**
         * SYNCHRONIZED lazy creation gives a single instance even when first used from several
         * threads at once.
         */
        val instance: UdpReceivedListener by lazy(mode = LazyThreadSafetyMode.SYNCHRONIZED) {
            UdpReceivedListener()
        }
    }

    /**
     * 接收广播响应
     */
    private fun receiveResponse(callback: (String?,String?,Int,deviceList:List<DeviceInfoItem>) -> Unit) {
        // Own buffer and packet, kept apart from the ones startListening reads into.
        val socketBuffer = ByteArray(1024)
        val datagramPacket = DatagramPacket(socketBuffer, socketBuffer.size)
        isBroadcastListener = true


        while (isBroadcastListener) {
            try {
                (hostSocket ?: break).receive(datagramPacket)
                if (datagramPacket.length > 0) {
                    val currentTimeMillis = System.currentTimeMillis()
                    val udpProtocolJson =
                        String(datagramPacket.data, 0, datagramPacket.length, Charsets.UTF_8)
                    // Text that does not parse as a DeviceInfoItem gives null and is skipped, as
                    // is an item with no deviceIdentity.
                    val itemDevice = try {
                        GsonUtil.fromJson(udpProtocolJson, DeviceInfoItem::class.java)
                    } catch (e: Exception) {
                        null
                    } ?: continue

                    val endian: String = itemDevice.deviceIdentity ?: continue
                    // Own broadcasts come back because they go to the port this socket is bound
                    // to; they only prune and report the list, with empty id and address and port
                    // 0.
                    if (endian == getDeviceUUID()) { //接收到的广播来源是本机

                        val iterator = mDeviceSet.entries.iterator()
                        while (iterator.hasNext()) {
                            val entry = iterator.next()
                            // Example: an entry stamped at 1,000 ms, checked at 12,001 ms, gives
                            // 11,001 > 10,000 and is removed; at exactly 11,000 ms it is kept.
                            val timeDelta = currentTimeMillis - entry?.value?.time!!
                            if(timeDelta > MAX_RESPONSE_TIME){
                                iterator.remove()
                            }
                        }
                        val value = mDeviceSet.values // 获取所有值的 Collection
                        val valuesList = value.toList() // 转换为 List
                        callback.invoke(
                            "",
                            "",
                            0,
                            valuesList
                        )
                        continue
                    }

                    // A known peer at the same IP and port changes nothing new, so only the pruned
                    // list is reported, with empty identity.
                    if (mDeviceSet.containsKey(endian)) {
                        val stampDevice = mDeviceSet[endian]
                        if (stampDevice?.ip == itemDevice.ip && stampDevice?.port == itemDevice.port) {
                            //如果包含则不干扰
                            val iterator = mDeviceSet.entries.iterator()
                            while (iterator.hasNext()) {
                                val entry = iterator.next()
                                val timeDelta = currentTimeMillis - entry?.value?.time!!
                                if(timeDelta > MAX_RESPONSE_TIME){
                                    iterator.remove()
                                }
                            }
                            val value = mDeviceSet.values // 获取所有值的 Collection
                            val valuesList = value.toList() // 转换为 List
                            callback.invoke(
                                "",
                                "",
                                0,
                                valuesList
                            )
                            continue
                        } else {
                            //传入的新ip，也要更新到map中
                            stampDevice?.ip = itemDevice.ip
                            stampDevice?.port = itemDevice.port
                            val iterator = mDeviceSet.entries.iterator()
                            while (iterator.hasNext()) {
                                val entry = iterator.next()
                                val timeDelta = currentTimeMillis - entry?.value?.time!!
                                if(timeDelta > MAX_RESPONSE_TIME){
                                    iterator.remove()
                                }
                            }
                            val value = mDeviceSet.values // 获取所有值的 Collection
                            val valuesList = value.toList() // 转换为 List
                            callback.invoke(
                                endian,
                                itemDevice.ip,
                                itemDevice.port,
                                valuesList
                            )

                            continue
                        }
                    } else {
                            // Only newly seen peers get a time stamp, and pruning measures age
                            // from it.
                            itemDevice.time = currentTimeMillis // 将当前时间赋值给 ItemDevice
                            mDeviceSet[endian] = itemDevice
                            val iterator = mDeviceSet.entries.iterator()
                            while (iterator.hasNext()) {
                                val entry = iterator.next()
                                val timeDelta = currentTimeMillis - entry?.value?.time!!
                                if(timeDelta > MAX_RESPONSE_TIME){
                                    iterator.remove()
                                }
                            }
                            val value = mDeviceSet.values // 获取所有值的 Collection
                            val valuesList = value.toList() // 转换为 List
                            callback.invoke(
                                endian,
                                itemDevice.ip,
                                itemDevice.port,
                                valuesList
                            )
                        continue


                    }

                } else {
                    println("当前网络环境无法使用局域网设备搜索")
                }

            } catch (e: SocketTimeoutException) {
                // A receive timeout drops every cached peer before the loop ends.
                mDeviceSet.clear()

                break

            } catch (e: SocketException) {
                break
            }
        }
        // Cleared on every exit path so that startBroadcast can start discovery again.
        isBroadcastListener = false
        isBroadcast = false
    }



    /**
     * socket 重新连接
     */
    private fun reconnectSocket() {
        try {
            hostSocket?.close()
            // Created unbound so that reuseAddress can be set before bind, since the option only
            // takes effect on a socket that is not yet bound.
            hostSocket = DatagramSocket(null).apply {
                reuseAddress = true
            }
            hostSocket?.bind(InetSocketAddress(30972))
            println("Socket reconnected successfully.")
            // Restarts the receive loop on the new socket only if listening was active before.
            if (isListening) listener?.let { startListening(it) }
        } catch (e: Exception) {
            println("Failed to reconnect socket: ${e.message}")
            e.printStackTrace()
        }
    }

    /**
     * 获取广播
     */
    private fun searchDeviceParamsBroadcast(): ByteArray {
        val name = getDeviceName()
        val identify = getDeviceUUID()
        val os = "Android" + getDeviceOSVersion()
        // Only name, identity and OS string are filled. The rest are empty or zero, apart from the
        // constant 1000, where sendPacket passes 1314 and sendTrustPacket 2000.
        val pairingModel = DeviceInfoItem("", name,"", identify, os, "", 0, 0,"",1000,0,0,"","","")
        val jsonData = Gson().toJson(pairingModel)
        return jsonData.toByteArray(Charset.forName("UTF-8"))
    }

    /**
     * 发送广播
     */
    private fun sendBroadcast(buffer: ByteArray) {
        try {
            // Limited broadcast address: the datagram reaches every host on the local segment at
            // port 30972.
            val destAddress = InetAddress.getByName("255.255.255.255")
            val datagramPacket = DatagramPacket(buffer, buffer.size, destAddress, 30972)
            // With no socket nothing is sent; send errors are only logged, so the broadcast loop
            // keeps running.
            hostSocket?.send(datagramPacket)
        } catch (e: Exception) {
            println("异常：${e.message}")
            e.printStackTrace()
        }
    }

    /**
     * 循环发送广播
     */
    private fun startLoopBroadcast( delayMillis: Long = 3000) {
        // Built once, so every broadcast in this loop carries the name and OS version read at
        // start.
        val byteArray = searchDeviceParamsBroadcast()
        // Repeats until broadcastJob is cancelled, which stopListening does.
        broadcastJob = AppCoroutineScope.io.launch {
            while (isActive) {
                sendBroadcast(byteArray)
                delay(delayMillis)
            }
        }
    }



    fun getCurrentRetry(): Int{
        return currentRetry
    }

    fun initUdp() {
        // 检查 Socket 是否需要重新初始化
        if (hostSocket == null || hostSocket?.isClosed == true) {
            println("===== initUdp ======")
            try {
                // 创建一个 DatagramSocket 并绑定到端口
                hostSocket = DatagramSocket(null).apply {
                    reuseAddress = true // 启用地址重用
                }
                hostSocket?.bind(InetSocketAddress(30972)) // 绑定端口
            } catch (e: Exception) {
                e.printStackTrace() // 打印异常信息
            }
        }
    }

    //开启监听
    fun initUdpAndStartListening(callback: (String, String, Int) -> Unit) {
        this.listener = callback
        isListening = true
        initJob?.cancel()
        // initUdp runs before startListening in the same coroutine, so the loop starts on a bound
        // socket.
        initJob = CoroutineScope(Dispatchers.IO).launch {
            initUdp()
            startListening(callback)
        }
    }

    fun loopBroadcast(){
        startLoopBroadcast()
    }

    fun onDestroy() {
        // Closes and clears the socket, so the next initUdp creates a fresh one.
        if (hostSocket != null) {
            hostSocket?.close()
            hostSocket = null
        }
    }

    fun sendPacket(address: String, port: Int) {
        try {
            hostSocket?.let {
                if (it.isClosed) {
                    println("socket is closed")
                } else {
                    // 在这里发送你的数据包
                    val deviceName = getDeviceName()
                    val deviceIdentifier = getDeviceUUID()
                    val deviceInfo = "Android" + getDeviceOSVersion()
                    // Same descriptor shape as the broadcast one, with the constant 1314 in place
                    // of 1000.
                    val deviceInfoItem = DeviceInfoItem("",deviceName,"",deviceIdentifier,deviceInfo,"",0,0,"",1314,0,0,"","","")
                    val json = Gson().toJson(deviceInfoItem)
                    val data = json.toByteArray(Charsets.UTF_8)
                    val dataPacket = DatagramPacket(data,data.size,InetAddress.getByName(address),port)
                    hostSocket?.send(dataPacket)

                }
            } ?: println("socket is not init")
        } catch (e: Exception) {
            e.printStackTrace()
        }
    }

    var sendParamsJob: Job? = null
    var sendParamsTryJob: Job? = null

    /**
     * 回应设备的连接请求，同意配对
     */
    fun sendTrustPacket(address: String, port: Int,targetPort:Int,trustMode:Int)
    {
        // Cancels an earlier reply that has not been sent yet, so only the latest request is
        // answered.
        sendParamsJob?.cancel()
        sendParamsJob = AppCoroutineScope.io.launch {
            try {
                hostSocket?.let {
                    println("address:"+address+":"+port)
                    if (it.isClosed) {
                        println("socket is closed")
                    } else {
                        val deviceName = getDeviceName()
                        val deviceIdentifier = getDeviceUUID()
                        val deviceInfo = "Android" + getDeviceOSVersion()
                        // 发送数据包
                        val deviceInfoItem = DeviceInfoItem("",deviceName,"",deviceIdentifier,deviceInfo,"",0,targetPort,"",2000,0,trustMode,"","","")
                        val json = Gson().toJson(deviceInfoItem)
                        val data = json.toByteArray(Charsets.UTF_8)
                        val dataPacket =
                            DatagramPacket(data, data.size, InetAddress.getByName(address), port)
                        println("wifi传输json包:"+Gson().toJson(dataPacket))
                         hostSocket?.send(dataPacket)
                    }
                } ?: println("socket is not init")
            } catch (e: Exception) {
                e.printStackTrace()
            }
        }
    }

    fun setCurrentRetry(currentRetry: Int){
        this.currentRetry = currentRetry
    }

    fun startBroadcast(callback: (String?,String?,Int,deviceList:List<DeviceInfoItem>) -> Unit){
        if (!isBroadcast) {
            isBroadcast = true
            GlobalScope.launch {
                hostSocket = DatagramSocket(null)
                hostSocket?.reuseAddress = true
                hostSocket?.bind(InetSocketAddress(30972))
                receiveResponse(callback)
            }
        } else {
            println("isBroadcast:$hostSocket")
        }
    }

    fun startListening(callback: (String, String, Int) -> Unit) {
        println("===== startListening ======")
        listener = callback
        isListening = true
        // Each call launches a new loop; it checks isListening only between receives, so a blocked
        // receive ends only when a datagram arrives or the socket is closed.
        receiveJob = CoroutineScope(Dispatchers.IO).launch {
            try {
                while (isListening) {
                    hostSocket?.receive(packet)
                    // Sender address and port come from the datagram that receive just filled in.
                    val ip = packet.address.hostAddress
                    val port = packet.port
                    // Reads the shared buffer, which packet wraps, cut to this datagram's length.
                    val receivedData = String(buffer, 0, packet.length, Charsets.UTF_8)
                    listener?.let {
                        ip?.let { senderIp -> it(receivedData, senderIp, port) }
                    }
                }
            } catch (e: Exception) {
                // A socket closed by stopListening or onDestroy ends the loop without an error
                // log.
                if (e is SocketException && e.message == "Socket closed") {
                    // Socket is closed, stop listening

                } else {
                    println("Error in UDP listener: ${e.message}")
                    e.printStackTrace()
                }
            }
        }
    }

    fun stopListening() {
        println("UDP Listener stopped")
        // The flag is cleared first and the socket closed last: cancelling a coroutine does not
        // interrupt a blocking receive, but closing the socket does.
        isListening = false
        initJob?.cancel()
        receiveJob?.cancel()
        broadcastJob?.cancel()
        sendParamsJob?.cancel()
        sendParamsTryJob?.cancel()
            // The closed socket stays in hostSocket, and initUdp's isClosed check then creates a
            // new one.
            hostSocket?.close()


    }


    fun testSendMessage(message: String, ip: String) {
            AppCoroutineScope.io.launch {
                    try {
                        println("message:"+message)
                        val data = message.toByteArray(Charsets.UTF_8)
                        // Always sends to port 30972 on the given host, the port all peers bind.
                        val packet = DatagramPacket(data, data.size, InetAddress.getByName(ip), 30972)
                        hostSocket?.send(packet)
                        println("Sending message: $message")
                    } catch (e: Exception) {
                        // Any send failure replaces the socket and, if listening was on, restarts
                        // the receive loop.
                        reconnectSocket()
                        println("Failed to send message: ${e.message}")
                        e.printStackTrace()
                    }
            }

    }

    /**
     * Sends message retryCount times, waiting delayMillis after each send, and calls
     * onSuccessCallBack after the last wait, whether or not any peer answered. Example: retryCount
     * 3 and delay 500 give sends near 0, 500 and 1000 ms and the callback near 1500 ms. A
     * retryCount of 0 sends nothing and never calls back.
     */
    fun tryConnect(message: String,ip: String,retryCount:Int, delayMillis: Long,onSuccessCallBack:()->Unit) {
        currentRetry = 0    // 当前重试次数

            AppCoroutineScope.io.launch {
                for (i in 0 until retryCount) {

                    try {
                        val data = message.toByteArray(Charsets.UTF_8)
                        val packet = DatagramPacket(data, data.size, InetAddress.getByName(ip), 30972)
                        hostSocket?.send(packet)
                        println("Sending message: $message"+"："+ip)
                    } catch (e: Exception) {
                        reconnectSocket()
                        println("Failed to send message: ${e.message}")
                        e.printStackTrace()
                    }
                    // Counts each attempt, failed sends included, so getCurrentRetry reports
                    // progress during the delays.
                    setCurrentRetry(i + 1)
                    currentRetry = i + 1

                    delay(delayMillis)
                    // True only on the final pass of the loop, so the callback runs once.
                    if (currentRetry == retryCount) {
                        onSuccessCallBack.invoke()
                    }
                }


            }


    }


}
