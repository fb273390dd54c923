/*
 * Reports success with code 0 and the bracketed reply lines on the caller's context.
 */
package com.nortalio.file.core.common.utils.remote.ftp

/**
 * 报告已连接到服务器成功
 */
internal suspend fun reportConnectSuccess(onConnectStateCallBack: (Boolean, Int, String) -> Unit, replyStrings: Array<String>){
    onConnectStateCallBack.invoke(true, 0, "ftp.服务连接成功:${replyStrings.contentToString()}")
}
