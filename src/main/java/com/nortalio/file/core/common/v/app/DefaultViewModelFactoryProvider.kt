/*
 * Supplies the activity's default ViewModel factory when invoked, reading it from the activity on
 * each call rather than holding a copy.
 */
package com.nortalio.file.core.common.v.app

import androidx.activity.ComponentActivity
import androidx.lifecycle.ViewModelProvider

internal class DefaultViewModelFactoryProvider(private val activity: ComponentActivity) :
    Function0<ViewModelProvider.Factory> {
    override fun invoke(): ViewModelProvider.Factory {
        return activity.defaultViewModelProviderFactory
    }
}
