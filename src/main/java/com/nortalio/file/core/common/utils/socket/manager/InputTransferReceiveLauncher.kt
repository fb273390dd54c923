/*
 * Runs receiving and the getinfo query as two sibling coroutines in the receiver scope, so the
 * query goes out while receiving is being set up. Neither waits for the other, and cancelling the
 * scope stops both.
 */
package com.nortalio.file.core.common.utils.socket.manager

import kotlinx.coroutines.CoroutineScope
import kotlinx.coroutines.launch

internal fun CoroutineScope.InputTransferReceiveLauncher(
    currentServerMode: Int,
    inputTransfer: Boolean,
    mLocalPort: Int,
    onConnectCallback: (isConnected: Boolean, isSender: Boolean, currentServerMode: Int, descCode: Int, desc: String) -> Unit,
    onReceiveCallback: (isReceiver: Boolean, currentServerMode: Int, revLen: Int, revData: String) -> Unit,
    onSwitchConnectCallback: (IsReceiver: Boolean, currentServerMode: Int, desc: String) -> Unit

) {
    launch {
        InputTransferReceive(
            currentServerMode,
            inputTransfer,
            mLocalPort,
            onConnectCallback,
            onReceiveCallback,
            onSwitchConnectCallback
        )
    }
    // No order is guaranteed, so getinfo may be sent before the receive loop starts.
    launch {
        InputTransferGetInfo(currentServerMode)
    }

}
