package com.nortalio.file.feature.home.v.fragment

private class MultiSelectSecondListener(
    private val fragment: DocumentManagerFragment,
) : (isChecked: Boolean) -> Unit {
    /**
     * Ignores isChecked. Every call just triggers fragment.request().
     */
    override fun invoke(isChecked: Boolean) {
        fragment.request()
    }
}
