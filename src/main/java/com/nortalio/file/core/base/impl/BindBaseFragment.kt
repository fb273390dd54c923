/*
 * Offers an optional title and per-position Bundle hooks, all returning null by default, so
 * implementers override only what they use.
 */
package com.nortalio.file.core.base.impl

import android.app.Activity
import android.os.Bundle
import androidx.fragment.app.Fragment

interface BindBaseFragment {

    /**
     * 标题
     */
    fun getTitle(): String? {
        return null
    }

    /**
     * 初始化bundle
     */
    fun getInitBundle(fragment: Fragment?, position: Int): Bundle? {
        return null
    }

    /**
     * Activity overload, with the same null default as the Fragment version.
     */
    fun getInitBundle(activity: Activity?, position: Int): Bundle? {
        return null
    }
}
