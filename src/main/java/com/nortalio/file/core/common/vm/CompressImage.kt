/*
 * Compresses one image with Luban into the thumbnail directory, suspending the caller until the
 * listener reports a result.
 */
package com.nortalio.file.core.common.vm

import com.nortalio.file.core.base.BaseApplication
import com.nortalio.file.core.common.constant.FilePathConstant

import kotlinx.coroutines.suspendCancellableCoroutine

import top.zibin.luban.Luban

/**
 * Returns the compressed file's absolute path, or throws the listener's error; every path passes
 * the filter.
 */
suspend fun compressImage(imagePath: String): String? = suspendCancellableCoroutine { continuation ->
    Luban
        .with(BaseApplication.appContext)
        .load(imagePath)
        .ignoreBy(1)
        .setTargetDir(FilePathConstant.APP_THUMBNAIL_PATH)
        .filter(CompressImageFilter)
        .setCompressListener(CompressImageCallback(continuation))
        .launch()
}
