package com.nortalio.file.core.common.popup.manager

/**
 * Drops both the Boolean and the String it is given.
 */
object DeleteNoopCallback : (Boolean, String) -> Unit {

    override fun invoke(isSuccess: Boolean, desc: String) {
        // Default callback does nothing
    }
}
