/*
 * Holds one process-wide scope on the IO dispatcher. SupervisorJob keeps one failed job from
 * cancelling the others.
 */
package com.nortalio.file.core.base.utils.hlper.coroutine

import kotlinx.coroutines.CoroutineScope
import kotlinx.coroutines.Dispatchers
import kotlinx.coroutines.Job
import kotlinx.coroutines.SupervisorJob
import kotlinx.coroutines.launch

/**
 * Starts background work that outlives any screen.
 */
object Coroutine {
    private val scope = CoroutineScope(Dispatchers.IO + SupervisorJob())

    /**
     * Returns the Job so the caller can cancel it; nothing here ever cancels the scope itself.
     */
    fun async(block: suspend CoroutineScope.() -> Unit): Job = scope.launch(block = block)
}
