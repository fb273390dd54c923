/*
 * Declares one callback that returns a Boolean swipe-back filter decision for an Activity that may
 * be null.
 */
package com.nortalio.file.core.base.imp

import android.app.Activity

interface ActivitySwipeBackFilter {

    /**
     * 在这里过滤SwipeBack
     */
    fun onFilter(activity: Activity?): Boolean

}
