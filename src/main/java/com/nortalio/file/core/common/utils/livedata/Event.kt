/*
 * Wraps a value so getContentIfNotHandled returns it once and null afterwards, while peekContent
 * always returns it.
 */
package com.nortalio.file.core.common.utils.livedata

/**
 * 封装一个 Event 类，确保事件只被消费一次
 */
open class Event<T>(private val content: T) {
    var hasBeenHandled = false
        private set

    fun getContentIfNotHandled(): T? {
        return if (hasBeenHandled) {
            null
        } else {
            hasBeenHandled = true
            content
        }
    }

    fun peekContent(): T = content
}
