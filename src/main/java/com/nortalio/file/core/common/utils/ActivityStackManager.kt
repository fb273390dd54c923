/*
 * Tracks open activities under string tags together with a stack in push order, so screens can be
 * checked, counted or closed by tag or tag prefix. Each activity is pushed once and drops out of
 * both structures when its lifecycle reaches onDestroy. Closing by prefix or by popping to a tag
 * removes the entries first and then finishes the activity.
 */
package com.nortalio.file.core.common.utils

import androidx.appcompat.app.AppCompatActivity
import androidx.lifecycle.DefaultLifecycleObserver
import androidx.lifecycle.LifecycleOwner
import java.util.Stack

/**
 * 按标签（如 "remote:/a"、"move:/b"、"document:/c"）记录的界面栈，界面销毁时自动出栈
 */
object ActivityStackManager {

    /**
     * One activity may sit under several tags; reusing a tag makes it point to the newest
     * activity.
     */
    private val tagActivityMap = linkedMapOf<String, AppCompatActivity>()
    private val activityStack: Stack<AppCompatActivity> = Stack()

    fun addActivityToStack(activity: AppCompatActivity, tag: String) {
        tagActivityMap[tag] = activity
        // This check keeps one stack entry and one observer per activity even when it is
        // registered under several tags.
        if (activity !in activityStack) {
            activityStack.push(activity)
            activity.lifecycle.addObserver(object : DefaultLifecycleObserver {
                override fun onDestroy(owner: LifecycleOwner) {
                    removeActivity(activity)
                }
            })
        }
    }

    /**
     * 是否存在该标签的界面
     */
    fun isContainNavPath(tag: String): Boolean = tagActivityMap.containsKey(tag)

    /**
     * 以该前缀标记的界面数量
     */
    fun getPrefixActivityListSize(prefix: String): Int =
        tagActivityMap.keys.count { it.startsWith(prefix) }

    /**
     * 关闭所有以该前缀标记的界面
     */
    fun finishActivitiesWithPrefix(prefix: String) {
        // filterKeys returns a copy, so removeActivity can change the map during this loop.
        tagActivityMap.filterKeys { it.startsWith(prefix) }.values.forEach {
            removeActivity(it)
            it.finish()
        }
    }

    /**
     * 回到该标签的界面：关闭栈中位于它之上的所有界面
     */
    fun popActivityToStack(tag: String) {
        val target = tagActivityMap[tag] ?: return
        if (target !in activityStack) return
        // The loop ends because target is known to be in the stack; activities above it are
        // finished from the top down.
        while (activityStack.peek() != target) {
            val activity = activityStack.peek()
            removeActivity(activity)
            activity.finish()
        }
    }

    private fun removeActivity(activity: AppCompatActivity) {
        tagActivityMap.values.removeAll { it == activity }
        activityStack.remove(activity)
    }
}
