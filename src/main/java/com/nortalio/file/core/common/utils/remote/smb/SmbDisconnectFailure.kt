/*
 * Passes false and a message with the exception text to the logout callback.
 */
package com.nortalio.file.core.common.utils.remote.smb

import java.io.IOException

/**
 * SMB 退出登录失败回调
 */
fun smbDisconnectFailed(
	onLoginOutCallBack: (Boolean, String) -> Unit,
	e: IOException
) {
	onLoginOutCallBack(false, "FTP 退出登录失败:$e")
}
