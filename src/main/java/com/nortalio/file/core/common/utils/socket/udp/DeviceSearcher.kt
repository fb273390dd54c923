/*
 * Runs as a thread that repeatedly broadcasts a JSON search message over UDP to port 30972 and
 * collects the JSON replies into a device set. Each round opens a fresh datagram socket, sends one
 * broadcast and reads replies until a 500 ms receive timeout. It then waits 500 ms, hands the set
 * to onSearchFinish and sleeps another 500 ms before the next round. Devices are matched by sender
 * IP, and replies carrying this device's own UUID are skipped. Rounds repeat until stopListening,
 * setListening(false) or an interrupt.
 */
package com.nortalio.file.core.common.utils.socket.udp

import com.google.gson.Gson
import com.nortalio.file.core.base.ext.getDeviceName
import com.nortalio.file.core.base.ext.getDeviceOSVersion
import com.nortalio.file.core.base.ext.getDeviceUUID
import com.nortalio.file.core.entity.transfer.DeviceInfoItem

import java.io.IOException
import java.net.DatagramPacket
import java.net.DatagramSocket
import java.net.InetAddress
import java.net.SocketTimeoutException
import java.nio.charset.Charset

abstract class DeviceSearcher : Thread() {

    private var hostSocket: DatagramSocket? = null
    private var isListening = false
    private var mPackType: Byte = 0
    /**
     * The same set instance is passed to onSearchFinish every round and changed again by later
     * rounds on this thread, so a listener holding it sees later updates. Entries are matched by
     * IP in receiveResponse, not by set equality.
     */
    private val mDeviceSet: MutableSet<DeviceInfoItem> = HashSet()
    private val SEARCH_INTERVAL = 500L // 搜索间隔时间（毫秒）
    private val MAX_RESPONSE_TIME = 3000L // 设备响应的最大时间（毫秒）
    private val gson = Gson()


    /**
     * @Description: 接受设备UDP返回的数据
     * Reads one reply and returns true, or returns false when none comes in time. A round with no
     * reply at all (isFirstReply) clears mDeviceSet.
     */
    private fun receiveResponse(isFirstReply: Boolean): Boolean {
        try {
            // At most 1024 bytes of the reply are kept.
            var packData = ByteArray(1024)
            var receivePack: DatagramPacket? = DatagramPacket(packData, packData.size)
            // Blocks for up to RECEIVE_TIME_OUT (500 ms). A timeout returns false; other IO
            // errors, such as the socket closed by stopListening, propagate to run and end the
            // thread.
            hostSocket!!.receive(receivePack)
            /**处理服务的返回对象*/
            if (receivePack!!.length > 0) {
                val currentTime = System.currentTimeMillis()
                val responseDevice = gson.fromJson(
                    String(receivePack.data, 0, receivePack.length), DeviceInfoItem::class.java
                )
                // A reply carrying this device's own UUID is skipped but still returns true, so it
                // counts as a reply and keeps the round from clearing the set.
                if (responseDevice.deviceIdentity == getDeviceUUID()) {
                    println("当前设备不需要添加")
                    return true
                }
                responseDevice.ip = receivePack.address.hostAddress
                responseDevice.port = receivePack.port
                responseDevice.time = currentTime
                // 检查设备是否已存在于 mDeviceSet 中
                val existingDevice = mDeviceSet.firstOrNull { it.ip == responseDevice.ip }
                if (existingDevice == null) {
                    mDeviceSet.add(responseDevice)
                } else {
                    // 更新设备响应时间
                    if (currentTime - existingDevice.time > MAX_RESPONSE_TIME) {
                        mDeviceSet.remove(existingDevice)
                        mDeviceSet.add(responseDevice)
                    }
                }
            } else {
                println("没有数据")
            }
            return true
        } catch (e: SocketTimeoutException) {
            println("异常")
            // Only a timeout on the first receive of a round clears the set, so a device that
            // stops answering stays listed while any other device still replies.
            if (isFirstReply) mDeviceSet.clear()
            return false
        }
    }

    /**
     * @Description: 搜索设备的广播封装
     * @return data ByteArray
     */
    private fun searchDeviceBroadcast(): ByteArray {
        // The broadcast carries this device's name, UUID and Android version plus the fixed
        // SEARCH_BROADCAST_CODE marker; the other fields are left blank or zero.
        val deviceName = getDeviceName()
        val deviceUid: String = getDeviceUUID()
        // 设备类型【安卓/苹果/电脑】
        val deviceType = "Android${getDeviceOSVersion()}"
        val message =
            DeviceInfoItem(
                "",
                deviceName,
                "",
                deviceUid,
                deviceType,
                "",
                0,
                0,
                "SEARCH_BROADCAST_CODE"
            )
        // 将消息对象转换为 JSON 字符串
        val gson = Gson()
        val jsonString = gson.toJson(message)
        return jsonString.toByteArray(Charset.forName("UTF-8"))
    }

    private fun searchDevices() {
        // Each round closes the previous socket and opens a new one on any free local port.
        hostSocket?.close()
        hostSocket = DatagramSocket()
        hostSocket?.soTimeout = RECEIVE_TIME_OUT //设置超时
        // The 1024-byte buffer is only a placeholder: setData in sendSearchMessage replaces it
        // with the JSON bytes and sets the packet length to their size.
        val packData = ByteArray(1024)
        val address: InetAddress = InetAddress.getByName("255.255.255.255")
        //配置发送端请求的具体信息
        val sendPack: DatagramPacket? =
            DatagramPacket(packData, packData.size, address, DEVICE_FIND_PORT)
        sendSearchMessage(sendPack)
        //接受回来的包: every device that answers, until none replies within RECEIVE_TIME_OUT
        var replyCount = 0
        // replyCount is 0 only for the first receive, so only a silent round clears the set; for
        // example, three replies make four receives, the last one timing out.
        while (receiveResponse(replyCount == 0)) replyCount++
        // One round is send, the replies, a 500 ms wait and a report. Another 500 ms follows in
        // the loop.
        Thread.sleep(SEARCH_INTERVAL)
        // onSearchFinish runs on this searcher thread, so a round takes at least 1 s: at least 500
        // ms waiting for the final timeout plus this sleep.
        onSearchFinish(mDeviceSet)
    }

    private fun sendSearchMessage(sendPack: DatagramPacket?) {
        sendPack?.data = searchDeviceBroadcast()
        hostSocket!!.send(sendPack)
    }

    abstract fun onSearchStart()

    abstract fun onSearchFinish(deviceSet: MutableSet<DeviceInfoItem>?)

    private fun startDeviceSearch() {
        isListening = true
        try {
            // The loop ends after the current round when setListening(false) is called, or at once
            // when stopListening interrupts a sleep.
            while (isListening && !currentThread().isInterrupted) {
                // 搜索设备
                searchDevices()
                sleep(SEARCH_INTERVAL)
            }
        } catch (e: InterruptedException) {
            // Restores the interrupt flag that catching the exception cleared.
            currentThread().interrupt()
        }
    }

    fun isListening(): Boolean {
        return isListening
    }

    fun setListening(listening: Boolean) {
        isListening = listening
    }

    /**
     * onSearchStart runs once on this thread before the first round, and finally closes the last
     * socket however the loop ends.
     */
    override fun run() {
        try {
            onSearchStart()
            startDeviceSearch()
        } catch (e: IOException) {
            e.printStackTrace()
        } catch (e: InterruptedException) {
            currentThread().interrupt()
            e.printStackTrace()
        } finally {
            hostSocket?.close()
        }
    }

    /**
     * Closing the socket unblocks a pending receive with an exception, and interrupt() wakes a
     * sleep, so the thread ends promptly in either state.
     */
    fun stopListening() {
        isListening = false
        hostSocket?.close()
        interrupt()
    }

    /**
     * RECEIVE_TIME_OUT is the per-receive timeout in milliseconds that ends a round's reply
     * collection; DEVICE_FIND_PORT is the broadcast destination port.
     */
    companion object {
        //广播消息初始化属性
        //请求指令
        private val TAG = DeviceSearcher::class.java.simpleName
        private const val PACKET_TYPE_FIND_DEVICE_REQ_10 = 0x10.toByte()

        //接受返回的设备名称
        private const val PACKET_DATA_TYPE_DEVICE_NAME_20 = 0x20.toByte()

        //接受返回的设备所在房间
        private const val PACKET_DATA_TYPE_DEVICE_ROOM_21 = 0x21.toByte()

        //最大存储设备最大数量
        private const val RESPONSE_DEVICE_MAX = 200

        //设备搜索端口
        private const val DEVICE_FIND_PORT = 30972
        private const val PACKET_TYPE_FIND_DEVICE_CHK_12 = 0x12.toByte()
        private const val PACKET_TYPE_FIND_DEVICE_RSP_11 = 0x11.toByte()

        //允许接受的等待时间
        private const val RECEIVE_TIME_OUT = 500

        //是否进行无限循环搜索
        private const val isLoop = true
    }
}
