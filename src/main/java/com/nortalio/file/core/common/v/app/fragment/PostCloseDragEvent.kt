/*
 * Sends the close-drag request through the app's event bus. Because it does not suspend, it can be
 * called outside a coroutine.
 */
package com.nortalio.file.core.common.v.app.fragment

import com.nortalio.file.core.base.utils.EventBusUtils
import com.nortalio.file.core.common.constant.EventBus.RequestCode
import com.nortalio.file.core.entity.eventbus.EventData

/**
 * Posts the same event code and empty string payload as postCloseDragEventAfterDelay, without waiting.
 */
fun postCloseDragEvent() {
    EventBusUtils.postEvent(EventData(RequestCode.CLOSE_DRAG, ""))
}
