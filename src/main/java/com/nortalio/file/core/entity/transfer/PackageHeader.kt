/*
 * Serializes a fixed 24-byte package header and parses it back; both directions must keep the same
 * field order: long, int, long, int.
 */
package com.nortalio.file.core.entity.transfer

data class PackageHeader(
    val bodyLength:Long = 0,
    val fileTotalNumbers:Int,
    val transferUid:Long,
    val currentIndex:Int,
){

    companion object {
        /**
         * Two longs plus two ints: 8*2 + 4*2 = 24 bytes.
         */
        const val HEADER_SIZE = Long.SIZE_BYTES*2+Int.SIZE_BYTES*2
        private const val TRANSFER_UID_LENGTH = Long.SIZE_BYTES
        private val CHARSET = Charsets.UTF_8
        /**
         * Reads from the buffer's current position and advances it 24 bytes; fewer remaining bytes
         * throw BufferUnderflowException.
         */
        fun fromByteBuffer(buffer: java.nio.ByteBuffer): PackageHeader {
            // 读取 bodyLength（8字节）
            val bodyLength = buffer.long

            val fileTotalNumbers = buffer.int

            // 读取 transferUid（8字节）
            val transferUid = buffer.long

            val currentIndex = buffer.int

            return PackageHeader(bodyLength,fileTotalNumbers,transferUid,currentIndex)
        }
    }

    fun toByteBuffer(): java.nio.ByteBuffer {
        val buffer = java.nio.ByteBuffer.allocate(HEADER_SIZE)
        // 写入 bodyLength（8字节）
        buffer.putLong(bodyLength)

        buffer.putInt(fileTotalNumbers)

        buffer.putLong(transferUid)

        buffer.putInt(currentIndex)

        // Flip so the caller reads from position zero.
        buffer.flip()
        return buffer
    }


}
