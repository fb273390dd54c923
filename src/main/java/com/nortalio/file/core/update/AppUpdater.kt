/*
 * Runs an update download each time start is called. It checks the address, refuses a second
 * download while one is active, reuses a cached APK of the expected version, and otherwise
 * downloads on a background thread before launching the installer. The executor and the
 * isDownloading flag live in the companion, so every AppUpdater instance shares them. Results from
 * the download reach the listener through mainHandler, while the early returns call it on the
 * thread that called start.
 */
package com.nortalio.file.core.update

import android.content.Context
import android.content.Intent
import android.os.Handler
import android.os.Looper
import androidx.core.content.FileProvider
import com.nortalio.file.core.update.callback.DownloadListener
import com.nortalio.file.core.update.http.UpdateHttpClients
import com.nortalio.file.core.update.utils.ApkDownloadUtils
import java.io.File
import java.util.concurrent.Executors

/**
 * 应用更新：下载 UpdateConfig 的安装包到缓存目录，完成后打开系统安装界面
 */
class AppUpdater(context: Context, private val config: UpdateConfig) {

    /**
     * Holding the application context keeps no Activity referenced while the download runs.
     */
    private val context: Context = context.applicationContext
    private var httpClient: UpdateHttpClients = UpdateHttpClients.getInstance()
    private var downloadListener: DownloadListener? = null
    private val mainHandler = Handler(Looper.getMainLooper())

    fun setHttpClient(httpClient: UpdateHttpClients): AppUpdater {
        this.httpClient = httpClient
        return this
    }

    fun setDownloadListener(listener: DownloadListener): AppUpdater {
        downloadListener = listener
        return this
    }

    fun start() {
        val url = config.url
        if (url.isNullOrEmpty()) {
            downloadListener?.onError(IllegalArgumentException("更新包地址为空"))
            return
        }
        if (isDownloading) {
            downloadListener?.onDownloading(true)
            return
        }
        downloadListener?.onDownloading(false)
        val appName = context.getString(R.string.app_name)
        val file = File(
            ApkDownloadUtils.getApkCacheDir(context),
            ApkDownloadUtils.getApkFileName(context, url, appName)
        )
        // 已下载过同版本安装包时直接安装
        if (ApkDownloadUtils.isApkDownloaded(context, config.versionCode, file)) {
            downloadListener?.onFinish(file)
            installApk(file)
            return
        }
        isDownloading = true
        downloadListener?.onStart(url)
        executor.execute {
            var lastProgress = -1L
            try {
                httpClient.download(url, file) { progress, total ->
                    // isChanged：百分比变化时为 true
                    val percent = if (total > 0) progress * 100 / total else -1L
                    // Whole-number division: 512 of 2048 bytes gives 25. With an unknown total the
                    // percent is -1 every time, so only the first call reports a change; a
                    // progress callback is posted for every chunk either way.
                    val isChanged = percent != lastProgress
                    lastProgress = percent
                    mainHandler.post { downloadListener?.onProgress(progress, total, isChanged) }
                }
                // Cleared on the worker thread before the callbacks are posted, so a start called
                // from onFinish or onError can begin a new download.
                isDownloading = false
                mainHandler.post {
                    downloadListener?.onFinish(file)
                    installApk(file)
                }
            } catch (e: Exception) {
                isDownloading = false
                mainHandler.post { downloadListener?.onError(e) }
            }
        }
    }

    private fun installApk(file: File) {
        // The authority must match a provider declared in the manifest.
        // FLAG_GRANT_READ_URI_PERMISSION lets the installer read the file, and
        // FLAG_ACTIVITY_NEW_TASK is needed because startActivity is called on the application
        // context.
        val uri = FileProvider.getUriForFile(context, context.packageName + AUTHORITY_SUFFIX, file)
        val intent = Intent(Intent.ACTION_VIEW)
            .setDataAndType(uri, "application/vnd.android.package-archive")
            .addFlags(Intent.FLAG_ACTIVITY_NEW_TASK or Intent.FLAG_GRANT_READ_URI_PERMISSION)
        context.startActivity(intent)
    }

    companion object {
        /** AppUpdaterFileProvider 在清单中的 authority 后缀 */
        const val AUTHORITY_SUFFIX = ".updater.fileprovider"

        /**
         * A single thread, so downloads submitted to it run one at a time.
         */
        private val executor = Executors.newSingleThreadExecutor()

        @Volatile
        private var isDownloading = false
    }
}
