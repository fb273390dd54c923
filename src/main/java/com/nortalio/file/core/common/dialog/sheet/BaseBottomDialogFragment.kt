/*
 * A bottom sheet dialog fragment whose sheet fills the parent's height, cannot be dragged away,
 * and first opens at a caller-chosen peek height. setDialogHeight only stores the value, and
 * onStart applies it, so it must be called before the fragment starts. The height is saved in the
 * instance state and read back on recreation, so it survives configuration changes; it is 0 if
 * never set.
 */
package com.nortalio.file.core.common.dialog.sheet

import android.os.Bundle
import android.view.View
import android.view.ViewGroup
import android.widget.FrameLayout
import com.google.android.material.R
import com.google.android.material.bottomsheet.BottomSheetBehavior
import com.google.android.material.bottomsheet.BottomSheetDialog
import com.google.android.material.bottomsheet.BottomSheetDialogFragment
import com.nortalio.file.core.common.R as CommonR

open class BaseBottomDialogFragment : BottomSheetDialogFragment() {

    /**
     * Peek height in pixels, as BottomSheetBehavior expects.
     */
    private var height = 0

    private val STATE_HEIGHT = "base_bottom_dialog_height"

    companion object {
        /**
         * A new instance on every read: a fragment can be added to only one fragment manager, and
         * each caller sets its own height.
         */
        val instance: BaseBottomDialogFragment
            get() = BaseBottomDialogFragment()
    }

    override fun onCreate(savedInstanceState: Bundle?) {
        super.onCreate(savedInstanceState)
        // On first creation there is no saved state, so the value from setDialogHeight is kept.
        height = savedInstanceState?.getInt(STATE_HEIGHT, height) ?: height
        setStyle(0, CommonR.style.AppTheme_BottomSheetDialog)
    }

    override fun onSaveInstanceState(outState: Bundle) {
        super.onSaveInstanceState(outState)
        outState.putInt(STATE_HEIGHT, height)
    }

    override fun onStart() {
        super.onStart()
        val dialog: BottomSheetDialog? = dialog as BottomSheetDialog?
        val bottomSheet: FrameLayout =
            dialog!!.delegate.findViewById<View>(R.id.design_bottom_sheet)!! as FrameLayout
        val behavior = BottomSheetBehavior.from(bottomSheet)
        behavior.peekHeight = height
        bottomSheet.layoutParams.height = ViewGroup.LayoutParams.MATCH_PARENT
        // Not hideable, so swiping down cannot collapse the sheet to hidden.
        behavior.isHideable = false
    }

    // 设置底部弹窗首次展开的高度（peekHeight）
    fun setDialogHeight(height: Int): BaseBottomDialogFragment {
        this.height = height
        return this
    }
}
