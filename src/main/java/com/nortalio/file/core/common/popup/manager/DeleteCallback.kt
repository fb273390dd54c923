package com.nortalio.file.core.common.popup.manager

class DeleteCallback(private val onOperateCallback: ((Boolean) -> Unit)?) : (Boolean, String) -> Unit {

    /**
     * Only the Boolean is forwarded, and the String p2 is dropped.
     */
    override fun invoke(p1: Boolean, p2: String) {
        onOperateCallback?.invoke(p1)
    }
}
