package com.nortalio.file.core.common.utils.socket.manager

/**
 * 发送参数回调打印日志
 */
internal val sendParamCallbackLogger = { isSend: Boolean, currentServerMode: Int, code: Int, desc: String ->
    println("connectServer.onSendParamCallback:isSend:$isSend,currentServerMode:$currentServerMode,code:$code;$desc")
}
