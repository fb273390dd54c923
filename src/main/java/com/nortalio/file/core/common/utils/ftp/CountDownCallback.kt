package com.nortalio.file.core.common.utils.ftp

import kotlin.jvm.internal.Ref

class CountDownCallback(
    private val totalSize: Ref.IntRef,
    private val callback: (isSuccess:Boolean)->Unit
) : (Boolean) -> Unit {

    /**
     * isSuccess is ignored; callback(true) fires only when the count lands exactly on 0.
     */
    override fun invoke(isSuccess: Boolean) {
        // 当一个文件移动完成后，减少计数器; MoveSubDirCallback counts down the same ref through
        // this class from other threads, so the decrement is made under a lock.
        val remaining = synchronized(totalSize) { --totalSize.element }
        // 检查是否所有文件都已移动完成
        if (remaining == 0) {
            callback(true)
        }
    }

}
