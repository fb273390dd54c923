package com.nortalio.file.core.common.helper

/**
 * 上传结束后的回调，输出上传成功信息
 */
internal val onUploadFinished: (Boolean, String) -> Unit = { _, _ ->
    println("文件上传成功～")
}
