/*
 * Immutable response record with command, numeric code, data and message strings.
 */
package com.nortalio.file.core.entity.transfer

data class RelayRespondEntity (
    val cmd:String,
    val code:Int,
    val data:String,
    val msg:String
)
