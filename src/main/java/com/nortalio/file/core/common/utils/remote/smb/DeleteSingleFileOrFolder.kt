/*
 * Turns delete outcomes into calls of the given callback with a success flag and a fixed message,
 * appending the exception on failure.
 */
package com.nortalio.file.core.common.utils.remote.smb

/**
 * 删除成功回调
 */
internal fun reportDeleted(onDeleteCallback: (isSuccess: Boolean, message: String) -> Unit) {
  onDeleteCallback(true, "删除成功")
}

/**
 * 文件或文件夹不存在回调
 */
internal fun reportMissing(onDeleteCallback: (isSuccess: Boolean, message: String) -> Unit) {
  onDeleteCallback(false, "文件或文件夹不存在")
}

/**
 * 删除异常回调
 */
internal fun reportDeleteFailed(onDeleteCallback: (isSuccess: Boolean, message: String) -> Unit, ex: Exception) {
  // $ex uses the exception's toString, so the text includes its class name.
  onDeleteCallback(false, "删除失败: $ex")
}
