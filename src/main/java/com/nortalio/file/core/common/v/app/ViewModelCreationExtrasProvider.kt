/*
 * Yields ViewModel creation extras, preferring the supplied producer and falling back to the
 * activity's defaults when the producer is absent or returns null.
 */
package com.nortalio.file.core.common.v.app

import androidx.activity.ComponentActivity
import androidx.lifecycle.viewmodel.CreationExtras

internal class ViewModelCreationExtrasProvider(
    private val extrasProducer: (() -> CreationExtras?)?,
    private val activity: ComponentActivity
) : Function0<CreationExtras> {
    override fun invoke(): CreationExtras {
        return extrasProducer?.invoke() ?: activity.defaultViewModelCreationExtras
    }
}
