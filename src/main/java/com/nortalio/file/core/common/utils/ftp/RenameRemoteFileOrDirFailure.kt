/*
 * Reports a failed rename by calling callback with false.
 */
package com.nortalio.file.core.common.utils.ftp

//类似C#中的一个委托，操作实现由外界决定
suspend fun renameRemoteFileOrDirFailure(callback: (Boolean) -> Unit)
{
    callback(false)
}
