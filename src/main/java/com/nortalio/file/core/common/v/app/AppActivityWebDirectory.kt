/*
 * Points the web service at the current folder and takes the service's current port as the
 * activity's port, without starting anything.
 */
package com.nortalio.file.core.common.v.app

import com.nortalio.file.core.common.service.WebService

internal fun AppActivity<*, *>.prepareWebDirectory() {
    WebService.DIR = mCurrentFolder
    localWebPort = WebService.currentPort

}
