/*
 * Helpers AppUpdater uses to decide where the APK is saved and whether a saved copy can be
 * installed as it is.
 */
package com.nortalio.file.core.update.utils

import android.content.Context
import android.content.pm.PackageManager
import android.os.Build
import java.io.File

/**
 * 更新包的文件名、缓存目录与是否已下载
 */
object ApkDownloadUtils {

    /**
     * 取下载地址的文件名，不是 .apk 时用 应用名.apk
     */
    @JvmStatic
    fun getApkFileName(context: Context, url: String?, appName: String): String {
        // Drops the query, then keeps the last path segment: /dl/app-v2.apk?t=1 gives app-v2.apk,
        // while /download?id=5 gives download and falls back to appName.apk. The .apk check
        // ignores case, and a null url also falls back.
        val name = url?.substringBefore('?')?.substringAfterLast('/').orEmpty()
        return if (name.endsWith(".apk", true)) name else "$appName.apk"
    }

    @JvmStatic
    fun getApkCacheDir(context: Context): String {
        // Uses the external cache when it is available, otherwise the internal cache.
        val dir = File(context.externalCacheDir ?: context.cacheDir, "apk")
        if (!dir.exists()) dir.mkdirs()
        return dir.absolutePath
    }

    /**
     * 文件存在且是同一包名、版本号为 versionCode 的安装包
     */
    @JvmStatic
    fun isApkDownloaded(context: Context, versionCode: Long, file: File): Boolean {
        if (!file.isFile) return false
        // A partial or corrupt file yields null or throws, and both count as not downloaded.
        val info = runCatching {
            context.packageManager.getPackageArchiveInfo(file.absolutePath, 0)
        }.getOrNull() ?: return false
        val code = if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.P) info.longVersionCode
        else @Suppress("DEPRECATION") info.versionCode.toLong()
        return info.packageName == context.packageName && code == versionCode
    }
}
