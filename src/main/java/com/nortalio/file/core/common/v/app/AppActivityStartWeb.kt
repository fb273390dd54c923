/*
 * Copies the activity's current folder and port into the web service's shared fields, then starts
 * the service with this activity.
 */
package com.nortalio.file.core.common.v.app

import com.nortalio.file.core.common.service.WebService

internal fun AppActivity<*, *>.startWebService(
) {
    WebService.DIR = mCurrentFolder
    WebService.httpPort = localWebPort
    WebService.start(this)

}
