@file:JvmName("ContextScopeKt")

package com.nortalio.file.core.base.ability.scope

import android.content.Context

/**
 * 创建当前 [Context] 的 [ContextScope] 表示
 *
 * @return ContextScope 当前 context 的 ContextScope 表示
 */
fun Context.createContextScope(): ContextScope = object : ContextScope {
    // The scope holds this exact Context for as long as the scope lives.
    override val context: Context = this@createContextScope
}
