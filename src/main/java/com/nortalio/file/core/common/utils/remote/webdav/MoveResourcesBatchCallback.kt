/*
 * Wraps a batch-move callback so that only failures are passed on, with the original message;
 * successes are ignored.
 */
package com.nortalio.file.core.common.utils.remote.webdav

class MoveResourcesBatchCallback(private val onBatchMoveCallback: (Boolean, String) -> Unit) : (Boolean, String) -> Unit{
    override fun invoke(isSuccess: Boolean, message: String) {
        if(!isSuccess){
            onBatchMoveCallback(false, message)
        }
    }
}
