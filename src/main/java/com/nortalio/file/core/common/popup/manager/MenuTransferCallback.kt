/*
 * Logs a marker line, then hands the bottom dialog's chosen option to the optional transfer
 * callback.
 */
package com.nortalio.file.core.common.popup.manager

class MenuTransferCallback(
    private val onTransferCallBack: ((option: Int) -> Unit)?,
) : (Int) -> Unit {
    override fun invoke(option: Int) {
        //底部弹窗点选后把选项交给调用方
        println("mTransferBottomDialog~")
        onTransferCallBack?.invoke(option)
    }
}
