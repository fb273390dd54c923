/*
 * Counts successful deletions by incrementing the shared IntRef on success, ignoring failures and
 * messages.
 */
package com.nortalio.file.core.common.utils.remote.webdav

import kotlin.jvm.internal.Ref

/**
 * 计数用的删除回调，遇到成功就累加
 */
internal class DeleteCounterCallback(private val count: Ref.IntRef) : (Boolean, String) -> Unit {
    override fun invoke(success: Boolean, message: String) {
        if (success) count.element++
    }
}
