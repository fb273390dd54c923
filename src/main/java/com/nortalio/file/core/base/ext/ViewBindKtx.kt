/*
 * Hands out ViewBinding objects for activities, dialogs, fragments, dialog fragments and view
 * groups. Depending on the receiver, the binding is returned directly, as a lazy value, or through
 * a read-only property delegate built from the given inflater or binder function.
 */
package com.nortalio.file.core.base.ext

import android.app.Activity
import android.app.Dialog
import android.view.LayoutInflater
import android.view.View
import android.view.ViewGroup
import androidx.annotation.LayoutRes
import androidx.fragment.app.DialogFragment
import androidx.fragment.app.Fragment
import androidx.viewbinding.ViewBinding
import kotlin.properties.ReadOnlyProperty

fun <V : ViewBinding> Activity.viewBinding(
    viewInflater: (LayoutInflater) -> V
): ReadOnlyProperty<Activity, V> {
    return ActivityViewBindingProperty(viewInflater)
}

@JvmOverloads
fun <T : ViewBinding> ViewGroup.viewBinding(
    factory: (inflater: LayoutInflater, parent: ViewGroup, attachToParent: Boolean) -> T,
    attachToRoot: Boolean = false
): T {
    // The inflater comes from the group's context, so the binding uses that context's theme. With
    // attachToRoot false, the inflated root is not added to this group, and the caller must add
    // it.
    val inflater = LayoutInflater.from(context)
    return factory(inflater, this, attachToRoot)
}

fun <V : ViewBinding> Dialog.viewBinding(viewInflater: (LayoutInflater) -> V): ReadOnlyProperty<Activity, V> {
    return ActivityViewBindingProperty(viewInflater)
}

fun <V : ViewBinding> Fragment.viewBinding(viewBinder: (View) -> V):
        ReadOnlyProperty<Fragment, V> {
    return FragmentViewBindingProperty(viewBinder)
}

fun <T : ViewBinding> DialogFragment.viewBinding(factory: (LayoutInflater) -> T): Lazy<T> {
    // The factory runs once, on first access, and layoutInflater is read only then. With NONE, the
    // value must be accessed from a single thread.
    return lazy(LazyThreadSafetyMode.NONE) { factory(layoutInflater) }
}

fun <V : ViewBinding> ViewGroup.viewBinding(
    @LayoutRes layoutRes: Int,
    viewBinder: ((View) -> V)
): ReadOnlyProperty<ViewGroup, V> {
    return ViewViewBindingProperty(layoutRes, viewBinder)
}
