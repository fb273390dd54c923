/*
 * Ignores the boolean result and always reloads the data on the UI thread.
 */
package com.nortalio.file.core.common.v.app

fun RemoteFileManagerActivity.refreshCallback(): (Boolean) -> Unit = {
    runOnUiThread {
        refreshData()
    }
}
