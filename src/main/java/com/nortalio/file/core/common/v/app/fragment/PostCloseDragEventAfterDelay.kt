/*
 * Coroutine version of the close-drag post. It suspends instead of blocking, so cancelling the
 * calling coroutine during the wait means no event is posted.
 */
package com.nortalio.file.core.common.v.app.fragment

import com.nortalio.file.core.base.utils.EventBusUtils
import com.nortalio.file.core.common.constant.EventBus.RequestCode
import com.nortalio.file.core.entity.eventbus.EventData
import kotlinx.coroutines.delay

suspend fun postCloseDragEventAfterDelay() {
    // Waits 300 ms, then posts the same code and empty payload as postCloseDragEvent.
    delay(300L)
    EventBusUtils.postEvent(EventData(RequestCode.CLOSE_DRAG, ""))
}
