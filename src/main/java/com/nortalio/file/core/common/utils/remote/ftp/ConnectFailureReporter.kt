/*
 * Builds a two-argument callback that ignores its arguments. When called, it launches on the Main
 * dispatcher to report failure with code 0 and the reply lines.
 */
package com.nortalio.file.core.common.utils.remote.ftp

import kotlinx.coroutines.CoroutineScope
import kotlinx.coroutines.Dispatchers
import kotlinx.coroutines.launch

/**
 * 报告连接失败（在主线程回调）
 */
internal fun connectFailureReporter(
    scope: CoroutineScope,
    onConnectStateCallBack: (Boolean, Int, String) -> Unit,
    replyStrings: Array<String>
): (Boolean, String) -> Unit = { _, _ ->
    scope.launch(Dispatchers.Main) {
        onConnectStateCallBack(false, 0, "ftp.服务连接失败:${replyStrings.contentToString()}")
    }
}
