/*
 * Suspends until the shared isOnline flag becomes true, checking it every 100 ms.
 */
package com.nortalio.file.core.common.utils.socket.manager

import java.util.concurrent.atomic.AtomicBoolean

import kotlinx.coroutines.delay

internal class PenetrateOnlineWaiter(
    private val isOnline: AtomicBoolean
) {

    suspend fun run() {
        while (!isOnline.get()) delay(100)
    }

}
