/*
 * Reports a rename that failed with a SocketException by passing false to the callback, with a
 * message that includes the exception text.
 */
package com.nortalio.file.core.common.utils.remote.ftp

import java.net.SocketException

suspend fun reNameSocketFailureCallback(onRenameCallBack: (Boolean, String) -> Unit,
                                        ex: SocketException
) {
    onRenameCallBack(false, "名称修改失败:$ex")
}
