/*
 * Builds one shared callback for a batch of downloads. Each non-empty result adds the file held in
 * currentPath to selectFileList, and each call counts down remainingTasks. The call that reaches
 * zero runs the action chosen by type, so every download must share the same counter.
 */
package com.nortalio.file.core.common.v.app

import android.net.Uri
import com.nortalio.file.core.base.ext.ensureBackgroundThread
import com.nortalio.file.core.base.ext.toArrayLists
import com.alibaba.android.arouter.launcher.ARouter
import java.io.File
import java.util.concurrent.atomic.AtomicInteger
import kotlin.jvm.internal.Ref

/**
 * [type]: 0 compresses, 1 opens device search for transfer, 2 copies each selected file.
 */
fun RemoteFileManagerActivity.fileTransferCallback(
    currentPath: Ref.ObjectRef<String>,
    remainingTasks: Ref.IntRef,
    type: Int
): (String) -> Unit = { it: String ->
    if (it.isNotEmpty()) {
        // Adds the path currentPath holds when the callback fires, not the string it receives. An
        // empty result adds nothing but still counts down.
        selectFileList.add(File(currentPath.element))
    }
    remainingTasks.element--
    if (remainingTasks.element == 0) {
        // Only the call that reaches exactly zero acts. For example, with 3 tasks the third call
        // acts and the first two only count down.
        when (type) {
            0 -> {
                this.compressArchive()
            }

            1 -> {
                val pathList = selectFileList.map { it.absolutePath }
                // Passes the collected absolute paths to the device search screen as a string
                // array list.
                ARouter.getInstance().build(Uri.parse("/document/DeviceSearchActivity"))
                    .withStringArrayList(
                        "key_transfer_select_path_list",
                        pathList.toArrayLists()
                    )
                    .navigation()
            }

            2 -> {
                // One count for the whole copy, so copyResultCallback reports once, after the last
                // file.
                val remainCount = AtomicInteger(selectFileList.size)
                // Each file is copied in its own background task, and all tasks share remainCount.
                selectFileList.forEach {
                    ensureBackgroundThread(copyFileTask(it, remainCount))
                }
            }
        }
    }
}
