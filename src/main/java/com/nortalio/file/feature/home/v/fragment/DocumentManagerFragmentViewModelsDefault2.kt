/*
 * Calls the owner producer and casts its result to ViewModelStoreOwner, so a null result or a
 * result that is not an owner throws.
 */
package com.nortalio.file.feature.home.v.fragment

import androidx.lifecycle.ViewModelStoreOwner

class DocumentManagerFragmentViewModelsDefault2 (private val ownerProducer: Function0<Any?>): Function0<ViewModelStoreOwner> {
    override fun invoke(): ViewModelStoreOwner = ownerProducer.invoke() as ViewModelStoreOwner
}
