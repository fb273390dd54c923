package com.nortalio.file.core.common.utils.livedata

import androidx.lifecycle.MutableLiveData

/**
 * 使用 SingleLiveEvent 包装对象，用于存储事件
 */
class SingleLiveEvent<T> : MutableLiveData<Event<out T>>()
