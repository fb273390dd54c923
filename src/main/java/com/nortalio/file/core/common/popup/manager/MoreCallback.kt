/*
 * Leaves multi-select mode before forwarding the bubble popup's action and description to the
 * optional callback.
 */
package com.nortalio.file.core.common.popup.manager

class MoreCallback(
    private val onBubblePopupCallBack: ((action: Int, desc: String) -> Unit)?,
) : (Int, String) -> Unit {
    override fun invoke(action: Int, desc: String) {
        PopupManager.exitMultiSelectMode()
        onBubblePopupCallBack?.invoke(action, desc)
    }
}
