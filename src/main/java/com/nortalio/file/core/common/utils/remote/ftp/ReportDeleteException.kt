/*
 * Reports a failed delete with the exception text appended to the message.
 */
package com.nortalio.file.core.common.utils.remote.ftp

import java.io.IOException

internal val ReportDeleteException = { ex: IOException,onDeleteCallback: (Boolean, String) -> Unit ->
    onDeleteCallback(false, "远程文件删除失败:$ex")
}
