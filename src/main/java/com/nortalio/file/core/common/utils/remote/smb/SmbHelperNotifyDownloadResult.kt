package com.nortalio.file.core.common.utils.remote.smb

/**
 * Forwards the result to the callback with a message built from allFileSize, whose wording differs
 * by isSuccess.
 */
internal suspend fun notifyDownloadResult(
    onDownloadCallback: (Boolean, List<String?>, String) -> Unit,
    isSuccess: Boolean,
    downLoadFiles: MutableList<String?>,
    allFileSize: Int
) {
    onDownloadCallback(
        isSuccess,
        downLoadFiles,
        "共${allFileSize}个文件，" + (if (isSuccess) "全部" else "部分") + "下载成功"
    )
}
