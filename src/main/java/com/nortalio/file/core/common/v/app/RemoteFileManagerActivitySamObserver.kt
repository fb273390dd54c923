/*
 * Wraps a Kotlin function as a LiveData Observer and forwards each onChanged value to it. Equality
 * and hash code follow the wrapped function, so two wrappers around the same function compare
 * equal. The other object must also be both an Observer and a FunctionAdapter.
 */
package com.nortalio.file.core.common.v.app

import androidx.lifecycle.Observer
import kotlin.jvm.internal.FunctionAdapter

class RemoteFileManagerActivitySamObserver(
    private val function: Function1<Any?, Unit>
) : androidx.lifecycle.Observer<Any?>, FunctionAdapter {
    override fun getFunctionDelegate(): Function<*> = function

    override fun equals(other: Any?): Boolean {
        return other is Observer<*> && other is FunctionAdapter &&
            getFunctionDelegate() == other.getFunctionDelegate()
    }

    override fun hashCode(): Int {
        return getFunctionDelegate().hashCode()
    }

    override fun onChanged(message: Any?) {
        function(message)
    }
}
