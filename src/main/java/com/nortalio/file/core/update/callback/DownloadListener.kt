/*
 * Called in this order: onDownloading, then onStart, onProgress for each chunk, and onFinish or
 * onError; a cached APK goes straight to onFinish.
 */
package com.nortalio.file.core.update.callback

import java.io.File

/**
 * 更新包下载回调（主线程）
 */
interface DownloadListener {
    /** isDownloading 为 true 表示已有下载在进行 */
    fun onDownloading(isDownloading: Boolean)

    fun onStart(url: String?)

    fun onProgress(progress: Long, total: Long, isChanged: Boolean)

    fun onFinish(file: File?)

    fun onError(e: Exception?)

    fun onCancel()
}
