/*
 * Passes false and the reply lines, shown as a bracketed list, to the callback.
 */
package com.nortalio.file.core.common.utils.remote.ftp

/**
 * 报告 已连接到服务器失败
 */
public suspend fun reportConnectFailed(onConnectStateCallBack: (Boolean, String) -> Unit, replyStrings: Array<String>){
    onConnectStateCallBack.invoke(false, "ftp.服务连接失败:${replyStrings.contentToString()}")
}
