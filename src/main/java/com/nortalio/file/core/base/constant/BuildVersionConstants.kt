/*
 * Reports whether the running Android version is at least 7.0, or at least 13, by comparing
 * SDK_INT with version codes.
 */
package com.nortalio.file.core.base.constant

import android.os.Build

object BuildVersionConstants {

    /**
     * Android 7.0 及以上（需用 FileProvider 分享文件）
     */
    val isNougatPlus: Boolean
        get() = Build.VERSION.SDK_INT >= Build.VERSION_CODES.N

    /**
     * Android 13 及以上（媒体权限细分）
     */
    fun isTiramisuPlus(): Boolean = Build.VERSION.SDK_INT >= Build.VERSION_CODES.TIRAMISU
}
