/*
 * Wraps a delete callback with the running success and failure counters, so a socket error reports
 * failure with the counts reached so far.
 */
package com.nortalio.file.core.common.utils.remote.ftp

import java.net.SocketException
import kotlin.jvm.internal.Ref

internal class DeleteFilesFailureCallback(
    private val onDeleteCallback: (
        Boolean, Int, Int, String
    ) -> Unit,
    private val successCount: Ref.IntRef,
    private val failureCount: Ref.IntRef,
    private val ex: SocketException
) {

    fun run() {
        onDeleteCallback(false, successCount.element, failureCount.element, "远程文件删除失败:$ex")
    }
}
