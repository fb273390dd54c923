package com.nortalio.file.core.common.utils.remote.webdav

import okhttp3.Request

/**
 * 移动资源并返回响应（辅助方法）
 */
private suspend fun moveResourceResponse(
    moveRequest: Request.Builder
) = WebDavHelper.client.newCall(moveRequest.build()).execute()
