/*
 * Starts copyOrSaveFiles in the background and hands back its Job.
 */
package com.nortalio.file.core.common.utils.file.helper

import com.nortalio.file.core.common.utils.coroutine.AppCoroutineScope
import kotlinx.coroutines.CoroutineScope
import kotlinx.coroutines.Job
import kotlinx.coroutines.launch

/**
 * The work is launched on AppCoroutineScope.io. Cancelling the returned Job is how a caller stops
 * it.
 */
fun CoroutineScope.startCopyOrSaveFileList(
    currentMode: Int,
    selectedList: MutableList<String>,
    tartDirPath: String,
    onCopyOrSaveCallback: (Boolean, Int, Int, String) -> Unit
): Job = AppCoroutineScope.io.launch {
    // All four arguments pass straight through, and copyOrSaveFiles reports progress and results
    // through onCopyOrSaveCallback.
    copyOrSaveFiles(
        currentMode,
        selectedList,
        tartDirPath,
        onCopyOrSaveCallback
    )
}
