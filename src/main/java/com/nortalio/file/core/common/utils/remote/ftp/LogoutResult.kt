/*
 * Passes the logout outcome to the callback with a matching success or failure message.
 */
package com.nortalio.file.core.common.utils.remote.ftp

suspend fun logoutResult(isLoginOut: Boolean ,onLoginOutCallBack: (Boolean, String?) -> Unit) = onLoginOutCallBack.invoke(isLoginOut,if (isLoginOut) "FTP退出登录&断开连接成功" else "FTP 退出登录失败")
