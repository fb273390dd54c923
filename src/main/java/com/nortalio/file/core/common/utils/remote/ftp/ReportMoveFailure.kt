/*
 * Reports a SocketException to the rename callback as a failed move.
 */
package com.nortalio.file.core.common.utils.remote.ftp

import java.net.SocketException

internal suspend fun reportMoveFailure(
    onRenameCallBack: (Boolean, String) -> Unit,
    ex: SocketException
) {
    onRenameCallBack(false, "移动文件&文件夹失败:$ex")
}
