/*
 * Reports a failed FTP logout to the callback, with the exception text.
 */
package com.nortalio.file.core.common.utils.remote.ftp

import java.io.IOException

suspend fun logoutError(onLoginOutCallBack: (Boolean, String?) -> Unit, ex: IOException) = onLoginOutCallBack.invoke(false, "FTP 退出登录失败:$ex")
