/*
 * The run method has an empty body, so calling it has no effect.
 */
package com.nortalio.file.feature.document.v.activity

class DeleteContactsTask {
    fun run() {
    }
}
