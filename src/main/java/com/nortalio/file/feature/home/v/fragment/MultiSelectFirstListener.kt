package com.nortalio.file.feature.home.v.fragment

internal class MultiSelectFirstListener(
    private val fragment: DocumentManagerFragment,
) : (Boolean) -> Unit {
    /**
     * Ignores isChecked. Any toggle simply reloads the fragment.
     */
    override fun invoke(isChecked: Boolean) {
        fragment.request()
    }
}
