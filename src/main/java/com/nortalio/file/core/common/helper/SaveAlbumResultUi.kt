/*
 * Turns a gallery save result into the callback: a non-null Uri counts as success and null as
 * failure, each with its own message.
 */
package com.nortalio.file.core.common.helper

import android.net.Uri

fun saveAlbumResultUi(
    savedUri: Uri?,
    onSuccess: (Boolean, Int, String) -> Unit,
    currentFileManagerMode: Int
) {
    val success = savedUri != null
    val message = if (success) "保存成功" else "保存失败"
    onSuccess(success, currentFileManagerMode, message)
}
