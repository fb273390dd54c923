/*
 * Waits 300 ms, then posts the fragment's selection to the event bus.
 */
package com.nortalio.file.core.common.v.app.fragment

import com.nortalio.file.core.base.utils.EventBusUtils
import com.nortalio.file.core.common.constant.EventBus.RequestCode
import com.nortalio.file.core.entity.eventbus.EventData
import kotlinx.coroutines.delay

suspend fun postSelectedListEventAfterDelay(fragment: LayerFragment) {
    delay(300L)
    // The list is read after the delay, so it includes any changes made while waiting.
    EventBusUtils.postEvent(EventData(RequestCode.SWITCH_MULTIPLE_MODE, fragment.mSelectedList))
}
