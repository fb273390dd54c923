/*
 * Picks the CreationExtras used to create a view model. A non-null result from the explicit
 * producer wins, then the owner's default extras, then an empty set.
 */
package com.nortalio.file.feature.home.v.fragment

import androidx.lifecycle.HasDefaultViewModelProviderFactory
import androidx.lifecycle.ViewModelStoreOwner
import androidx.lifecycle.viewmodel.CreationExtras

class DocumentManagerFragmentViewModelsDefault4 (private val extrasProducer: Function0<CreationExtras?>?, private val ownerDelegate: Lazy<ViewModelStoreOwner>):
    Function0<CreationExtras> {
    override fun invoke(): CreationExtras {
        val producer = this.extrasProducer
        // A missing producer and a producer that returns null both fall through to the owner.
        if (producer != null) {
            val extras = producer.invoke()
            if (extras != null) {
                return extras
            }
        }
        val owner: ViewModelStoreOwner = this.ownerDelegate.value
        // An owner without a default provider factory gets CreationExtras.Empty.
        val factory = (owner as? HasDefaultViewModelProviderFactory)
        return (if (factory != null) factory.defaultViewModelCreationExtras else CreationExtras.Empty) as CreationExtras
    }
}
