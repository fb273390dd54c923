/*
 * Hands out the activity's own ViewModelStore, so ViewModels obtained through it live in the
 * activity's store.
 */
package com.nortalio.file.feature.document.v.activity

import androidx.activity.ComponentActivity
import androidx.lifecycle.ViewModelStore

class DocumentActivityStoreProducer(private val activity: ComponentActivity) :
    () -> ViewModelStore {

    override fun invoke(): ViewModelStore = activity.viewModelStore
}
