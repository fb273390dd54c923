/*
 * Forwards the given success flag, mode and description, plus the current values of both shared
 * counters, to the move callback unchanged.
 */
package com.nortalio.file.core.common.utils.remote.ftp

import kotlin.jvm.internal.Ref

internal suspend fun reportMoveResult(
    onMoveFileOrDirCallback: (Boolean, Int, Int, Int, String) -> Unit,
    isSuccess: Boolean,
    currentFileManagerMode: Int,
    successCount: Ref.IntRef,
    failureCount: Ref.IntRef,
    desc: String
) {
    onMoveFileOrDirCallback(
        isSuccess,
        currentFileManagerMode,
        successCount.element,
        failureCount.element,
        desc
    )
}
