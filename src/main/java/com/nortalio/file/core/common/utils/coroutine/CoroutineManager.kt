package com.nortalio.file.core.common.utils.coroutine

import kotlinx.coroutines.CoroutineDispatcher
import kotlinx.coroutines.CoroutineScope
import kotlinx.coroutines.Dispatchers
import kotlinx.coroutines.Job

/**
 * 协程管理者，对协程的调用、取消进行管理
 */
object CoroutineManager {
    // 使用 Map。缓存管理着的每个协程对应的调度者 Job instance
    private val jobMap = mutableMapOf<String, Job>()
    
    /**
     * 取消所有的协程
     */
    fun cancelAll() {
        jobMap.values.forEach {
            it.cancel()
        }
        // 协程取消后记得清理 Map
        jobMap.clear()
    }
    
    /**
     * 取消单个协程
     * @param tag 缓存对应的调度者 Job instance
     */
    fun cancelScope(tag : String) {
        // Removing the entry makes the next getScope with this tag create a new, uncancelled Job.
        jobMap[tag]?.cancel()
        // 协程取消后记得清理 Map
        jobMap.remove(tag)
    }
    
    /**
     * 获取一个协程作用域
     * @param tag 缓存对应的调度者 Job instance
     * @param dispatcher 协程调度器
     */
    fun getScope(tag : String, dispatcher : CoroutineDispatcher = Dispatchers.Default) : CoroutineScope {
        // tag 对应的 Job，不存在时创建并缓存
        val jobService = jobMap[tag] ?: Job().apply {
            // Every scope returned for one tag shares this Job, so cancelScope(tag) stops them
            // all.
            jobMap[tag] = this
        }
        // 将协程调度器与协程作用域执行等绑定
        return CoroutineScope(dispatcher + jobService)
    }
}
