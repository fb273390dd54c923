package com.nortalio.file.core.common.popup.manager

class DeleteCallback(private val onOperateCallback: ((Boolean) -> Unit)?) : (Boolean, String) -> Unit {

    /**
     * Only the Boolean is forwarded, and the String desc is dropped.
     */
    override fun invoke(isSuccess: Boolean, desc: String) {
        onOperateCallback?.invoke(isSuccess)
    }
}
