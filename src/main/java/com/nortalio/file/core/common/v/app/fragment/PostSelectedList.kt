/*
 * Posts the fragment's mSelectedList on the event bus with the code that switches image preview
 * into multi mode.
 */
package com.nortalio.file.core.common.v.app.fragment

import com.nortalio.file.core.base.utils.EventBusUtils
import com.nortalio.file.core.common.constant.EventBus.RequestCode
import com.nortalio.file.core.entity.eventbus.EventData

/**
 * 将文件列表发布出去
 */
suspend fun LayerFragment.postSelectedList() {
    val eventData = EventData(RequestCode.PREVIEW_PICTURE_IMAGES_SWITCH_MULTI_MODE, mSelectedList)
    EventBusUtils.postEvent(eventData)
}
