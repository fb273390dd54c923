/*
 * Supplies ViewModel creation extras for a ComponentActivity: the wrapped producer's result when
 * one is given, otherwise the activity's default extras.
 */
package com.nortalio.file.feature.document.v.activity

import androidx.activity.ComponentActivity
import androidx.lifecycle.viewmodel.CreationExtras

class DocumentActivityExtrasProducer(
    private val extrasProducer: (() -> CreationExtras)?,
    private val activity: ComponentActivity,
) : () -> CreationExtras {

    override fun invoke(): CreationExtras {
        return extrasProducer?.invoke() ?: activity.defaultViewModelCreationExtras
    }
}
