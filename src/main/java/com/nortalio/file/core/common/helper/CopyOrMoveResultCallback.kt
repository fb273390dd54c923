/*
 * Handles the result of a copy, move or paste step and only acts when hasValue is exactly true.
 * Code 1 sets the shared mode to 2 and replays the state captured at construction to
 * actionFileCallback. Code 2 sets the mode to 2 and reports through
 * onCopyOrMoveAndSaveFileCallback. Code 3 only prints. mGlobalMode is an IntRef shared with its
 * creator, so those writes are visible there.
 */
package com.nortalio.file.core.common.helper

import kotlin.jvm.internal.Ref

class CopyOrMoveResultCallback(
    private val mGlobalMode: Ref.IntRef,
    private val actionFileCallback: (Boolean, Int, Int, List<String>, String) -> Unit,
    private val isSuccess: Boolean,
    private val currentFileManagerMode: Int,
    private val pathList: List<String>,
    private val onCopyOrMoveAndSaveFileCallback: (Boolean, Int, String) -> Unit
) : (Boolean?, Int?, MutableList<String>, String?) -> Unit {

    override fun invoke(
        hasValue: Boolean?,
        operationType: Int?,
        selectedPaths: MutableList<String>,
        message: String?
    ) {
        // A null or false hasValue, or an operationType other than 1 to 3, makes the call do
        // nothing.
        if (hasValue == true) {
            when (operationType) {
                1 -> {
                    mGlobalMode.element = 2
                    // isSuccess and currentFileManagerMode are the constructor values, not values
                    // from this call, and a null message is sent as an empty string.
                    actionFileCallback(
                        isSuccess,
                        currentFileManagerMode,
                        mGlobalMode.element,
                        pathList,
                        message ?: ""
                    )
                    println("拷贝")
                }

                2 -> {
                    mGlobalMode.element = 2
                    onCopyOrMoveAndSaveFileCallback(false, 2, "粘贴")
                }

                3 -> {
                    println("复制")
                    println("selectPathList:$selectedPaths")
                }
            }
        }
    }
}
