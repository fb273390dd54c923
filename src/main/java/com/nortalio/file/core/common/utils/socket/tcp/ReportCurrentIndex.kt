/*
 * Reports one-based progress: currentIndex 0 with fileTotalNumbers 5 is sent as (1, 5).
 */
package com.nortalio.file.core.common.utils.socket.tcp

private fun TcpClientTransferHelper.reportCurrentIndex(
    onCurrentIndex: (index: Int, total: Int) -> Unit,
) = onCurrentIndex(
    currentIndex + 1,
    fileTotalNumbers
)
