/*
 * Turns the rename result into a fixed success or failure message and passes both to the callback.
 */
package com.nortalio.file.core.common.utils.remote.ftp

suspend fun reNameSuccessCallback(isSuccess: Boolean, onRenameCallBack: (isSuccess: Boolean, msg: String) -> Unit) {
    val msg = if (isSuccess) {
        "名称修改成功"
    } else {
        "名称修改失败"
    }
    onRenameCallBack(isSuccess, msg)
}
