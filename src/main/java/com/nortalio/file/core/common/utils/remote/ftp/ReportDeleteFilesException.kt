/*
 * Reports a failed batch delete, passing the caller's success and failure counts unchanged
 * alongside the exception text.
 */
package com.nortalio.file.core.common.utils.remote.ftp

import java.io.IOException

internal val ReportDeleteFilesException = { successCount: Int,failureCount: Int, ex: IOException,onDeleteCallback: (Boolean, Int, Int, String) -> Unit ->
    onDeleteCallback(false, successCount, failureCount,"远程文件删除失败:$ex")
}
