/*
 * Returns the activity's default ViewModelProvider.Factory on every call, so it fits wherever a
 * factory-producing function is expected.
 */
package com.nortalio.file.feature.document.v.activity

import androidx.activity.ComponentActivity
import androidx.lifecycle.ViewModelProvider

class DocumentActivityFactoryProducer(private val activity: ComponentActivity) :
    () -> ViewModelProvider.Factory {

    override fun invoke(): ViewModelProvider.Factory {
        return activity.defaultViewModelProviderFactory
    }

}
