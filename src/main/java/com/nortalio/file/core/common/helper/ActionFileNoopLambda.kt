/*
 * A shared result callback that discards both the success flag and the description.
 */
package com.nortalio.file.core.common.helper

object ActionFileNoopLambda : (Boolean, String) -> Unit {
    override fun invoke(success: Boolean, desc: String) = Unit
}
