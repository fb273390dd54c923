/*
 * Returns the ViewModelStore of the lazily resolved owner, and reading the value resolves that
 * owner on the first call.
 */
package com.nortalio.file.feature.home.v.fragment

import androidx.lifecycle.ViewModelStore
import androidx.lifecycle.ViewModelStoreOwner

class DocumentManagerFragmentViewModelsDefault3 (private val ownerDelegate: Lazy<ViewModelStoreOwner>):
    Function0<ViewModelStore> {
    override fun invoke(): ViewModelStore {
        return ownerDelegate.value.viewModelStore
    }
}
