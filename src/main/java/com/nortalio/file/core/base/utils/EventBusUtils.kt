/*
 * Thin wrappers around the default EventBus instance; register and unRegister check the current
 * state first, so repeat calls are no-ops.
 */
package com.nortalio.file.core.base.utils

import org.greenrobot.eventbus.EventBus

/**
 * Registration and posting on the default EventBus.
 */
object EventBusUtils {

    fun register(subscriber: Any) {
        // EventBus throws when the same subscriber is registered twice, so the check turns a
        // repeat register into a no-op.
        if (!EventBus.getDefault().isRegistered(subscriber)) {
            EventBus.getDefault().register(subscriber)
        }
    }

    fun unRegister(subscriber: Any) {
        if (EventBus.getDefault().isRegistered(subscriber)) {
            EventBus.getDefault().unregister(subscriber)
        }
    }

    fun postEvent(event: Any) {
        EventBus.getDefault().post(event)
    }

    fun postStickyEvent(event: Any) {
        // Sticky events stay cached, so subscribers that register later still receive the latest
        // one.
        EventBus.getDefault().postSticky(event)
    }
}
