/*
 * Wraps the fragment's request() as a Boolean callback, so the multi-select panel can trigger a
 * reload.
 */
package com.nortalio.file.feature.home.v.fragment

internal class MultiSelectPopShowListener(
    private val fragment: DocumentManagerFragment,
) : (Boolean) -> Unit {
    /**
     * Ignores show. Showing or dismissing the multi-select panel reloads the fragment.
     */
    override fun invoke(show: Boolean) {
        fragment.request()
    }
}
