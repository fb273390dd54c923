/*
 * Stateless singleton callback that takes no arguments and is shared.
 */
package com.nortalio.file.feature.home.v.fragment

/**
 * No-op callback. Invoking it has no effect.
 */
internal object ScanStartNoOp : Function0<Unit> {
    override fun invoke() {}
}
