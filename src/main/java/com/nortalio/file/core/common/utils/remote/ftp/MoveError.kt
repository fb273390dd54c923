/*
 * Reports a failed file or folder move to the callback, with the exception text.
 */
package com.nortalio.file.core.common.utils.remote.ftp

import java.io.IOException

suspend fun moveError(onRenameCallBack: (Boolean, String) -> Unit,ex: IOException) = onRenameCallBack.invoke(false, "移动文件&文件夹失败:$ex")
