/*
 * Calls the optional callback with a constant false; it holds no other state.
 */
package com.nortalio.file.core.common.popup.manager

class RenameFailAction(
    private val onOperateCallback: ((isRename: Boolean) -> Unit)?,
) : () -> Unit {
    override fun invoke() {
        //这里告诉调用的界面是否是重命名操作
        onOperateCallback?.invoke(false)
    }
}
