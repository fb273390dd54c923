/*
 * Stateless singleton Int callback whose one instance is shared by every caller.
 */
package com.nortalio.file.feature.home.v.fragment

/**
 * Ignores the Int it receives and does nothing.
 */
internal object ScanDataCountNoOp : Function1<Int, Unit> {
    override fun invoke(value: Int) {}
}
