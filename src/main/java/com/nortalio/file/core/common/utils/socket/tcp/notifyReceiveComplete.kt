/*
 * Ends a receive by running onComplete first, then passing the mapped import mode, whether exactly
 * one file arrived, and the storage path.
 */
package com.nortalio.file.core.common.utils.socket.tcp

internal suspend fun notifyReceiveComplete(
    onComplete: () -> Unit,
    onCallbackImportMode: (Int, Boolean, String) -> Unit,
    helper: TcpServerTransferHelper,
) {
    onComplete()
    onCallbackImportMode(helper.importMode(helper.importMode), helper.fileTotalNumbers == 1, helper.storeFilePath)
}
