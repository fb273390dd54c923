/*
 * Collects an upload's request, its form params and file data, and its lifecycle callbacks, using
 * the same pattern of private setters filled by same-named functions. The callbacks stay null
 * until set. request and parts are lateinit, so reading either before it is assigned throws. init
 * must run before parts is read.
 */
package com.nortalio.file.core.net.action

import com.nortalio.file.core.net.extensions.createPartList
import com.nortalio.file.core.net.model.BaseResp
import com.nortalio.file.core.net.model.UpLoadFileBean
import okhttp3.MultipartBody

class UpLoadFileAction<T> {

    lateinit var request: suspend () -> BaseResp<T>
        private set

    var params: HashMap<String, String>? = null
        private set

    var fileData: UpLoadFileBean? = null
        private set

    /**
     * Unlike the other properties this has a public setter. It is normally filled by init.
     */
    lateinit var parts: List<MultipartBody.Part>

    var start: (() -> Unit)? = null
        private set

    fun start(block: () -> Unit) {
        start = block
    }

    var success: (() -> Unit)? = null
        private set

    fun success(block: () -> Unit) {
        success = block
    }

    /**
     * Receives an Int progress value. How that value is scaled depends on whoever invokes it.
     */
    var progress: ((Int) -> Unit)? = null
        private set

    fun progress(block: (Int) -> Unit) {
        progress = block
    }

    var error: ((String) -> Unit)? = null
        private set

    fun error(block: (String) -> Unit) {
        error = block
    }

    var finish: (() -> Unit)? = null
        private set

    fun finish(block: () -> Unit) {
        finish = block
    }

    fun init(
        params: HashMap<String, String>?,
        fileData: UpLoadFileBean?
    ) {
        this.params = params
        this.fileData = fileData
        // This line has to come after the two assignments above, because createPartList receives
        // this action and may read params and fileData from it.
        this.parts = createPartList(this)
    }

    fun request(block: suspend () -> BaseResp<T>) {
        this.request = block
    }
}
