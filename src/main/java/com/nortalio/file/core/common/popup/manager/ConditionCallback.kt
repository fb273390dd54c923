/*
 * Forwards each (mode, isDescend) call to a nullable lambda, and does nothing when that lambda is
 * null.
 */
package com.nortalio.file.core.common.popup.manager

/**
 * 排序条件或排序方式变化回调
 */
class ConditionCallback(private val onConditionCallback: ((Int, Boolean) -> Unit)?) :
    (Int, Boolean) -> Unit {
    override fun invoke(mode: Int, isDescend: Boolean) {
        onConditionCallback?.invoke(mode, isDescend)
    }
}
