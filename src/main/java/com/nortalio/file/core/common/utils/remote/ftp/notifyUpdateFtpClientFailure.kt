/*
 * Passes false and a fixed failure prefix, with nothing appended, to the callback.
 */
package com.nortalio.file.core.common.utils.remote.ftp

fun notifyUpdateFtpClientFailure(onUpdateCallback: (Boolean, String) -> Unit) {
    onUpdateCallback(false, "\u6587\u4ef6\u5185\u5bb9\u66f4\u65b0\u5931\u8d25: ")
}
