package com.nortalio.file.core.base.ability.scope

import android.content.Context

/**
 * 限定使用 Context 的扩展函数只能通过 ContextScope 调用
 */
interface ContextScope {
    /**
     * [ContextScope] 对应的 Context
     */
    val context: Context

    /**
     * 参照 [run] 函数扩展当前的 [ContextScope]
     *
     * context?.withContext { context ->
     * ...
     * }
     */
    fun withContext(builder: Context.() -> Unit) {
        // Runs builder with context as receiver and discards any result.
        context.builder()
    }
}
