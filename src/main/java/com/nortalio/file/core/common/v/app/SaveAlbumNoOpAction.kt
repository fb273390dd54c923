/*
 * No-op completion callback that SaveAlbumPathAction passes when saving a downloaded file to the
 * album.
 */
package com.nortalio.file.core.common.v.app

object SaveAlbumNoOpAction : Function0<Unit> {
    override fun invoke() {
    }
}
