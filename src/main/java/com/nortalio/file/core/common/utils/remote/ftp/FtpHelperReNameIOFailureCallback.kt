/*
 * Reports a rename that failed with an IOException by passing false and a message that includes
 * the exception.
 */
package com.nortalio.file.core.common.utils.remote.ftp

import java.io.IOException

suspend fun reNameIOFailureCallback(
    onRenameCallBack: (Boolean, String) -> Unit,
    ex: IOException
) {
    onRenameCallBack(false, "名称修改失败:$ex")
}
