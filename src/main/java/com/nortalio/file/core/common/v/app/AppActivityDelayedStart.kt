/*
 * Starts the web service, then suspends one second before returning to the caller.
 */
package com.nortalio.file.core.common.v.app

import kotlinx.coroutines.delay

internal suspend fun AppActivity<*, *>.startWebServiceDelayed() {

    startWebService()
    delay(1000)

}
