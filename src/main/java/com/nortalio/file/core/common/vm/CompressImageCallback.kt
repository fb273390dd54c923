/*
 * Connects Luban's compress listener to a coroutine: success resumes it with the output path, and
 * failure resumes it with an exception.
 */
package com.nortalio.file.core.common.vm

import java.io.File

import kotlin.coroutines.resume
import kotlin.coroutines.resumeWithException

import kotlinx.coroutines.CancellableContinuation

import top.zibin.luban.OnCompressListener

class CompressImageCallback(private val continuation: CancellableContinuation<String?>) : OnCompressListener {

    override fun onStart() {

    }

    override fun onSuccess(index: Int, compressFile: File?) {
        // This is null when Luban reports no file, so the awaiting call then returns null.
        val thumbnailPath = compressFile?.absolutePath
        println("thumbnailPath:::::$thumbnailPath")
        continuation.resume(thumbnailPath)
    }

    override fun onError(index: Int, e: Throwable?) {
        println("Image compression failed: ${e?.message}")
        // A null error is replaced so the awaiting caller still receives a failure.
        continuation.resumeWithException(e ?: RuntimeException("Unknown error occurred during image compression"))
    }
}
