/*
 * Reports a failed logout as false plus a message embedding the exception's toString.
 */
package com.nortalio.file.core.common.utils.remote.ftp

import java.io.IOException

/**
 * 通知退出登录失败.
 */
public suspend fun notifyLoginOutFailure(ex: IOException, onLoginOutCallBack: (Boolean, String) -> Unit) {
    onLoginOutCallBack.invoke(false, "FTP 退出登录失败:$ex")
}
