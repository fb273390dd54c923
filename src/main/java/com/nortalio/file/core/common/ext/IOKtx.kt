/*
 * Conversions between ByteBuffer, ByteArray and the bytes of an Int.
 */
package com.nortalio.file.core.common.ext

import java.nio.ByteBuffer
import java.nio.ByteOrder

fun ByteBuffer.toByteArray(): ByteArray {
    // Copies the remaining bytes and moves the position up to the limit.
    val byteArray = ByteArray(remaining())
    get(byteArray)
    return byteArray
}

fun ByteArray.toByteBuffer(): ByteBuffer{
    // The buffer shares the array.
    return ByteBuffer.wrap(this)
}


// Int 转换为 ByteArray (使用大端序)
fun Int.intToByteArray(): ByteArray {
    // 0x01020304 gives [1, 2, 3, 4]; a call with no arguments resolves to this overload.
    return byteArrayOf(
        (this shr 24).toByte(),
        (this shr 16).toByte(),
        (this shr 8).toByte(),
        this.toByte()
    )
}

// Int 转换为 ByteArray
fun Int.intToByteArray(byteOrder: ByteOrder = ByteOrder.LITTLE_ENDIAN): ByteArray {
    // The default is reached only with an explicit byteOrder; little-endian gives [4, 3, 2, 1].
    val buffer = ByteBuffer.allocate(Int.SIZE_BYTES).order(byteOrder)
    buffer.putInt(this)
    return buffer.array()
}
