/*
 * Property delegate that inflates an activity's view binding lazily and installs it as the content
 * view.
 */
package com.nortalio.file.core.base.ext

import android.app.Activity
import android.view.LayoutInflater
import androidx.viewbinding.ViewBinding
import kotlin.properties.ReadOnlyProperty
import kotlin.reflect.KProperty

class ActivityViewBindingProperty<V : ViewBinding>(
    private val viewInflater: (LayoutInflater) -> V
) : ReadOnlyProperty<Activity, V> {

    /**
     * Caches the binding so the inflater and setContentView run only on the first read. Later
     * reads return the same instance.
     */
    private var binding: V? = null

    // Inflates the binding on first access and sets it as the activity's content view
    override fun getValue(thisRef: Activity, property: KProperty<*>): V {
        return binding ?: run {
            val layoutInflater = thisRef.layoutInflater
            viewInflater(layoutInflater).also {
                thisRef.setContentView(it.root)
                binding = it
            }
        }

    }
}
