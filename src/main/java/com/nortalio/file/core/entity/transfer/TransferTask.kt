/*
 * Pairs an integer code with a nullable id defaulting to empty.
 */
package com.nortalio.file.core.entity.transfer

data class TransferTask (
    var code :Int = 0,
    var id : String? = ""
)
