/*
 * Completion callback for an album save that takes no action.
 */
package com.nortalio.file.core.common.v.app

object SaveAlbumDoneAction : Function0<Unit> {
    override fun invoke() {
    }
}
