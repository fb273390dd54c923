/*
 * Reports progress through mutable holders shared with the caller: once progressFloat reaches 30,
 * callback fires a single time.
 */
package com.nortalio.file.core.common.utils.ftp

import kotlin.jvm.internal.Ref

suspend fun reportProgress(
    progressFloat: Ref.FloatRef,
    isTag: Ref.BooleanRef,
    callback: (String, Int) -> Unit,
    localFilePath: Ref.ObjectRef<String>,
    progress: Ref.IntRef
) {
    // 进度达到30%后只回调一次
    if (progressFloat.element >= 30) {
        if (!isTag.element) {
            callback(localFilePath.element, progress.element)
            // Because isTag stays true, later calls at 30 or more only print the progress.
            isTag.element = true
        }
        println("progress:${progress.element}")
    }
}
