/*
 * Declares a single callback that takes no arguments, so no clip data is passed to implementers.
 */
package com.nortalio.file.core.base.imp

/**
 * 新的剪贴板数据（带来了新的剪贴板数据时回调)
 */
interface OnPrimaryClipChangedListener {

    fun onPrimaryClipChanged()

}
