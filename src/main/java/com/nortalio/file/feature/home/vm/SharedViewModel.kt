/*
 * Carries click messages as strings through a LiveData that every screen sharing this instance can
 * observe.
 */
package com.nortalio.file.feature.home.vm

import androidx.lifecycle.MutableLiveData
import androidx.lifecycle.ViewModel

/**
 * Desc: 用来传递点击事件的信息
 *
 */
class SharedViewModel : ViewModel() {

    val _clickEvent = MutableLiveData<String>()

    fun sendClickEvent(message: String) {
        _clickEvent.postValue(message)  // 使用 postValue 确保线程安全
    }

}
