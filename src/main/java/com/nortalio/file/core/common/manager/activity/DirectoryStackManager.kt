/*
 * Tracks open activities in two shared structures: a stack in push order and a map from directory
 * path strings to the activity showing that directory. Pushing onto the stack and registering a
 * path are separate calls, so an activity may be on the stack without any path. The methods that
 * pop, finish or close activities also delete the matching map entries. Lookups such as
 * hasActivity and matchesFolderActivity read only the map, while backward navigation walks the
 * stack from the top.
 */
package com.nortalio.file.core.common.manager.activity

import androidx.appcompat.app.AppCompatActivity
import com.nortalio.file.core.common.utils.file.helper.FileHelper
import logging.Logger
import java.util.Stack

@Suppress("unused")
object DirectoryStackManager {
    /**
     * Several paths may point at the same activity; mutableMapOf keeps keys in insertion order.
     */
    private val directoryActivityMap = mutableMapOf<String, AppCompatActivity>()
    private val activityStack: Stack<AppCompatActivity> = Stack()

    private fun isTopActivity(activity: AppCompatActivity): Boolean {
        // The return inside also exits isTopActivity with false, so peek is never reached on an
        // empty stack.
        return activityStack.also {
            if (it.isEmpty())
                return false
        }.peek() == activity
    }

    fun clearStack() {
        directoryActivityMap.clear()
        activityStack.clear()
    }

    fun hasActivity(url: String): Boolean {
        // Checks the parent directory of url rather than url itself; a null parent gives false.
        val container = FileHelper.extractParentDirectoryFromURL(url) ?: return false
        return directoryActivityMap.containsKey(container)
    }

    fun hasFolderActivity(url: String): Boolean {
        return directoryActivityMap.containsKey(url)
    }

    /**
     * Returns the live stack, so callers that change it change the manager's state.
     */
    fun stackList() = activityStack

    fun stackSize() = activityStack.size

    fun registeredDirectoryCount(): Int {
        directoryActivityMap.forEach { (k, v) ->
            Logger.log("activityStack.size:${k};${v}")
        }

        return directoryActivityMap.size
    }

    fun navigateToActivity(
        currentActivity: AppCompatActivity
    ) {
        activityStack.push(currentActivity)
    }

    /**
     * Pops, finishes and returns true; returns false when the stack is empty. popActivity drops
     * the map entries.
     */
    fun navigateBack() =
        popActivity()?.run {
            finish()
            true
        } ?: false

    fun navigateBackToActivity(targetDirectory: String) {
        // An unregistered target leaves both structures unchanged.
        val targetActivity: AppCompatActivity = directoryActivityMap[targetDirectory] ?: return

        // 获取所有需要关闭的 Activity（从栈顶到目标 Activity 之前）
        val activityPath = directoryActivityMap.keys.filter { it <= targetDirectory }
        println("activityPath:$activityPath")
        val activitiesToRemove = mutableListOf<AppCompatActivity>()
        val retainActivities = mutableListOf<AppCompatActivity>()

        for (activity in activityStack.reversed()) {
            // The first key in insertion order that maps to this activity; null when it has no
            // path.
            val path = directoryActivityMap.entries.find { it.value == activity }?.key
            // Walks top-down and stops at the target. Activities below the target are never looked
            // at. Activities without a path are neither removed nor retained.
            if (activity == targetActivity) {
                retainActivities.add(activity)
                break
            } else if (path != null) {
                if (path !in activityPath) {
                    activitiesToRemove.add(activity)
                } else {
                    retainActivities.add(activity)
                }
            }
        }
        println("activitiesToRemove.${activitiesToRemove.size}")
        // 关闭中间的 Activity
        activitiesToRemove.forEach {
            // Only the first map entry for the activity is removed.
            val iterator = directoryActivityMap.iterator()
            while (iterator.hasNext()) {
                if (iterator.next().value == it) {
                    iterator.remove()
                    break
                }
            }
            activityStack.remove(it)
            it.finish()
        }
        // Retained activities were gathered top-down and never taken off the stack, so the
        // membership check keeps them from being pushed twice.
        retainActivities.reverse()
        // 添加需要重新进入栈的 Activity
        for (activity in retainActivities) {
            if (activity !in activityStack)
                activityStack.push(activity)
        }
        println("activityStack.size:${activityStack.size};;;;${directoryActivityMap.size};;;;${retainActivities.size}")
    }

    fun popActivity(): AppCompatActivity? =
        if (activityStack.isEmpty()) {
            null
        } else {
            activityStack.pop().also {
                // Drops every map entry pointing at the popped activity.
                directoryActivityMap.values.removeAll { v -> v == it }
            }
        }

    private fun navigateBackToActivity(
        activity: AppCompatActivity,
        targetActivityClass: AppCompatActivity
    ) {
        while (!isTopActivity(targetActivityClass)) {
            activity.finish()
            activityStack.pop()
        }
    }

    /**
     * Throws EmptyStackException when empty; getCurrentActivity returns null instead.
     */
    fun topActivity(): AppCompatActivity = activityStack.peek()

    fun pushActivity(activity: AppCompatActivity) {
        activityStack.push(activity)
    }

    /**
     * Removes from the stack only. Map entries remain and the activity is not finished.
     */
    fun popActivity(activity: AppCompatActivity) {
        activityStack.remove(activity)
    }

    private fun startActivity(activity: AppCompatActivity) {
        isTopActivity(activity)
    }

    fun registerDirectoryActivity(
        directoryPath: String,
        currentActivity: AppCompatActivity
    ) {
        // Overwrites any activity already registered for this path and does not touch the stack.
        directoryActivityMap[directoryPath] = currentActivity
    }

    fun targetActivity(currentFile: String): AppCompatActivity? =
        directoryActivityMap[currentFile]

    fun matchesFolderActivity(url: String): Boolean {
        directoryActivityMap.keys.forEach {
            // The trailing slash means "/a" matches "/a/b" but not "/ab".
            if (it == url || it.startsWith("$url/"))
                return true
        }

        return false
    }

    fun removeActivity(activity: AppCompatActivity) {
        // Drops only the first matching map entry and leaves the stack as is.
        val iterator = directoryActivityMap.iterator()

        while (iterator.hasNext()) {
            if (iterator.next().value == activity) {
                iterator.remove()
                break
            }
        }
    }

    fun closeManagerStack(url: String) {
        // Exact key match. The activity leaves both structures before finish is called.
        directoryActivityMap.entries
            .find { it.key == url }
            ?.value
            .also {
                // Runs even when url is not registered. Only the registered activity, if any,
                // is removed from the stack.
                directoryActivityMap.remove(url)
                it?.let { a -> activityStack.remove(a) }
                it?.finish()
            }
    }

    fun closeManagerStack() {
        // Copies the stack top to bottom first, so removing from it does not disturb the walk;
        // activities finish topmost first.
        val stackList = mutableListOf<AppCompatActivity>()
        activityStack.listIterator(activityStack.size).apply {
            while (hasPrevious()) {
                stackList.add(previous())
            }
        }
        stackList.forEach { activity ->
            run {
                // Deletes only the first map entry that points at this activity.
                val iterator = directoryActivityMap.iterator()
                while (iterator.hasNext()) {
                    if (iterator.next().value == activity) {
                        iterator.remove()
                        break
                    }

                }
            }
            activityStack.remove(activity)
            activity.finish()
        }
    }

    fun getCurrentActivity(): AppCompatActivity? =
        if (activityStack.isEmpty())
            null
        else
            activityStack.peek()
}
