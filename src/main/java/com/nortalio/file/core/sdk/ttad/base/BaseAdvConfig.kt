/*
 * Common ad request fields; the Activity is held weakly so a config does not keep it alive.
 */
package com.nortalio.file.core.sdk.ttad.base

import android.app.Activity

import java.lang.ref.WeakReference

open class BaseAdvConfig {
    var width: Int = 0
    var height: Int = 0
    var adCount: Int = 1
    var userId: String? = null
    var activity: WeakReference<Activity>? = null
}
