/*
 * Suspends, polling every 100 ms, until some other code sets onlineState; otherwise it never
 * returns.
 */
package com.nortalio.file.core.common.utils.socket.manager

import java.util.concurrent.atomic.AtomicBoolean
import kotlinx.coroutines.delay

suspend fun waitUntilOnline(onlineState: AtomicBoolean) {
    while (!onlineState.get()) {
        delay(100)
    }
}
