/*
 * Returns the activity's ViewModelStore each time it is invoked, fetched from the activity at call
 * time.
 */
package com.nortalio.file.core.common.v.app

import androidx.activity.ComponentActivity
import androidx.lifecycle.ViewModelStore

internal class ViewModelStoreProvider(private val activity: ComponentActivity) :
    Function0<ViewModelStore> {
    override fun invoke(): ViewModelStore {
        return activity.viewModelStore
    }
}
