package com.nortalio.file.core.common.utils.ftp

/**
 * 报告上传进度
 * @param callBackPorgress 进度回调
 * @param progress 进度
 */
suspend fun reportProgressOnFtp(callBackPorgress:(Int) -> Unit, progress: Int) {
    // Runs on the caller's coroutine; no thread switch happens here.
    callBackPorgress(progress)
}
