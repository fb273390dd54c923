/*
 * Builds a bottom bar from the shared two-button transfer layout and exposes its binding, so the
 * screen attaches its own click handlers to both buttons; only the right button's label is set
 * here, and nothing reports taps on its own.
 */
package com.nortalio.file.core.common.popup

import android.content.Context
import android.view.LayoutInflater
import com.nortalio.file.core.base.base.BasePopupWindow
import com.nortalio.file.core.common.databinding.PopupTransferModeBinding

/**
 * Bottom bar of the send mode whose two buttons (btnLeftOperate, btnRightOperate) the screen wires
 * itself through mPopupTransferModeBinding.
 */
class BottomTransferFilePopup {

    class Builder(context: Context) : BasePopupWindow.Builder<Builder>(context) {

        val mPopupTransferModeBinding = PopupTransferModeBinding.inflate(LayoutInflater.from(context))

        init {
            setContentView(mPopupTransferModeBinding.root)
            mPopupTransferModeBinding.btnRightOperate.text = "发送"
        }
    }
}
