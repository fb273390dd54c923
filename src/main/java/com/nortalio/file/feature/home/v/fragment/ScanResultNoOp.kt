/*
 * Stateless singleton (Int, String) callback; as an object, it has one instance that every caller
 * shares.
 */
package com.nortalio.file.feature.home.v.fragment

/**
 * Callback that ignores both the task state and its description.
 */
internal object ScanResultNoOp : Function2<Int, String, Unit> {
    override fun invoke(
        taskState: Int,
        transferDesc: String
    ) {
    }
}
