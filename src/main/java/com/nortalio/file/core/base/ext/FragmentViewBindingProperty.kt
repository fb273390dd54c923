/*
 * Builds a fragment's ViewBinding on the first read and caches it for as long as the fragment's
 * view lifecycle lasts.
 */
package com.nortalio.file.core.base.ext

import android.os.Handler
import android.os.Looper
import android.view.View
import androidx.fragment.app.Fragment
import androidx.lifecycle.DefaultLifecycleObserver
import androidx.lifecycle.LifecycleOwner
import androidx.viewbinding.ViewBinding
import kotlin.properties.ReadOnlyProperty
import kotlin.reflect.KProperty

class FragmentViewBindingProperty<V : ViewBinding>(
    private val viewBinder: (View) -> V
) : ReadOnlyProperty<Fragment, V> {

    var binding: V? = null

    /**
     * Must be read while the fragment has a view, because viewLifecycleOwner and requireView throw
     * otherwise. Only a read that finds no cached binding registers an observer.
     */
    override fun getValue(thisRef: Fragment, property: KProperty<*>): V {
        return binding ?: let {
            thisRef.viewLifecycleOwner.lifecycle.addObserver(object : DefaultLifecycleObserver {
                override fun onDestroy(owner: LifecycleOwner) {
                    // Clearing is posted to the main looper, so the binding still works for the
                    // rest of onDestroyView. The next read after that binds the new view.
                    Handler(Looper.getMainLooper()).post {
                        binding = null
                    }
                    thisRef.viewLifecycleOwner.lifecycle.removeObserver(this)
                }
            })

            val view = thisRef.requireView()
            viewBinder(view).also { binding = it }
        }
    }
}
