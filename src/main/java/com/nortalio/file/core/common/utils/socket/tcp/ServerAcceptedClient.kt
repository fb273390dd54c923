/*
 * Reports an accepted client as a successful connection, then cancels the helper's initJob.
 */
package com.nortalio.file.core.common.utils.socket.tcp

/**
 * 服务器收到客户端连接时的回调处理
 */
internal suspend fun serverAcceptedClient(
    onConnectCallback: (Boolean, String, Int, String) -> Unit,
    address: String,
    helper: TcpServerTransferHelper,
) {
    // The helper's mLocalPort fills the callback's Int slot.
    onConnectCallback(
        true,
        address,
        helper.mLocalPort,
        "有客户端连接服务器～",
    )
    // Does nothing when initJob is null; it runs only after the callback has returned.
    helper.initJob?.cancel()
}
