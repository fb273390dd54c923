/*
 * Turns a logout outcome supplied by the caller into a fixed status message and passes both to the
 * callback, without contacting the server.
 */
package com.nortalio.file.core.common.utils.remote.ftp

/**
 * 通知登出FTP.
 *
 * @param isLoginOut 是否成功登出。
 * @param onLoginOutCallBack 回调：登出成功或是失败。
 */
public suspend fun notifyLoginOut(isLoginOut: Boolean, onLoginOutCallBack: (Boolean, String) -> Unit) {
    val message = notifyMessage(isLoginOut)
    onLoginOutCallBack.invoke(isLoginOut, message)
}

/**
 * True and false each select one message.
 */
private fun notifyMessage(isLoginOut: Boolean): String {
    val message = if (isLoginOut) {
        "FTP退出登录&断开连接成功"
    } else {
        "FTP 退出登录失败"
    }
    return message
}
