/*
 * The getter returns the backing MutableLiveData itself, so both properties expose one shared
 * Boolean.
 */
package com.nortalio.file.core.common.vm

import androidx.lifecycle.MutableLiveData
import androidx.lifecycle.ViewModel

class SharedViewModel : ViewModel() {

    val _isLocalNetWorkTransfer = MutableLiveData<Boolean> ()

    val isLocalNetWorkTransfer: MutableLiveData<Boolean>
        get() = _isLocalNetWorkTransfer
}
