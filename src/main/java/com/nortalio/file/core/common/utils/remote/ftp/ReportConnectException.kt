/*
 * Reports a failed connection with code 0 and the exception's string form.
 */
package com.nortalio.file.core.common.utils.remote.ftp

/**
 * 报告连接发生异常
 */
internal suspend fun reportConnectException(onConnectStateCallBack: (Boolean, Int, String) -> Unit, e: Exception){
    onConnectStateCallBack.invoke(false, 0, "ftp.服务连接发生异常:$e")
}
