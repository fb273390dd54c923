package com.nortalio.file.core.common.utils.remote.smb

import java.io.IOException

import kotlinx.coroutines.Dispatchers
import kotlinx.coroutines.withContext

//SMB 释放登录帐号
suspend fun smbDisconnect(
	onLoginOutCallBack: (Boolean, String) -> Unit
) {
	try {
		// 释放 SMB 登录帐号相关信息
		SmbHelper.smbFolder = null
		// SmbFile calls in these helpers get a null context after this.
		SmbHelper.baseContext = null

		// 释放系统内存
		System.gc()

		withContext(Dispatchers.Main) {
			smbDisconnectSucceeded(onLoginOutCallBack)
		}

	} catch (e: IOException) {
		withContext(Dispatchers.Main) {
			smbDisconnectFailed(onLoginOutCallBack, e)
		}
	}
}
