/*
 * Forwards the success flag captured at construction to the optional callback each time it runs.
 */
package com.nortalio.file.core.common.popup.manager

class RenameResultAction(
    private val onOperateCallback: ((isSuccess: Boolean) -> Unit)?,
    private val isSuccess: Boolean
) : () -> Unit {
    override fun invoke() {
        //这里告诉调用的界面操作是否成功
        onOperateCallback?.invoke(isSuccess)
    }
}
