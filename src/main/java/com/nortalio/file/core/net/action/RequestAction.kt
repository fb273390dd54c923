/*
 * Holds the optional callbacks for one request, set through builder-style functions. Each property
 * has a private setter, so it can only be filled through its function of the same name, and
 * calling that function again replaces the earlier block. Any callback that is never set stays
 * null.
 */
package com.nortalio.file.core.net.action

import com.nortalio.file.core.net.model.BaseResp

class RequestAction<T> {

    var start: (() -> Unit)? = null
        private set

    fun start(block: () -> Unit) {
        start = block
    }

    var request: (suspend () -> BaseResp<T>)? = null
        private set

    fun request(block: suspend () -> BaseResp<T>) {
        request = block
    }

    var success: ((T) -> Unit)? = null
        private set

    fun success(block: (T) -> Unit) {
        success = block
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
}
