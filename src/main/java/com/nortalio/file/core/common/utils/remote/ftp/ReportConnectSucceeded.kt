/*
 * Reports success with the reply lines, shown as a bracketed list, to a two-argument callback.
 */
package com.nortalio.file.core.common.utils.remote.ftp

/**
 * 报告已连接到服务器成功
 */
public suspend fun reportConnectSucceeded(onConnectStateCallBack: (Boolean, String) -> Unit, replyStrings: Array<String>){
    onConnectStateCallBack.invoke(true, "ftp.服务连接成功:${replyStrings.contentToString()}")
}
