/*
 * Encodes transfer, file, packet and connect-verify headers as big-endian byte arrays with
 * ByteBuffer, decodes them back, and derives a short hash tag from a transfer header. Each decoder
 * reads fields in the same order its encoder writes them, so the two must change together.
 */
@file:JvmName("TransferHeaderKt")

package com.nortalio.file.core.entity.transfer

import java.nio.ByteBuffer
import java.security.MessageDigest

/**
 * Hashes only the 23 field bytes, so reserved trailing zeros never affect the result, and returns
 * the first and last 8 hex characters of the SHA-256 digest, 16 characters in all.
 */
fun TransferHeader.toSHA256(): String {
    val byteArray = toByteArray().let { array ->
        array.take(23).toByteArray().apply {
            println("byteArray:${this.size}")
        }
    }
    val digest = MessageDigest.getInstance("SHA-256")
    val hashBytes = digest.digest(byteArray)
    val hashHex = hashBytes.joinToString("") { "%02x".format(it) }
    val first8 = hashHex.take(8)
    val last8 = hashHex.takeLast(8)

    return first8 + last8
}


fun TransferHeader.toByteArray(): ByteArray {
    // 23 header bytes plus room reserved by encryption and extension type
    var size = 23
    // Encryption types 0 and 2 reserve 4 bytes only with extension 1; any other encryption type
    // reserves 8 with extension 1, else 4, so type 1 with extension 1 gives 31 bytes.
    if(encryptionType == 0.toByte() || encryptionType == 2.toByte()) {
        if (extensionType == 1.toByte()) {
            size += Int.SIZE_BYTES
        }
    }else{
        if (extensionType == 1.toByte()) {
            size += Long.SIZE_BYTES
        } else {
            size += Int.SIZE_BYTES
        }
    }


    val buffer = ByteBuffer.allocate(size)
    buffer.put(headerType)
    buffer.putLong(totalTransferBytes)
    buffer.putInt(totalTransferCount)
    buffer.putLong(transferId)
    buffer.put(encryptionType)
    buffer.put(extensionType)

    return buffer.array()
}

fun ByteArray.toTransferHeader(): TransferHeader {
    // Reads 23 bytes in the encoder's order; a shorter array throws BufferUnderflowException, and
    // any reserved bytes after them are ignored.
    val buffer = ByteBuffer.wrap(this)
    return TransferHeader(
        buffer.get(),
        buffer.long,
        buffer.int,
        buffer.long,
        buffer.get(),
        buffer.get(),
    )
}

fun ConnectVerify.toByteArray(): ByteArray {
    return ByteBuffer.allocate(Int.SIZE_BYTES).apply {
        putInt(verifyInfoLength)
    }.array()
}

fun PacketHeader.toByteArray(): ByteArray {
    return ByteBuffer.allocate(Int.SIZE_BYTES).apply {
        putInt(encryptedChunkSize)
    }.array()
}
fun FileHeader.toByteArray() : ByteArray{
    // An int, a long, a short and two single bytes make 16 bytes; relative path type 1 adds a
    // 4-byte length, giving 20.
    val size = Int.SIZE_BYTES + Long.SIZE_BYTES + Short.SIZE_BYTES + 2
    val buffer = ByteBuffer.allocate(if(changeRelativePathType == 1.toByte())size + Int.SIZE_BYTES else size)
    buffer.apply {
        putInt(fileNameLength)
        putLong(fileSize)
        putShort(index)
        put(fileType)
        put(changeRelativePathType)
        if(changeRelativePathType == 1.toByte()){
            putInt(relativePathLength)
        }
    }
    return buffer.array()
}

fun ByteArray.toPacketHeader(): PacketHeader {
    return PacketHeader(ByteBuffer.wrap(this).int)
}

fun ByteArray.toConnectRole(): ConnectVerify {
    return ConnectVerify(ByteBuffer.wrap(this).int)
}

fun ByteArray.toFileHeader(): FileHeader {
    val buffer = ByteBuffer.wrap(this)
    return FileHeader(
        buffer.int,
        buffer.long,
        buffer.short,
        buffer.get(),
        buffer.get(),
    )
}
