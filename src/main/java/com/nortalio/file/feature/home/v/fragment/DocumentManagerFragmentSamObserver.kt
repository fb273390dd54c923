/*
 * Adapts a Kotlin function to an Observer by forwarding each onChanged value to it. As a
 * FunctionAdapter it exposes the wrapped function, so equality and hashing follow that function
 * rather than the adapter instance.
 */
package com.nortalio.file.feature.home.v.fragment

import androidx.lifecycle.Observer
import kotlin.jvm.internal.FunctionAdapter

internal class DocumentManagerFragmentSamObserver<T> @JvmOverloads constructor (@JvmField val function: Function1<T, Unit>):
        Observer<T>, FunctionAdapter {
    override fun onChanged(t: T) {
        function.invoke(t)
    }

    override fun getFunctionDelegate(): Function<*> = function

    // Two adapters are equal when they wrap the same function
    override fun equals(other: Any?): Boolean {
        // Any Observer that is also a FunctionAdapter qualifies, so an adapter of another class
        // that wraps the same function also compares equal.
        return if (other is Observer<*> && other is FunctionAdapter) {
            functionDelegate == other.functionDelegate
        } else {
            false
        }
    }

    /**
     * Hashes the wrapped function, which keeps hashCode consistent with equals.
     */
    override fun hashCode(): Int = functionDelegate.hashCode()
}
