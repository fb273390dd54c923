/*
 * Passes true and a fixed success message to the update callback.
 */
package com.nortalio.file.core.common.utils.remote.ftp

fun notifyUpdateSuccess(onUpdateCallback: (Boolean, String) -> Unit) {
    onUpdateCallback(true, "\u6587\u4ef6\u5185\u5bb9\u66f4\u65b0\u6210\u529f")
}
