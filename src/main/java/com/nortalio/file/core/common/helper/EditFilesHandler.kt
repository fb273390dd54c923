/*
 * Routes a file action by globalMode. Modes 1 and 4 start DocumentHelper.transferOrCutFile. Every
 * other mode is forwarded unchanged to actionFileCallback. For a transfer, one new IntRef is
 * shared by EditFilesDoneCallback and CopyOrMoveResultCallback. A mode change made in the copy or
 * move result is therefore seen when the edit session ends.
 */
package com.nortalio.file.core.common.helper

import androidx.fragment.app.FragmentActivity
import kotlin.jvm.internal.Ref

class EditFilesHandler(
    private val activity: FragmentActivity,
    private val isRemote: Boolean,
    private val currentFolderPath: String,
    private val actionFileCallback: (Boolean, Int, Int, List<String>, String) -> Unit,
    private val pathList: List<String>,
    private val onCopyOrMoveAndSaveFileCallback: (Boolean, Int, String) -> Unit
) : (Boolean, Int, Int, String) -> Unit {

    override fun invoke(
        isSuccess: Boolean,
        currentFileManagerMode: Int,
        globalMode: Int,
        message: String
    ) {
        when (globalMode) {
            1,
            4 -> {
                // A fresh ref is made on every call, so state is shared only between the two
                // callbacks of this one transfer. Mode 1 starts the ref at 0 and mode 4 starts it
                // at 3.
                val mGlobalMode = Ref.IntRef()
                mGlobalMode.element =
                    if (globalMode == 1) 0 else 3

                // isCopyMode is always true on this path, and the show or dismiss events are
                // discarded by NoOpBooleanCallback.
                DocumentHelper.transferOrCutFile(
                    activity = activity,
                    currentMode = mGlobalMode.element,
                    isRemote = isRemote,
                    currentFolderPath = currentFolderPath,
                    isCopyMode = true,
                    onMultipleCallBack = EditFilesDoneCallback(
                        currentFolderPath = currentFolderPath,
                        mGlobalMode = mGlobalMode,
                        pathList = pathList
                    ),
                    onPopShowOrDismissCallback = NoOpBooleanCallback,
                    onFileOperateCallback = CopyOrMoveResultCallback(
                        mGlobalMode = mGlobalMode,
                        actionFileCallback = actionFileCallback,
                        isSuccess = isSuccess,
                        currentFileManagerMode = currentFileManagerMode,
                        pathList = pathList,
                        onCopyOrMoveAndSaveFileCallback = onCopyOrMoveAndSaveFileCallback
                    )
                )
            }

            else -> {
                // 默认分支：直接交给 actionFileCallback
                actionFileCallback(
                    isSuccess,
                    currentFileManagerMode,
                    globalMode,
                    pathList,
                    message
                )
            }
        }
    }
}
