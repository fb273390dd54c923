/*
 * Passes the path and progress currently held in the shared holders to callback.
 */
package com.nortalio.file.core.common.utils.ftp

import kotlin.jvm.internal.Ref

suspend fun reportDone(
    callback: (String, Int) -> Unit,
    localFilePath: Ref.ObjectRef<String>,
    progress: Ref.IntRef
) {
    callback(localFilePath.element, progress.element)
}
