/*
 * Passes the move outcome to the callback with a matching success or failure message.
 */
package com.nortalio.file.core.common.utils.remote.ftp

suspend fun moveResult(isSuccess: Boolean ,onRenameCallBack: (Boolean, String) -> Unit)  = onRenameCallBack.invoke(isSuccess,  if (isSuccess) "移动文件&文件夹成功" else "移动文件&文件夹失败")
