/*
 * Event wrapper tagged by an integer code; out T lets an EventData<String> be used as an
 * EventData<Any>.
 */
package com.nortalio.file.core.entity.eventbus

data class EventData<out T>(val code: Int, val data: T)
