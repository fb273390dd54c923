/*
 * Mutable holder for the size of one encrypted chunk.
 */
package com.nortalio.file.core.entity.transfer

data class PacketHeader( var encryptedChunkSize:Int)
