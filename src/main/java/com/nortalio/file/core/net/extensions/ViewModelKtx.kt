/*
 * Runs network work in the ViewModel's viewModelScope, so it is cancelled when the ViewModel is
 * cleared: a file download on the IO dispatcher, a generic request and a file upload. Requests and
 * uploads share one callback order: start, then the request, then success or error, then finish in
 * every case. Any thrown exception reaches the error or failed callback as text from
 * getErrorTipContent.
 */
package com.nortalio.file.core.net.extensions

import androidx.lifecycle.ViewModel
import androidx.lifecycle.viewModelScope
import com.nortalio.file.core.net.action.RequestAction
import com.nortalio.file.core.net.action.UpLoadFileAction
import com.nortalio.file.core.net.model.UpLoadFileBean
import com.nortalio.file.core.net.model.isSuccess
import java.io.File
import java.io.InputStream
import java.io.OutputStream
import kotlinx.coroutines.Dispatchers
import kotlinx.coroutines.Job
import kotlinx.coroutines.launch
import okhttp3.OkHttpClient
import okhttp3.Request

/**
 * Every callback here runs on an IO thread, not the main thread; the returned Job lets the caller
 * cancel the download.
 */
@Suppress("BlockingMethodInNonBlockingContext")
fun ViewModel.downLoadFile(downLoadUrl: String, dirPath: String, fileName: String, progress: ((Int) -> Unit)?, success: (File) -> Unit, failed: (String) -> Unit): Job = viewModelScope.launch(Dispatchers.IO) {
    try {

        // Creates the target directory and any missing parents.
        val dir = File(dirPath).apply {
            if (!exists()) {
                mkdirs()
            }
        }
        // Opening the output stream overwrites any existing file of the same name.
        val outPutFile = File(dir, fileName)

        val request = Request.Builder().url(downLoadUrl).get().build()
        // execute() blocks this IO thread; a non-2xx status is passed to failed rather than
        // thrown.
        val response = OkHttpClient.Builder().build().newCall(request).execute()
        if (response.isSuccessful) {
            val body = response.body
            if (body != null) {
                val fileSize = body.contentLength().toDouble()
                // Streams the body to disk, and each chunk reports downloaded / contentLength *
                // 100 truncated to Int, e.g. 512 of 2048 bytes gives 25.
                body.byteStream().use { input ->
                    outPutFile.outputStream().use { output ->
                        input.copyTo(output) { downloadedSize ->
                            val prog = (downloadedSize / fileSize * 100).toInt()
                            progress?.invoke(prog)
                        }
                    }
                }
                // success runs only after `use` has closed both streams.
                success.invoke(outPutFile)
            } else {
                failed.invoke("response body is null")
            }
        } else {
            failed.invoke("download failed：$response")
        }
    } catch (e: Exception) {
        failed.invoke("download failed：${getErrorTipContent(e)}")
    }
}

fun <T> ViewModel.netRequest(block: RequestAction<T>.() -> Unit) {
    // The block sets the callbacks before anything launches, and each callback is optional.
    val action = RequestAction<T>().also(block)
    viewModelScope.launch {
        try {
            action.start?.invoke()
            val resp = action.request?.invoke()
            if (resp.isSuccess()) {
                // success receives the response data, while error below receives the server
                // message.
                action.success?.invoke(resp!!.data)
            } else {
                action.error?.invoke(resp!!.message)
            }
        } catch (e: Exception) {
            action.error?.invoke(getErrorTipContent(e))
        } finally {
            // finish runs after success, error or a caught exception alike.
            action.finish?.invoke()
        }
    }
}

fun <T> ViewModel.upLoadFile(block: UpLoadFileAction<T>.() -> Unit, params: HashMap<String, String>?, fileData: UpLoadFileBean?): Job = viewModelScope.launch {

    val action = UpLoadFileAction<T>().apply(block)

    try {
        // init receives the params and file before start and the request run.
        action.init(params, fileData)

        action.start?.invoke()

        val resp = action.request()

        if (resp.isSuccess()) {
            action.success?.invoke()
        } else {
            action.error?.invoke(resp.message)
        }

    } catch (e: Exception) {
        action.error?.invoke(getErrorTipContent(e))
    } finally {
        action.finish?.invoke()
    }

}

/**
 * Copies this stream into [out], reporting the total number of bytes copied after each chunk.
 */
private fun InputStream.copyTo(out: OutputStream, bufferSize: Int = DEFAULT_BUFFER_SIZE, progress: (Long) -> Unit): Long {
    var bytesCopied = 0L
    val buffer = ByteArray(bufferSize)
    // Progress is reported after the next read, so the last report equals the returned total, and
    // an empty stream reports nothing.
    var bytes = read(buffer)
    while (bytes >= 0) {
        out.write(buffer, 0, bytes)
        bytesCopied += bytes
        bytes = read(buffer)
        progress.invoke(bytesCopied)
    }
    return bytesCopied
}
