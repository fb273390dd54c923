/*
 * Every implementer posts to one shared main-looper Handler. Each runnable is tagged with the
 * implementing object as its token, so removeCallbacks() clears only that object's pending work.
 */
package com.nortalio.file.core.base.action

import android.os.Handler
import android.os.Looper
import android.os.SystemClock

interface HandlerAction {

    companion object {
        // 主线程 Handler
        val HANDLER = Handler(Looper.getMainLooper())
    }

    fun getHandler(): Handler = HANDLER

    /* *
     * 在主线程执行
     */
    fun post(runnable: Runnable): Boolean = postDelayed(runnable, 0)

    /* *
     * 延迟一段时间后执行
     */
    fun postDelayed(runnable: Runnable, delayMillis: Long): Boolean {
        // Negative delays clamp to zero. At uptime 1000, a delay of -50 schedules at 1000 and a
        // delay of 200 schedules at 1200.
        return postAtTime(runnable, SystemClock.uptimeMillis() + if (delayMillis < 0) 0L else delayMillis)
    }

    /* 指定时间执行 */
    fun postAtTime(runnable: Runnable, uptimeMillis: Long): Boolean {
        return HANDLER.postAtTime(runnable, this, uptimeMillis)
    }

    /* 移除当前对象的所有执行 */
    fun removeCallbacks() {
        HANDLER.removeCallbacksAndMessages(this)
    }

    /* 移除当前执行 */
    fun removeCallbacks(runnable: Runnable) {
        // No token is passed here, so this removes pending posts of that runnable made by any
        // object.
        HANDLER.removeCallbacks(runnable)
    }
}
