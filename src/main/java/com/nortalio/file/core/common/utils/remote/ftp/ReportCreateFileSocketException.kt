/*
 * Reports a failed file creation, appending the exception's text to a fixed message.
 */
package com.nortalio.file.core.common.utils.remote.ftp

import java.net.SocketException

internal val ReportCreateFileSocketException = { ex: SocketException, onCreateDirCallBack: (Boolean, String) -> Unit ->
    onCreateDirCallBack(false, "Ftp 创建文件失败:$ex")
}
