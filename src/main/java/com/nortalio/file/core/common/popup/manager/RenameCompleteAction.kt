/*
 * Reports the isRename flag fixed at construction to the optional callback each time it is
 * invoked.
 */
package com.nortalio.file.core.common.popup.manager

class RenameCompleteAction(
    private val onOperateCallback: ((isRename: Boolean) -> Unit)?,
    private val isRename: Boolean
) : () -> Unit {
    override fun invoke() {
        //这里告诉调用的界面是否是重命名操作
        onOperateCallback?.invoke(isRename)
    }
}
