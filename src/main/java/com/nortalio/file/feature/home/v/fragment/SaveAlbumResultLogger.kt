/*
 * Result callback for saving to the album; for example, (true, 0, ok) logs the prefix followed by
 * :true:0:ok.
 */
package com.nortalio.file.feature.home.v.fragment

import logging.Logger

/**
 * Only logs the isSuccess, code and desc values it receives. It shows nothing to the user.
 */
internal object SaveAlbumResultLogger : Function3<Boolean, Int, String, Unit> {
    override fun invoke(isSuccess: Boolean, code: Int, desc: String) {
        Logger.log("存入相册:$isSuccess:$code:$desc")
    }
}
