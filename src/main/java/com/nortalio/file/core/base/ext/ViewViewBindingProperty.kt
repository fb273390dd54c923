/*
 * A property delegate for custom view groups. Reading the property calls getValue, which inflates
 * the layout attached to the group itself and keeps the binding in the delegate for later reads.
 */
package com.nortalio.file.core.base.ext

import android.view.LayoutInflater
import android.view.View
import android.view.ViewGroup
import androidx.annotation.LayoutRes
import androidx.viewbinding.ViewBinding
import kotlin.properties.ReadOnlyProperty
import kotlin.reflect.KProperty

/**
 * The first read inflates layoutRes into the view group and binds it; later reads return the
 * cached binding.
 */
class ViewViewBindingProperty<V : ViewBinding>(
    @LayoutRes private val layoutRes: Int,
    private val viewBinder: (View) -> V
) : ReadOnlyProperty<ViewGroup, V> {

    private var binding: V? = null

    override fun getValue(thisRef: ViewGroup, property: KProperty<*>): V {
        // attachToRoot is true, so the inflated views become children of thisRef. The cache
        // belongs to the delegate instance, so one delegate must serve only one view group.
        return binding ?: viewBinder(
            LayoutInflater.from(thisRef.context).inflate(layoutRes, thisRef, true)
        ).also { binding = it }
    }
}
