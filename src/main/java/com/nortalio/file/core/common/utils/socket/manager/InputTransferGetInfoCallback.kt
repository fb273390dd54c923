/*
 * Handles getinfo send results by printing them only; failures are not passed to callers.
 */
package com.nortalio.file.core.common.utils.socket.manager

internal val InputTransferGetInfoCallback = { isSend: Boolean, currentServerMode: Int, code: Int, desc: String ->
    println("connectServer.onSendParamCallback:isSend:$isSend,currentServerMode:$currentServerMode,code:$code;$desc")
}
