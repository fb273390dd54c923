package com.nortalio.file.feature.home.v.fragment

private class MultiSelectFirstListener(
    private val fragment: DocumentManagerFragment,
) : (isChecked: Boolean) -> Unit {
    /**
     * Ignores isChecked. Any toggle simply reloads the fragment.
     */
    override fun invoke(isChecked: Boolean) {
        fragment.request()
    }
}
