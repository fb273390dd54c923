/*
 * Passes a failed move to the move callback with the current mode, the current values of both
 * counters, and a message built from the IOException.
 */
package com.nortalio.file.core.common.utils.remote.ftp

import java.io.IOException
import kotlin.jvm.internal.Ref

internal suspend fun reportMoveException(
    onMoveFileOrDirCallback: (Boolean, Int, Int, Int, String) -> Unit,
    currentFileManagerMode: Int,
    successCount: Ref.IntRef,
    failureCount: Ref.IntRef,
    ex: IOException
) {
    onMoveFileOrDirCallback(
        false,
        currentFileManagerMode,
        successCount.element,
        failureCount.element,
        "移动异常:$ex"
    )
}
