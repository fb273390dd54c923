package com.nortalio.file.core.common.utils.remote.smb

/**
 * Reports a successful batch move by invoking the callback with true.
 */
internal suspend fun notifyBatchMoveSuccess(onBatchMoveCallback: (Boolean, String) -> Unit) {
    onBatchMoveCallback(true, "批量移动成功")
}
