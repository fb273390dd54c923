package com.nortalio.file.feature.home.v.fragment

/**
 * Ignores the Int it receives and does nothing.
 */
internal object DocumentManagerFragmentToSweep2 : Function1<Int, Unit> {
    override fun invoke(value: Int) {}
}
