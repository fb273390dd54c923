/*
 * Maps paths on primary external storage to Storage Access Framework tree uris, used to request
 * access to Android/data and Android/obb, and exposes the Android directory path.
 */
package com.nortalio.file.core.common.utils

import com.nortalio.file.core.common.ext.ANDROID_PATH
import android.app.Activity
import com.nortalio.file.core.common.ext.externalStorageFileToUri

/**
 * 外部存储路径与 SAF 树 uri 的换算（Android/data、Android/obb 授权用）
 */
class SafUtil(val activity: Activity) {

    /**
     * 路径对应的 SAF 树 uri，如 /storage/emulated/0/Android/data →
     * content://com.android.externalstorage.documents/tree/primary%3AAndroid%2Fdata
     */
    fun pathToTreeUri(path: String): String? = path.externalStorageFileToUri()

    /**
     * Static accessor, so callers can read the Android directory without holding an Activity.
     */
    companion object {
        /**
         * 主存储的 Android 目录，如 /storage/emulated/0/Android
         */
        val androidDir: String
            get() = ANDROID_PATH
    }
}
