/*
 * Reloads the fragment on each call; the checked state is ignored.
 */
package com.nortalio.file.feature.home.v.fragment

internal class MultiSelectSecondListener(
    private val fragment: DocumentManagerFragment,
) : (Boolean) -> Unit {
    override fun invoke(isChecked: Boolean) {
        fragment.request()
    }
}
