/*
 * Shows a bottom sheet with create-file, create-folder and cancel buttons, and reports the user's
 * choice to the caller through onCrateCallback. onViewCreated first sets a dark-font white status
 * bar, then gives both create buttons their normal and pressed fills, and then wires the clicks.
 * Every click closes the sheet; only the two create buttons report a choice.
 */
package com.nortalio.file.core.common.dialog.sheet.sub

import android.graphics.Color
import android.os.Bundle
import android.view.LayoutInflater
import android.view.View
import android.view.ViewGroup
import androidx.core.content.ContextCompat
import androidx.core.graphics.ColorUtils
import com.gyf.immersionbar.ImmersionBar
import com.nortalio.file.core.base.R
import com.nortalio.file.core.base.base.BaseBottomDialog
import com.nortalio.file.core.base.ext.setOnclickNoRepeat
import com.nortalio.file.core.common.databinding.DialogBottomCreateMethodBinding

class CreateBottomDialog : BaseBottomDialog<DialogBottomCreateMethodBinding>() {
    var currentPath: String? = ""
    var onCrateCallback: ((Int) -> Unit)? = null

    private fun initClick() {
        // dismiss runs before the callback for each button, so the callback fires while the sheet
        // is already closing, and cancel only closes it.
        setOnclickNoRepeat(arrayOf(mBinding.btnCreateFile, mBinding.btnCreateFolder, mBinding.btnCancel)) {
            dismiss()
            when (it) {
                mBinding.btnCreateFile -> {
                    // The caller decodes a plain Int: 0 means create a file and 1 means create a
                    // folder, as the next branch shows.
                    onCrateCallback?.invoke(0)
                }
                mBinding.btnCreateFolder -> {
                    onCrateCallback?.invoke(1)
                }
            }
        }
    }

    private fun initView() {
        // The pressed fill is this fixed color blended 10% toward black, shared by both create
        // buttons.
        val grayColor = ColorUtils.blendARGB(Color.parseColor("#2882DC"), Color.BLACK, 0.1f)
        mBinding.btnCreateFile.shapeDrawableBuilder.setSolidColor(ContextCompat.getColor(requireActivity(), R.color.app_primary_color))
            .setSolidPressedColor(grayColor).intoBackground()
        mBinding.btnCreateFolder.shapeDrawableBuilder.setSolidColor(ContextCompat.getColor(requireActivity(), R.color.app_primary_color))
            .setSolidPressedColor(grayColor).intoBackground()
    }

    override fun getViewBinding(
        inflater: LayoutInflater, container: ViewGroup?,
    ): DialogBottomCreateMethodBinding {
        return DialogBottomCreateMethodBinding.inflate(inflater, container, false)
    }

    override fun onStart() {
        super.onStart()
    }

    override fun onViewCreated(view: View, savedInstanceState: Bundle?) {
        super.onViewCreated(view, savedInstanceState)
        ImmersionBar.with(this).statusBarDarkFont(true).statusBarColor(com.nortalio.file.core.common.R.color.white).init()
        initView()
        initRender()
        initClick()
    }

    private fun initRender() {

    }
}
