package com.nortalio.file.core.common.popup.manager

class MoreCallback(
    private val onBubblePopupCallBack: ((action: Int, desc: String) -> Unit)?,
) : (Int, String) -> Unit {
    override fun invoke(p1: Int, p2: String) {
        // Multi-select ends here, because the "more" item (4) left it open.
        PopupManager.exitMultiSelectMode()
        onBubblePopupCallBack?.invoke(p1, p2)
    }
}
