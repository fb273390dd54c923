/*
 * A shared no-argument callback for list popup clicks that does nothing.
 */
package com.nortalio.file.feature.document.v.activity

// 列表弹窗点击的空回调
internal object PopupListClickAction : () -> Unit{
    override fun invoke() {}
}
