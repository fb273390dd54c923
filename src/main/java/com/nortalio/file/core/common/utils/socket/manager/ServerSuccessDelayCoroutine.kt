/*
 * After suspending for 1500 ms, reports mode 1 with a fixed description through onSuccess.
 */
package com.nortalio.file.core.common.utils.socket.manager

import kotlinx.coroutines.delay

class ServerSuccessDelayCoroutine(
    private val onSuccess: (mode: Int, desc: String) -> Unit
) {
    suspend fun execute() {
        delay(1500)
        onSuccess(1, "当前处于穿透模式")
    }
}
