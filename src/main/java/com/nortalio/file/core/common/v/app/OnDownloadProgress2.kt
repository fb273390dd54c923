/*
 * Wraps a callback so that it gets the download path only when progress is exactly 100.
 */
package com.nortalio.file.core.common.v.app

fun RemoteFileManagerActivity.onDownloadProgress2(callback: (String) -> Unit): (String, Int) -> Unit =
    { downloadPath: String, progress: Int ->
        if (progress == 100) {
            callback.invoke(downloadPath)
        }
    }
