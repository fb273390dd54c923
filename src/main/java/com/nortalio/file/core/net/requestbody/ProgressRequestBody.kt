/*
 * Wraps a request body so that writing it reports upload percentage to onProgress. Length and
 * media type come from the wrapped body, and writeTo routes its bytes through a counting sink that
 * posts each running percentage on the main dispatcher.
 */
package com.nortalio.file.core.net.requestbody

import kotlinx.coroutines.CoroutineScope
import kotlinx.coroutines.Dispatchers
import kotlinx.coroutines.launch
import okhttp3.MediaType
import okhttp3.RequestBody
import okio.Buffer
import okio.BufferedSink
import okio.ForwardingSink
import okio.Sink
import okio.buffer

class ProgressRequestBody(
    /**
     * 实际的待包装请求体
     */
    private var requestBody: RequestBody,
    var onProgress: ((Int) -> Unit)?,
) : RequestBody() {


    private var bufferedSink: BufferedSink? = null

    /**
     * 重写调用实际的请求体的contentLength
     */
    override fun contentLength(): Long = requestBody.contentLength()

    /**
     * 重写调用实际的请求体的contentType
     *
     * @return MediaType
     */
    override fun contentType(): MediaType? = requestBody.contentType()

    override fun writeTo(sink: BufferedSink) {
        bufferedSink = createSink(sink).buffer()
        bufferedSink?.run {
            requestBody.writeTo(this)
            // Flush pushes bytes still held in the buffer through the counting sink, so they are
            // counted and written before writeTo returns.
            flush()
        }
    }

    private fun createSink(sink: Sink): Sink {
        return object : ForwardingSink(sink) {
            //当前写入字节数
            var bytesWritten = 0L

            //总字节长度，避免多次调用contentLength()方法
            var contentLength = 0L
            override fun write(source: Buffer, byteCount: Long) {
                super.write(source, byteCount)
                // Length is read on the first write and cached; for 2000 bytes, 500 written gives
                // 25.
                if (contentLength == 0L) {
                    contentLength = contentLength()
                }
                //增加当前写入的字节数
                bytesWritten += byteCount
                // Each write launches a new coroutine, which reads bytesWritten when it runs, not
                // when launched.
                CoroutineScope(Dispatchers.Main).launch {
                    onProgress?.invoke((bytesWritten * 100 / contentLength).toInt())
                }
            }
        }
    }

}
