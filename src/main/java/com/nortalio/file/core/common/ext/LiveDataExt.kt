/*
 * Delivers a LiveData value to an observer only once, then detaches.
 */
package com.nortalio.file.core.common.ext

import androidx.lifecycle.LifecycleOwner
import androidx.lifecycle.LiveData
import androidx.lifecycle.Observer

/**
 * at observe once use Observer once
 * <p> 仅仅接收附着生命周期，接收一次后就会从其观察者列表中删除
 */
fun <T> LiveData<T>.observeOnce(lifecycleOwner: LifecycleOwner, observer: Observer<T>) {
    // Wrapping lets removeObserver target the wrapper registered here.
    observe(lifecycleOwner, object : Observer<T> {
        override fun onChanged(t: T) {
            observer.onChanged(t)
            // Removed after forwarding, so later changes never reach observer.
            removeObserver(this)
        }
    })
}
