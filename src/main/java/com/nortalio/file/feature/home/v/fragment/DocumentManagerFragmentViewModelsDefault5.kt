/*
 * Chooses the view model factory: the lazily resolved owner's default factory when it provides a
 * non-null one, else the fragment's own default factory.
 */
package com.nortalio.file.feature.home.v.fragment

import androidx.fragment.app.Fragment
import androidx.lifecycle.HasDefaultViewModelProviderFactory
import androidx.lifecycle.ViewModelProvider
import androidx.lifecycle.ViewModelStoreOwner

class DocumentManagerFragmentViewModelsDefault5 (private val fragment: Fragment, private val ownerDelegate: Lazy<ViewModelStoreOwner>):
    Function0<ViewModelProvider.Factory> {
    override fun invoke(): ViewModelProvider.Factory {
        val owner: ViewModelStoreOwner = this.ownerDelegate.value
        var factory = owner as? HasDefaultViewModelProviderFactory
        var providerFactory: ViewModelProvider.Factory? = null
        // If the owner does not implement HasDefaultViewModelProviderFactory, or its factory is
        // null, this falls through to the fragment's factory below.
        if (factory != null) {
            providerFactory = factory.defaultViewModelProviderFactory
            if (providerFactory != null) {
                return providerFactory
            }
        }
        factory = fragment
        providerFactory = factory.defaultViewModelProviderFactory
        return providerFactory
    }
}
