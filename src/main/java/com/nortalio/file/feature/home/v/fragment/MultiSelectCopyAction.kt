/*
 * Starts copyMultiSelectFiles in a coroutine on AppCoroutineScope.io; invoke returns at once
 * without waiting for the copy.
 */
package com.nortalio.file.feature.home.v.fragment

import com.nortalio.file.core.common.utils.coroutine.AppCoroutineScope
import kotlinx.coroutines.launch

/**
 * 多选复制.
 */
internal class MultiSelectCopyAction(
    private val fragment: DocumentManagerFragment,
) : () -> Unit {
    override fun invoke() {
        AppCoroutineScope.io.launch {
            fragment.copyMultiSelectFiles()
        }
    }
}
