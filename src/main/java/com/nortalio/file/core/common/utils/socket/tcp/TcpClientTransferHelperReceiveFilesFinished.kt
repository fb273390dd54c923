/*
 * Supplies a suspend block that first signals completion, then reports the helper's mapped import
 * mode, whether exactly one file was expected, and the stored file path.
 */
package com.nortalio.file.core.common.utils.socket.tcp

import kotlinx.coroutines.CoroutineScope

/**
 * 接收文件完成通知
 */
internal class TcpReceiveFilesFinished(
    private val data: TcpClientTransferHelper,
    private val onCompleteCallback: () -> Unit,
    private val onCallbackImportMode: (Int, Boolean, String) -> Unit
) {

    val onComplete : suspend CoroutineScope.() -> Unit
        get() = {
            onCompleteCallback()
            onCallbackImportMode(
                data.importMode(data.importMode), data.fileTotalNumbers == 1, data.storeFilePath
            )
        }
}
