/*
 * Reports whether ad SDK initialization succeeded, or failed with a code and message.
 */
package com.nortalio.file.core.sdk.ttad

interface AdvSdkInitCallback {
    // 成功
    fun onInitSuccess()

    // 失败
    fun onInitFail(code: Int, msg: String?)
}
