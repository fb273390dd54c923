/*
 * Frames a payload behind a four-byte big-endian sequence number and parses such a frame back, so
 * the two conversions round-trip.
 */
package com.nortalio.file.core.common.utils.remote.webrtc

import java.nio.ByteBuffer

data class DataPacket(
    val data: ByteArray,
    val sequenceNumber: Int
) {
    // 将数据包转换为字节数组
    fun toByteArray(): ByteArray {
        val buffer = ByteBuffer.allocate(4 + data.size)
        buffer.putInt(sequenceNumber)
        buffer.put(data)
        return buffer.array()
    }

    companion object {
        // 从字节数组中解析数据包
        fun fromByteArray(bytes: ByteArray): DataPacket {
            // Input shorter than four bytes makes copyOfRange throw, and exactly four bytes yields
            // empty data.
            val buffer = ByteBuffer.wrap(bytes.copyOfRange(0, 4))
            val sequenceNumber = buffer.int
            val data = bytes.copyOfRange(4, bytes.size)
            return DataPacket(data, sequenceNumber)
        }
    }
}
