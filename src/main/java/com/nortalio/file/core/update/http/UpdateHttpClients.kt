/*
 * Wraps one OkHttpClient, with 20 second connect and read timeouts, in a lazily created singleton.
 * download blocks the calling thread and streams the body into a .tmp file beside the target. It
 * moves that file into place only after the whole body is read, so an interrupted download never
 * leaves a partial file under the final name.
 */
package com.nortalio.file.core.update.http

import okhttp3.OkHttpClient
import okhttp3.Request
import java.io.File
import java.io.IOException
import java.util.concurrent.TimeUnit

/**
 * 更新包的下载客户端（OkHttp）
 */
class UpdateHttpClients private constructor() {

    private val client: OkHttpClient = OkHttpClient.Builder()
        .connectTimeout(20, TimeUnit.SECONDS)
        .readTimeout(20, TimeUnit.SECONDS)
        .build()

    /**
     * 同步下载到 file，onProgress(已下载, 总长度)；总长度未知时为 -1
     */
    @Throws(IOException::class)
    fun download(url: String, file: File, onProgress: (Long, Long) -> Unit): File {
        val request = Request.Builder().url(url).get().build()
        client.newCall(request).execute().use { response ->
            if (!response.isSuccessful) throw IOException("下载失败：HTTP ${response.code}")
            val body = response.body ?: throw IOException("下载失败：无内容")
            val total = body.contentLength()
            file.parentFile?.mkdirs()
            val temp = File(file.parentFile, file.name + ".tmp")
            body.byteStream().use { input ->
                temp.outputStream().use { output ->
                    val buffer = ByteArray(8 * 1024)
                    var downloaded = 0L
                    while (true) {
                        val read = input.read(buffer)
                        if (read == -1) break
                        output.write(buffer, 0, read)
                        downloaded += read
                        // Called after every read with the running byte count; total is -1 when
                        // the server sends no length.
                        onProgress(downloaded, total)
                    }
                }
            }
            // The old file is removed first so the rename does not meet an existing target.
            if (file.exists()) file.delete()
            if (!temp.renameTo(file)) throw IOException("下载失败：无法保存 ${file.path}")
            return file
        }
    }

    companion object {
        private val sInstance by lazy(LazyThreadSafetyMode.SYNCHRONIZED) { UpdateHttpClients() }

        @JvmStatic
        fun getInstance(): UpdateHttpClients = sInstance
    }
}
