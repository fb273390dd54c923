/*
 * A no-op action object; invoking it does nothing.
 */
package com.nortalio.file.feature.home.v.fragment

internal object CutToLocalEmptyAction : () -> Unit {
    override fun invoke() = Unit
}
