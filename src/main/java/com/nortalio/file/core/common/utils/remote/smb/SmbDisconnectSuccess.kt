/*
 * Passes true and a fixed success message to the logout callback.
 */
package com.nortalio.file.core.common.utils.remote.smb

/**
 * SMB 退出登录成功回调
 */
fun smbDisconnectSucceeded(
	onLoginOutCallBack: (Boolean, String) -> Unit,
) {
	onLoginOutCallBack(true, "SMB 退出登录成功")
}
