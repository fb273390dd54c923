package com.nortalio.file.core.common.vm

import com.nortalio.file.core.base.BaseApplication
import com.nortalio.file.core.common.constant.FilePathConstant

import kotlinx.coroutines.suspendCancellableCoroutine

import wc.e

/**
 * Suspends until CompressImageCallback resumes it with the thumbnail path, null, or an exception.
 */
suspend fun compressImage(imagePath: String): String? = suspendCancellableCoroutine { continuation ->
    e
        .j(BaseApplication.appContext)
        .n(imagePath)
        .l(1)
        .q(FilePathConstant.APP_THUMBNAIL_PATH)
        .k(CompressImageFilter)
        .p(CompressImageCallback(continuation))
        .m()
}
