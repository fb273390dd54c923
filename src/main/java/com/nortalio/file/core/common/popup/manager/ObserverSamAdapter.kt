/*
 * Wraps a lambda as a LiveData Observer that forwards each value to it. Equality is based on the
 * wrapped lambda.
 */
package com.nortalio.file.core.common.popup.manager

import androidx.lifecycle.Observer
import kotlin.jvm.internal.FunctionAdapter

// SAM转换扩展
class ObserverSamAdapter<T>(private val function: (T?) -> Unit) : Observer<T?>, FunctionAdapter {
    // 保留原始Lambda引用
    override fun getFunctionDelegate(): Function<*> = function

    override fun onChanged(value: T?) {
        function(value)
    }

    override fun equals(other: Any?): Boolean {
        // Two adapters that wrap the same lambda instance count as equal, so a fresh wrapper can
        // match an observer that was registered earlier.
        return if (other is Observer<*> && other is FunctionAdapter) functionDelegate == other.functionDelegate else false
    }

    override fun hashCode(): Int = functionDelegate.hashCode()
}
