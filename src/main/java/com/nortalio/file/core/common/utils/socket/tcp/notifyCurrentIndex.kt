/*
 * Forwards progress to onCurrentIndex after adding one to currentIndex, so index 0 of 3 files
 * reports (1, 3).
 */
package com.nortalio.file.core.common.utils.socket.tcp

internal suspend fun notifyCurrentIndex(
    onCurrentIndex: (current: Int, total: Int) -> Unit,
    helper: TcpServerTransferHelper,
) {
    onCurrentIndex(helper.currentIndex + 1, helper.fileTotalNumbers)
}
