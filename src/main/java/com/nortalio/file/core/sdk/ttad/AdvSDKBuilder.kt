/*
 * Plain mutable holder for the settings passed to ISdkPlatform.initAdvSdk; every field starts
 * null, false or zero.
 */
package com.nortalio.file.core.sdk.ttad

import android.content.Context

class AdvSDKBuilder {
    var context: Context? = null
    var appId: String? = null
    var appName: String? = null
    var debug: Boolean = false
    var userId: String? = null
    var timeOutMillis: Long = 0
}
