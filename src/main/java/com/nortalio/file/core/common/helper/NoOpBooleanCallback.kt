/*
 * A stateless singleton that ignores its Boolean, for slots that require a listener.
 */
package com.nortalio.file.core.common.helper

object NoOpBooleanCallback : (Boolean) -> Unit {

    override fun invoke(value: Boolean) {
        // 空实现，什么都不做
    }
}
