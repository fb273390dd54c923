/*
 * Holds a transfer header's fields as mutable properties, each defaulting to zero.
 */
package com.nortalio.file.core.entity.transfer

data class TransferHeader(
    var headerType: Byte = 0,
    var totalTransferBytes: Long = 0,
    var totalTransferCount: Int = 0,
    var transferId: Long = 0,
    var encryptionType: Byte = 0,
    var extensionType: Byte = 0,
)
