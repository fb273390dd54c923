/*
 * Holds two app-wide coroutine scopes, one on IO and one on Main; each has a SupervisorJob, so a
 * failing child does not cancel its siblings.
 */
package com.nortalio.file.core.common.utils.coroutine

import kotlinx.coroutines.CoroutineScope
import kotlinx.coroutines.Dispatchers
import kotlinx.coroutines.SupervisorJob
import kotlinx.coroutines.cancel

/**
 * 全局 CoroutineScope
 */
object AppCoroutineScope {
    
    // IO 线程调度器，用于执行 IO 操作
    val io = CoroutineScope(Dispatchers.IO + SupervisorJob())
    
    // 主线程协程调度器，用于更新 UI
    val main = CoroutineScope(Dispatchers.Main + SupervisorJob())
    
    /**
     * 取消所有的 CoroutineScope
     */
    fun cancel() {
        // Cancelling a scope's job is final, so coroutines launched in either scope afterwards do
        // not run.
        io.cancel()
        main.cancel()
    }
}
