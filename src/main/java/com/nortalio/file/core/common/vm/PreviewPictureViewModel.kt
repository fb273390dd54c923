/*
 * Holds one string for the picture preview screen and exposes it read-only as LiveData.
 */
package com.nortalio.file.core.common.vm

import androidx.lifecycle.LiveData
import androidx.lifecycle.MutableLiveData
import androidx.lifecycle.ViewModel

class PreviewPictureViewModel : ViewModel() {

    private val data = MutableLiveData<String>()

    fun getData(): LiveData<String> = data

    fun setData(data:String){
        // This must be called on the main thread.
        this.data.value = data
    }

}
