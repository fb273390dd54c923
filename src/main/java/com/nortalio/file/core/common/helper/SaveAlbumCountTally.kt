/*
 * Each true result adds one to the shared count holder; false leaves it unchanged.
 */
package com.nortalio.file.core.common.helper

import kotlin.jvm.internal.Ref

internal class SaveAlbumCountTally(
    private val count: Ref.IntRef
) : (Boolean) -> Unit {
    override fun invoke(result: Boolean) {
        if (result) {
            count.element++
        }
    }
}
